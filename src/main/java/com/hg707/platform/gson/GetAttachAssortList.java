/*
 * Two-level model: each top entry has a string id, a title and a son list of children, each with
 * its own string id and title. The children carry no further list.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetAttachAssortList {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private List<Son> son;
		private String title;

		public String getId() {
			return id;
		}
		public List<Son> getSon() {
			return son;
		}
		public String getTitle() {
			return title;
		}

		public static class Son {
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
}
