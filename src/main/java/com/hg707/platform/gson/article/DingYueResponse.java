/*
 * Holds a code and a list of entries, each naming a media source, its category, the latest title
 * and time, and an unread count.
 */
package com.hg707.platform.gson.article;

import java.util.List;

public class DingYueResponse {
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
		private String category;
		private int category_id;
		private int id;
		private String last_time;
		private String last_title;
		/**
		 * media_id is text, while id, category_id and user_id are ints.
		 */
		private String media_id;
		private String media_name;
		/**
		 * The unread count is text, not an int. A test such as count > 0 needs Integer.parseInt
		 * first, and that call throws on null or on non-digit text.
		 */
		private String no_read_count;
		private String tel;
		private int user_id;

		public String getAvatar() {
			return avatar;
		}
		public String getCategory() {
			return category;
		}
		public int getCategory_id() {
			return category_id;
		}
		public int getId() {
			return id;
		}
		public String getLast_time() {
			return last_time;
		}
		public String getLast_title() {
			return last_title;
		}
		public String getMedia_id() {
			return media_id;
		}
		public String getMedia_name() {
			return media_name;
		}
		public String getNo_read_count() {
			return no_read_count;
		}
		public String getTel() {
			return tel;
		}
		public int getUser_id() {
			return user_id;
		}
	}
}
