/*
 * Holds one full article plus an ext object. The article carries author, category, content, video,
 * a cover list, comment total, and the is_admire and is_collect flags as ints.
 */
package com.hg707.platform.gson.news;

import java.util.List;

public class newResponse {
	private Data data;
	private Ext ext;

	public Data getData() {
		return data;
	}
	public Ext getExt() {
		return ext;
	}

	public static class Data {
		private int ad_type;
		/**
		 * author_id is text while category_id and id are ints, so comparing it with a numeric id
		 * needs a conversion first.
		 */
		private String author_id;
		private String author_name;
		private String avatar;
		private int category_id;
		private String category_name;
		private int comment_total;
		private String content;
		private List<Cover> cover;
		private String create_time;
		private int id;
		private int is_admire;
		private int is_collect;
		private String title;
		private String video;

		public int getAd_type() {
			return ad_type;
		}
		public String getAuthor_id() {
			return author_id;
		}
		public String getAuthor_name() {
			return author_name;
		}
		public String getAvatar() {
			return avatar;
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
		public int getIs_admire() {
			return is_admire;
		}
		public int getIs_collect() {
			return is_collect;
		}
		public String getTitle() {
			return title;
		}
		public String getVideo() {
			return video;
		}

		/**
		 * Each cover has an image URL and int width and height; both stay 0 when unset, so guard
		 * any ratio computed from them.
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

	public static class Ext {
		/**
		 * is_focus is a string here, unlike the int is_focus flags in other shapes, so compare it
		 * as text.
		 */
		private String is_focus;

		public String getIs_focus() {
			return is_focus;
		}
	}
}
