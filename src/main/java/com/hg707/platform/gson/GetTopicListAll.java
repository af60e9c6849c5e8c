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

		public static class Topic {
			private int focus_count;
			private int id;
			private int is_focus;
			private String logo;
			private int post_count;
			private String title;
			private int today_post_comment;
			private int today_post_count;

			public int getFocus_count() {
				return focus_count;
			}
			public int getId() {
				return id;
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
			public String getTitle() {
				return title;
			}
			public int getToday_post_comment() {
				return today_post_comment;
			}
			public int getToday_post_count() {
				return today_post_count;
			}
			public void setIs_focus(int is_focus) {
				this.is_focus = is_focus;
			}
		}
	}
}
