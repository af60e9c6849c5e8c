/*
 * Model of one item's details held in data: text fields for cover, ctime, description, file, size,
 * title and username, plus downloads and is_store as ints. size and ctime are strings, so they are
 * shown as given rather than formatted here.
 */
package com.hg707.platform.gson;

public class GetAttachInfo {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String cover;
		private String ctime;
		private String description;
		private int downloads;
		private String file;
		private int is_store;
		private String size;
		private String title;
		private String username;

		public String getCover() {
			return cover;
		}
		public String getCtime() {
			return ctime;
		}
		public String getDescription() {
			return description;
		}
		public int getDownloads() {
			return downloads;
		}
		public String getFile() {
			return file;
		}
		public int getIs_store() {
			return is_store;
		}
		public String getSize() {
			return size;
		}
		public String getTitle() {
			return title;
		}
		public String getUsername() {
			return username;
		}
	}
}
