/*
 * Holds a list of book categories, each an id, a title and an icon string; any value never set
 * stays null or 0.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetBookCategory {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String icon;
		private int id;
		private String title;

		public String getIcon() {
			return icon;
		}
		public int getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
	}
}
