/*
 * Holds a code and a list of users, each with an avatar, a username and num. Because num is text,
 * sorting it as text puts "10" before "9".
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetGradeList {
	private int code;
	private List<Data> data;

	public int getCode() {
		return code;
	}
	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String avatar;
		private String num;
		private String username;

		public String getAvatar() {
			return avatar;
		}
		public String getNum() {
			return num;
		}
		public String getUsername() {
			return username;
		}
	}
}
