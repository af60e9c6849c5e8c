/*
 * Holds a list of users, each with an avatar string, a numeric uid and a username; any value never
 * set stays null or 0.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetFocusListData {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String avatar;
		private int uid;
		private String username;

		public String getAvatar() {
			return avatar;
		}
		public int getUid() {
			return uid;
		}
		public String getUsername() {
			return username;
		}
	}
}
