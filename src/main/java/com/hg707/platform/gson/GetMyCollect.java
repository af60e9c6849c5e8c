/*
 * Holds collected entries: id, title, creation time, admire count, honor flag, audit name and a
 * cover list.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetMyCollect {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private int admire_count;
		private String audit_name;
		private List<Cover> cover;
		private String create_time;
		private int id;
		/**
		 * is_honor is an int flag rather than a boolean, so callers test it against a number.
		 */
		private int is_honor;
		private String title;

		public int getAdmire_count() {
			return admire_count;
		}
		public String getAudit_name() {
			return audit_name;
		}
		public List<Cover> getCover() {
			return cover;
		}
		public String getCreate_time() {
			return create_time;
		}
		public int getId() {
			return id;
		}
		public int getIs_honor() {
			return is_honor;
		}
		public String getTitle() {
			return title;
		}

		public static class Cover {
		}
	}
}
