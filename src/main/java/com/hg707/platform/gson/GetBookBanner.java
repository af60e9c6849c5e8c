/*
 * Model of a list of entries with an int id and a list of covers, each holding img_url. An entry
 * may therefore have several images or none.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetBookBanner {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private List<Cover> cover;
		private int id;

		public List<Cover> getCover() {
			return cover;
		}
		public int getId() {
			return id;
		}

		public static class Cover {
			private String img_url;

			public String getImg_url() {
				return img_url;
			}
		}
	}
}
