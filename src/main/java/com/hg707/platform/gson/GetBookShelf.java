/*
 * Holds the books on a shelf, each with an id, a bid, a name and a cover list; only bid can be
 * changed after reading, through its setter.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetBookShelf {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private int bid;
		private List<Cover> cover;
		private int id;
		private String name;

		public int getBid() {
			return bid;
		}
		public List<Cover> getCover() {
			return cover;
		}
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public void setBid(int bid) {
			this.bid = bid;
		}

		public static class Cover {
			private String img_url;

			public String getImg_url() {
				return img_url;
			}
		}
	}
}
