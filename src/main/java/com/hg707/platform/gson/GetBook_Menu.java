/*
 * Holds a list of id and title pairs, plus one extra string, ext, that sits beside the list.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetBook_Menu {
	private List<Data> data;
	private String ext;

	public List<Data> getData() {
		return data;
	}
	public String getExt() {
		return ext;
	}

	public static class Data {
		private int id;
		private String title;

		public int getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
	}
}
