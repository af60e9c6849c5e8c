/*
 * Holds a message and one account record: id, username, mobile, avatar, a token string and
 * is_proff, an int flag.
 */
package com.hg707.platform.gson.sendcode;

public class Response {
	/**
	 * This reply has no code field, only data and msg, so the result must be read from these two.
	 */
	private Data data;
	private String msg;

	public Data getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}

	public static class Data {
		private String avatar;
		private int id;
		private int is_proff;
		private String mobile;
		private String token;
		private String username;

		public String getAvatar() {
			return avatar;
		}
		public int getId() {
			return id;
		}
		public int getIs_proff() {
			return is_proff;
		}
		public String getMobile() {
			return mobile;
		}
		public String getToken() {
			return token;
		}
		public String getUsername() {
			return username;
		}
	}
}
