/*
 * Holds a string code, a message, a list of Data entries and an Ext record with two counts. Data
 * and Ext are non-static inner classes, so each instance is tied to an enclosing
 * GetBookCommentList. No accessor checks or copies its value.
 */
package com.hg707.platform.gson;

import java.util.List;

public class GetBookCommentList {
	
	/**
	 * Unlike the int code in the other holders here, this code is a String, so comparisons need
	 * equals rather than ==, and an unset value is null, not 0.
	 */
	private String code;
	private String msg;
	/**
	 * Null until setData is called; getData returns this same list object, so changes made through
	 * it change this holder.
	 */
	private List<Data> data;
	private Ext ext;
	
	
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	
	public void setData(List<Data> data) {
		this.data = data;
	}
	public List<Data> getData() {
		return data;
	}
	
	public void setExt(Ext ext) {
		this.ext = ext;
	}
	public Ext getExt() {
		return ext;
	}
	
	/**
	 * Two int counters, count and size, each reading 0 when never set.
	 */
	public class Ext {
		private int count;
		private int size;
		
		public void setCount(int count) {
			this.count = count;
		}
		public int getCount() {
			return count;
		}
		
		public void setSize(int size) {
			this.size = size;
		}
		public int getSize() {
			return size;
		}
	}
	
	/**
	 * The fields prefixed b and p form two parallel groups with matching suffixes. Every int field
	 * defaults to 0 and every String field to null until its setter runs.
	 */
	public class Data {
		private int id;
		private int bid;
		private int buid;
		private int cid;
		private int pid;
		private int puid;
		private int likecount;
		private int is_admire;
		private String bcomment;
		private String busername;
		private String ctime;
		private String utime;
		private String floor_id;
		private String pcomment;
		private String pusername;
		private String pavatar;
		
		/**
		 * score is a boxed Float, so unlike the int fields it stays null when never set. Unboxing
		 * it into a float while it is null throws NullPointerException.
		 */
		private Float score;
		
		public Float getScore() {
			return score;
		}
		public void setScore(Float score) {
			this.score = score;
		}
		public String getPcomment() {
			return pcomment;
		}
		public void setPcomment(String pcomment) {
			this.pcomment = pcomment;
		}
		public String getFloor_id() {
			return floor_id;
		}
		public void setFloor_id(String floor_id) {
			this.floor_id = floor_id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getId() {
			return id;
		}
		public void setBid(int bid) {
			this.bid = bid;
		}
		public int getBid() {
			return bid;
		}
		public void setPuid(int puid) {
			this.puid = puid;
		}
		public int getPuid() {
			return puid;
		}
		public void setPusername(String pusername) {
			this.pusername = pusername;
		}
		public String getPusername() {
			return pusername;
		}
		public void setPavatar(String pavatar) {
			this.pavatar = pavatar;
		}
		public String getPavatar() {
			return pavatar;
		}
		public void setBuid(int buid) {
			this.buid = buid;
		}
		public int getBuid() {
			return buid;
		}
		public void setLikecount(int likecount) {
			this.likecount = likecount;
		}
		public int getLikecount() {
			return likecount;
		}
		public void setCtime(String ctime) {
			this.ctime = ctime;
		}
		public String getCtime() {
			return ctime;
		}
		public void setUtime(String utime) {
			this.utime = utime;
		}
		public String getUtime() {
			return utime;
		}
		public void setPid(int pid) {
			this.pid = pid;
		}
		public int getPid() {
			return pid;
		}
		public void setBusername(String busername) {
			this.busername = busername;
		}
		public String getBusername() {
			return busername;
		}
		public void setBcomment(String bcomment) {
			this.bcomment = bcomment;
		}
		public String getBcomment() {
			return bcomment;
		}
		public void setCid(int cid) {
			this.cid = cid;
		}
		public int getCid() {
			return cid;
		}
		public void setIs_admire(int is_admire) {
			this.is_admire = is_admire;
		}
		public int getIs_admire() {
			return is_admire;
		}
		
	}
	
}
