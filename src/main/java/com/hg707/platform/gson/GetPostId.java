/*
 * Holds one id and title pair in a single data object, null when never set.
 */
package com.hg707.platform.gson;

public class GetPostId {
	private Data data;

	public Data getData() {
		return data;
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
