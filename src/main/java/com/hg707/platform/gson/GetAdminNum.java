/*
 * Holds an integer code, a message and one nested Data record of four int counters and two time
 * strings. Values go in through the setters and come back unchanged through the getters, with no
 * checks or conversion in between.
 */
package com.hg707.platform.gson;

public class GetAdminNum {

	private int code;
	private String msg;
	private Data data;
	
	public void setCode(int code) {
		this.code = code;
	}
	public int getCode() {
		return code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	public void setData(Data data) {
		this.data = data;
	}
	public Data getData() {
		return data;
	}
	
	/**
	 * Data is a non-static inner class, so code outside GetAdminNum can only build it as outer.new
	 * Data(), and each instance keeps a reference to the GetAdminNum that created it.
	 */
	public class Data {
		private String ctime;
		private String last_login_time;
		/**
		 * The int counters read 0 when never set, so an absent value and a real zero cannot be
		 * told apart.
		 */
		private int operation_count;
		private int post_count;
		private int replies_count;
		private int time;
		
		public void setPost_count(int post_count) {
			this.post_count = post_count;
		}
		public int getPost_count() {
			return post_count;
		}
		public void setReplies_count(int replies_count) {
			this.replies_count = replies_count;
		}
		public int getReplies_count() {
			return replies_count;
		}
		public void setTime(int time) {
			this.time = time;
		}
		public int getTime() {
			return time;
		}
		public void setOperation_count(int operation_count) {
			this.operation_count = operation_count;
		}
		public int getOperation_count() {
			return operation_count;
		}
		public void setLast_login_time(String last_login_time) {
			this.last_login_time = last_login_time;
		}
		public String getLast_login_time() {
			return last_login_time;
		}
		public void setCtime(String ctime) {
			this.ctime = ctime;
		}
		public String getCtime() {
			return ctime;
		}
	}
	
}
