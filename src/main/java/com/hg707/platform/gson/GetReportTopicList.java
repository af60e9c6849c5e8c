/*
 * Holds one data object with an int id and a list of Content items.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetReportTopicList {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Content> content;
		private int id;

		public List<Content> getContent() {
			return content;
		}
		public int getId() {
			return id;
		}
	}
}
