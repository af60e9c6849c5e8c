/*
 * Read-only holder of a status code and a nested profile. With no setters or constructors, its
 * fields keep their defaults (code 0, data null) unless filled by field access, as Gson does.
 */
package com.hg707.platform.bean;

public class UserBeanResponse {
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}
	public Data getData() {
		return data;
	}

	public static class Data {
		private String avatar;
		private int id;
		private String media_id;
		private String media_name;
		private String summary;
		private String tel;

		public String getAvatar() {
			return avatar;
		}
		public int getId() {
			return id;
		}
		public String getMedia_id() {
			return media_id;
		}
		public String getMedia_name() {
			return media_name;
		}
		public String getSummary() {
			return summary;
		}
		public String getTel() {
			return tel;
		}
	}
}
