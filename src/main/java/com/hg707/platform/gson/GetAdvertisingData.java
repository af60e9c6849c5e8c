/*
 * Read-only model of a list of entries, each with cover images, a time, a title, a type and a url.
 * All three levels implement Serializable, so an entry can be passed between screens.
 */
package com.hg707.platform.gson;

import java.io.Serializable;
import java.util.List;

public class GetAdvertisingData implements Serializable {
	/**
	 * Null when the answer has no data list, so callers check it before iterating.
	 */
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data implements Serializable {
		private List<Cover> cover;
		private int time;
		private String title;
		private int type;
		private String url;

		public List<Cover> getCover() {
			return cover;
		}
		public int getTime() {
			return time;
		}
		public String getTitle() {
			return title;
		}
		public int getType() {
			return type;
		}
		public String getUrl() {
			return url;
		}

		public static class Cover implements Serializable {
			private String img_url;

			public String getImg_url() {
				return img_url;
			}
		}
	}
}
