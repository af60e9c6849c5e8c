/*
 * Holds the full record of one book in a single data object: author, category, audit time, price,
 * score, several counts, summary and a list of cover images. Both the outer data and the is_shelf
 * flag have setters. Callers can therefore swap the whole record, or change the shelf flag on a
 * record they have already read, without building a new object.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetBookDetail {
	private Data data;

	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private String audit_time;
		private String author;
		private String category_title;
		private List<Cover> cover;
		private int creator;
		private int is_bought;
		private int is_shelf;
		private String name;
		private int order_count;
		/**
		 * The price is text, not a number, so it has to be parsed before any arithmetic or numeric
		 * comparison.
		 */
		private String price;
		private int read;
		private int score;
		private int shelf_count;
		private String summary;
		private String tid_title;

		public String getAudit_time() {
			return audit_time;
		}
		public String getAuthor() {
			return author;
		}
		public String getCategory_title() {
			return category_title;
		}
		public List<Cover> getCover() {
			return cover;
		}
		public int getCreator() {
			return creator;
		}
		public int getIs_bought() {
			return is_bought;
		}
		public int getIs_shelf() {
			return is_shelf;
		}
		public String getName() {
			return name;
		}
		public int getOrder_count() {
			return order_count;
		}
		public String getPrice() {
			return price;
		}
		public int getRead() {
			return read;
		}
		public int getScore() {
			return score;
		}
		public int getShelf_count() {
			return shelf_count;
		}
		public String getSummary() {
			return summary;
		}
		public String getTid_title() {
			return tid_title;
		}
		public void setIs_shelf(int is_shelf) {
			this.is_shelf = is_shelf;
		}

		public static class Cover {
			private String img_url;

			public String getImg_url() {
				return img_url;
			}
		}
	}
}
