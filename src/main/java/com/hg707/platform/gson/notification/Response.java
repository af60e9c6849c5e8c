/*
 * Holds a result code and a list of notification records.
 */
package com.hg707.platform.gson.notification;

import java.util.List;

public class Response {
	private int code;
	private List<Data> data;

	public int getCode() {
		return code;
	}
	public List<Data> getData() {
		return data;
	}
}
