/*
 * Holds article entries with id, title, creator, creation time, comment total and a cover list of
 * image URLs.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetHotArticle {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private int comment_total;
		private List<Cover> cover;
		/**
		 * The creation time stays as text and is never parsed here; creator is also a string, not
		 * a numeric id.
		 */
		private String create_time;
		private String creator;
		private int id;
		private String title;

		public int getComment_total() {
			return comment_total;
		}
		public List<Cover> getCover() {
			return cover;
		}
		public String getCreate_time() {
			return create_time;
		}
		public String getCreator() {
			return creator;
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
