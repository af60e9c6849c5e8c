/*
 * Holds a code, a message and a list of category records; every field has a setter, so a reply can
 * also be assembled in code.
 */
package com.hg707.platform.gson.category;

import java.util.List;

public class Response {
	private int code;
	private List<Data> data;
	private String msg;

	public int getCode() {
		return code;
	}
	public List<Data> getData() {
		return data;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setData(List<Data> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
