/*
 * Holds titled entries, each with one count object of three ints: comments, operations and topics.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetStatistic {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		/**
		 * If count is never set this is null, so reading any of its three totals needs a null
		 * check first.
		 */
		private Count count;
		private String title;

		public Count getCount() {
			return count;
		}
		public String getTitle() {
			return title;
		}

		public static class Count {
			private int comment_count;
			private int operation_count;
			private int topic_count;

			public int getComment_count() {
				return comment_count;
			}
			public int getOperation_count() {
				return operation_count;
			}
			public int getTopic_count() {
				return topic_count;
			}
		}
	}
}
