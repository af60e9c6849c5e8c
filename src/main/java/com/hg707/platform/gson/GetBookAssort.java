/*
 * Model of a list of entries, each with a string id, a title and one cover object holding img_url.
 * Here the cover is a single object, whereas GetBookBanner holds a list of covers.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetBookAssort {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private Cover cover;
		private String id;
		private String title;

		public Cover getCover() {
			return cover;
		}
		public String getId() {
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
