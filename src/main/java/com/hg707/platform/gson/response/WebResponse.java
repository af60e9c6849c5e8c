/*
 * Holds only a reply code and a message string.
 */
package com.hg707.platform.gson.response;

public class WebResponse {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
}
