/*
 * Holds one user profile: avatar, username, fans and focus counts, and is_focus, an int flag
 * rather than a boolean. The whole profile is null if data was never set.
 */
package com.hg707.platform.gson;

public class User_Get_Info {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String avatar;
		private int fans_count;
		private int focus_count;
		private int is_focus;
		private String username;

		public String getAvatar() {
			return avatar;
		}
		public int getFans_count() {
			return fans_count;
		}
		public int getFocus_count() {
			return focus_count;
		}
		public int getIs_focus() {
			return is_focus;
		}
		public String getUsername() {
			return username;
		}
	}
}
