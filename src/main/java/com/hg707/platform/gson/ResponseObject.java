package com.hg707.platform.gson;

/** A reply that carries only its code and message. */
public class ResponseObject extends ReturnData {
}
