/*
 * Holds banner entries, each with a title, an int type, a URL and one cover object holding an
 * image URL; cover here is a single object, not a list.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetHomeBannerList {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private Cover cover;
		private String title;
		private int type;
		private String url;

		public Cover getCover() {
			return cover;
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

		public static class Cover {
			private String img_url;

			public String getImg_url() {
				return img_url;
			}
		}
	}
}
