/*
 * Holds article entries, each with id, title, author name, a from string, creation time, comment
 * total and a list of cover image URLs.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetMyarticle {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String author_name;
		private int comment_total;
		/**
		 * Covers form a list that may be empty, or null if never set, so check both before reading
		 * index 0.
		 */
		private List<Cover> cover;
		private String create_time;
		private String from;
		private int id;
		private String title;

		public String getAuthor_name() {
			return author_name;
		}
		public int getComment_total() {
			return comment_total;
		}
		public List<Cover> getCover() {
			return cover;
		}
		public String getCreate_time() {
			return create_time;
		}
		public String getFrom() {
			return from;
		}
		public int getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}

		public static class Cover {
			private String img_url;

			public String getImg_url() {
				return img_url;
			}
		}
	}
}
