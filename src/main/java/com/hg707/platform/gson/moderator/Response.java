/*
 * Holds a result code and one moderator Data object.
 */
package com.hg707.platform.gson.moderator;

public class Response {
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}
	public Data getData() {
		return data;
	}
}
