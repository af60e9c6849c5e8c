package com.hg707.platform.gson.moderator;

/** A sub-moderator: the same fields as a moderator. */
public class SmallModerator extends Moderator {
}
