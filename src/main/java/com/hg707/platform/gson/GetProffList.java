/*
 * Holds a list of people with id, name, avatar, province, summary and connect_num, an int count;
 * unset ints read as 0 and unset strings as null.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetProffList {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String avatar;
		private int connect_num;
		private int id;
		private String name;
		private String province;
		private String summary;

		public String getAvatar() {
			return avatar;
		}
		public int getConnect_num() {
			return connect_num;
		}
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getProvince() {
			return province;
		}
		public String getSummary() {
			return summary;
		}
	}
}
