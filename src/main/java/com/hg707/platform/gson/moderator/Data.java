/*
 * Holds two lists of users, moderators and small moderators; SmallModerator has the same fields as
 * Moderator.
 */
package com.hg707.platform.gson.moderator;

import java.util.List;

public class Data {
	private List<Moderator> moderator;
	private List<SmallModerator> small_moderator;

	public List<Moderator> getModerator() {
		return moderator;
	}
	public List<SmallModerator> getSmall_moderator() {
		return small_moderator;
	}
}
