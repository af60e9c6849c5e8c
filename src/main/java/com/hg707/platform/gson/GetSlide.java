/*
 * Holds slides, each with an int id, a title and an image string; unset values read as 0 or null.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetSlide {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private int id;
		private String image;
		private String title;

		public int getId() {
			return id;
		}
		public String getImage() {
			return image;
		}
		public String getTitle() {
			return title;
		}
	}
}
