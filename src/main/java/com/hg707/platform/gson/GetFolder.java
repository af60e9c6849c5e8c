/*
 * Holds a list of folder entries plus an ext object with a float rate and two sizes given as text.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetFolder {
	private List<Data> data;
	private Ext ext;

	public List<Data> getData() {
		return data;
	}
	public Ext getExt() {
		return ext;
	}

	public static class Data {
		private String cover;
		private int dir_type;
		private String id;
		private String title;
		/**
		 * Only this field has a setter, so callers can flip it on an entry they already hold; its
		 * getter is getType, not isType.
		 */
		private boolean type;

		public String getCover() {
			return cover;
		}
		public int getDir_type() {
			return dir_type;
		}
		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public boolean getType() {
			return type;
		}
		public void setType(boolean type) {
			this.type = type;
		}
	}

	public static class Ext {
		private float rate;
		private String rest_size;
		private String size;

		public float getRate() {
			return rate;
		}
		public String getRest_size() {
			return rest_size;
		}
		public String getSize() {
			return size;
		}
	}
}
