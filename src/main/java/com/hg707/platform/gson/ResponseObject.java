package com.hg707.platform.gson;

public class ResponseObject {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
}
