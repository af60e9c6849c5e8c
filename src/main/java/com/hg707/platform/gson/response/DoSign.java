/*
 * Holds a code, a message and two objects, data and ext, that each carry only an int score. An
 * object never set is null, and a score never set is 0.
 */
package com.hg707.platform.gson.response;

public class DoSign {
	private int code;
	private Data data;
	private Ext ext;
	private String msg;

	public int getCode() {
		return code;
	}
	public Data getData() {
		return data;
	}
	public Ext getExt() {
		return ext;
	}
	public String getMsg() {
		return msg;
	}

	public static class Data {
		private int score;

		public int getScore() {
			return score;
		}
	}

	public static class Ext {
		private int score;

		public int getScore() {
			return score;
		}
	}
}
