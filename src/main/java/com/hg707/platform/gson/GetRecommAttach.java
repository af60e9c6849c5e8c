/*
 * Holds entries with id, title, username, ctime as text, and one cover object holding an image
 * URL.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetRecommAttach {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		/**
		 * This is a single cover object, not a list as in the article shapes, and it is null if
		 * never set.
		 */
		private Cover cover;
		private String ctime;
		private int id;
		private String title;
		private String username;

		public Cover getCover() {
			return cover;
		}
		public String getCtime() {
			return ctime;
		}
		public int getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getUsername() {
			return username;
		}

		public static class Cover {
			private String img_url;

			public String getImg_url() {
				return img_url;
			}
		}
	}
}
