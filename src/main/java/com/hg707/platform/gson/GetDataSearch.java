/*
 * Holds search hits, each with a cover, an id and a title; the id here is text, while several
 * other shapes use an int.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetDataSearch {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String cover;
		private String id;
		private String title;

		public String getCover() {
			return cover;
		}
		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
	}
}
