/*
 * Holds a code and one topic's detail: title, summary, logo, focus and post counts, and is_focus
 * and apply_status as ints.
 */
package com.hg707.platform.gson.topic;

public class ResponseObject {
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}
	public Data getData() {
		return data;
	}

	/**
	 * This nested Data is separate from the topic package's Data class; inside this file, Data
	 * means this nested type.
	 */
	public static class Data {
		private int apply_status;
		private int focus_count;
		private int is_focus;
		private String logo;
		private int post_count;
		private String summary;
		private String title;

		public int getApply_status() {
			return apply_status;
		}
		public int getFocus_count() {
			return focus_count;
		}
		public int getIs_focus() {
			return is_focus;
		}
		public String getLogo() {
			return logo;
		}
		public int getPost_count() {
			return post_count;
		}
		public String getSummary() {
			return summary;
		}
		public String getTitle() {
			return title;
		}
	}
}
