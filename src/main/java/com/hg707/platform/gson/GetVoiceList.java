/*
 * Holds entries, each with an avatar, a username, a path string and an int time; unset values read
 * as null or 0.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetVoiceList {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String avatar;
		private String path;
		private int time;
		private String username;

		public String getAvatar() {
			return avatar;
		}
		public String getPath() {
			return path;
		}
		public int getTime() {
			return time;
		}
		public String getUsername() {
			return username;
		}
	}
}
