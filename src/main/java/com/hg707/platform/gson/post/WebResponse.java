/*
 * Holds a result code and a single post record.
 */
package com.hg707.platform.gson.post;

public class WebResponse {
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}
	public Data getData() {
		return data;
	}
}
