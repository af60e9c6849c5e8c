/*
 * Holds a code and topics grouped by category name; each topic reuses the topic Data fields and
 * adds is_focus.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetTopicListAll {
	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}
	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String category_name;
		private List<Topic> topic;

		public String getCategory_name() {
			return category_name;
		}
		public List<Topic> getTopic() {
			return topic;
		}

		/** A topic of the category, with whether the user follows it. */
		public static class Topic extends com.hg707.platform.gson.topic.Data {
			/**
			 * is_focus is an int flag with a setter, so callers can change it in place on a topic
			 * they have already read.
			 */
			private int is_focus;

			public int getIs_focus() {
				return is_focus;
			}
			public void setIs_focus(int is_focus) {
				this.is_focus = is_focus;
			}
		}
	}
}
