/*
 * Holds one book's text, its title and content, in a single data object that is null when never
 * set.
 */
package com.hg707.platform.gson;

public class GetBookContent {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String content;
		private String title;

		public String getContent() {
			return content;
		}
		public String getTitle() {
			return title;
		}
	}
}
