package com.hg707.platform.gson;

import java.util.List;

public class GetBookSearch {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private List<Cover> cover;
		private int id;
		private String name;
		private String price;
		private String summary;

		public List<Cover> getCover() {
			return cover;
		}
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getPrice() {
			return price;
		}
		public String getSummary() {
			return summary;
		}

		public static class Cover {
			private String img_url;

			public String getImg_url() {
				return img_url;
			}
		}
	}
}
