/*
 * Holds a code and a list of articles, each with id, title, content, author and category names,
 * creation time, comment total and a list of covers.
 */
package com.hg707.platform.gson.article;

import java.util.List;

public class Response {
	private int code;
	private List<Data> data;

	public int getCode() {
		return code;
	}
	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String author_name;
		private int category_id;
		private String category_name;
		private int comment_total;
		private String content;
		private List<Cover> cover;
		private String create_time;
		private int id;
		private String title;

		public String getAuthor_name() {
			return author_name;
		}
		public int getCategory_id() {
			return category_id;
		}
		public String getCategory_name() {
			return category_name;
		}
		public int getComment_total() {
			return comment_total;
		}
		public String getContent() {
			return content;
		}
		public List<Cover> getCover() {
			return cover;
		}
		public String getCreate_time() {
			return create_time;
		}
		public int getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}

		/**
		 * Each cover carries an image URL with its width and height as ints. These read as 0 when
		 * unset, so an int ratio such as height / width would throw on division by zero.
		 */
		public static class Cover {
			private int height;
			private String img_url;
			private int width;

			public int getHeight() {
				return height;
			}
			public String getImg_url() {
				return img_url;
			}
			public int getWidth() {
				return width;
			}
		}
	}
}
