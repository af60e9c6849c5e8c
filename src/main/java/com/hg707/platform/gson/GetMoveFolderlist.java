/*
 * Holds id and title pairs for folders, with the id kept as text.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetMoveFolderlist {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String title;

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
	}
}
