package com.hg707.platform.gson.response;

import java.util.List;

public class Root {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private int focus_count;
		private int id;
		private String logo;
		private int post_count;
		private String title;
		private int today_post_comment;
		private int today_post_count;

		public int getFocus_count() {
			return focus_count;
		}
		public int getId() {
			return id;
		}
		public String getLogo() {
			return logo;
		}
		public int getPost_count() {
			return post_count;
		}
		public String getTitle() {
			return title;
		}
		public int getToday_post_comment() {
			return today_post_comment;
		}
		public int getToday_post_count() {
			return today_post_count;
		}
	}
}
