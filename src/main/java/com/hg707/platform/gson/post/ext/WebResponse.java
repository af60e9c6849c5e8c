/*
 * Holds a code, a message and an ext object that carries a score.
 */
package com.hg707.platform.gson.post.ext;

public class WebResponse {
	private int code;
	private Ext ext;
	private String msg;

	public int getCode() {
		return code;
	}
	public Ext getExt() {
		return ext;
	}
	public String getMsg() {
		return msg;
	}
}
