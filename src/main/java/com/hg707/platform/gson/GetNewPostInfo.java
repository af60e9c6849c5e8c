/*
 * Holds an int code, a message, one Data record and an Ext record of seven int counters. Data
 * carries title, content, user, location, count, time and audit fields. The outer class and both
 * inner classes implement Serializable, so a whole result can be written with Java object
 * serialization. Because Data and Ext are non-static inner classes, each keeps a hidden reference
 * to its enclosing GetNewPostInfo, which is written along with it. No accessor validates or copies
 * its value.
 */
package com.hg707.platform.gson;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the inner classes, so each class's serialization id
 * is computed from its structure. Adding or removing fields or methods changes that id and makes
 * data serialized before the edit unreadable.
 */
public class GetNewPostInfo implements Serializable{

	private int code;
	private String msg;
	/**
	 * Null until setData is called; getData hands back this same object, not a copy.
	 */
	private Data data;
	private Ext ext;
	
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
	public void setExt(Ext ext) {
		this.ext = ext;
	}
	public Ext getExt() {
		return ext;
	}
	/**
	 * Seven int counters that read 0 when never set, so a missing value and a real zero look the
	 * same to callers.
	 */
	public class Ext implements Serializable{
		private int givenum;
		private int givecount;
		private int givers;
		private int givetotal;
		private int rest_score;
		private int forumer;
		/**
		 * This Ext has no total or page_total, unlike the top-level Ext in the post package, so
		 * the two are not interchangeable.
		 */
		private int is_gived;
		
		public void setGivenum(int givenum) {
			this.givenum = givenum;
		}
		public int getGivenum() {
			return givenum;
		}
		public void setGivecount(int givecount) {
			this.givecount = givecount;
		}
		public int getGivecount() {
			return givecount;
		}
		public void setGivers(int givers) {
			this.givers = givers;
		}
		public int getGivers() {
			return givers;
		}
		public void setGivetotal(int givetotal) {
			this.givetotal = givetotal;
		}
		public int getGivetotal() {
			return givetotal;
		}
		public void setRest_score(int rest_score) {
			this.rest_score = rest_score;
		}
		public int getRest_score() {
			return rest_score;
		}
		public void setForumer(int forumer) {
			this.forumer = forumer;
		}
		public int getForumer() {
			return forumer;
		}
		public void setIs_gived(int is_gived) {
			this.is_gived = is_gived;
		}
		public int getIs_gived() {
			return is_gived;
		}
	}
	/**
	 * Serializing a Data also writes its enclosing GetNewPostInfo and the content list. That list
	 * and every element in it must be serializable, or writeObject throws
	 * NotSerializableException.
	 */
	public class Data implements Serializable{
	    private int id;
	    private String title;
	    private int tid;
	    private String topic_title;
	    private String topic_logo;
	    private int type;
	    private int category_id;
	    private int user_id;
	    private String user_name;
	    private String avatar;
	    private String category_name;
	    /**
	     * The is_ fields are ints, not booleans, so callers compare them to numbers; each reads 0
	     * when never set.
	     */
	    private int is_top;
	    private int is_honor;
	    private int is_like;
	    private int is_collect;
	    private int is_small_agent;
	    /**
	     * lng and lat are ints, so only whole values can be stored in them.
	     */
	    private int lng;
	    private int lat;
	    /**
	     * Null until set; getContent returns this same list, so edits made through it change the
	     * Data record.
	     */
	    private List<Content> content;
	    private int pcounts;
	    private int likecount;
	    private int storecount;
	    private int repeat;
	    private String author;
	    private String atuname;
	    private String addr;
	    /**
	     * ctime and utime are plain Strings that are never parsed, so their format is whatever the
	     * setter was given.
	     */
	    private String ctime;
	    private String utime;
	    /**
	     * status is a String while topic_type, cover_type and audit_status are ints, so status
	     * needs equals and the others need ==.
	     */
	    private String status;
	    private int topic_type;
	    private int cover_type;
	    private int audit_id;
	    private String audit_name;
	    private String audit_avatar;
	    private int audit_status;
	    
	    /**
	     * draft_id and article_content sit apart from the other fields but behave the same: 0 and
	     * null until set.
	     */
	    private int draft_id;
	    
	    private String article_content;
	    
	    public String getArticle_content() {
			return article_content;
		}
		public void setArticle_content(String article_content) {
			this.article_content = article_content;
		}
		public int getDraft_id() {
			return draft_id;
		}
		public void setDraft_id(int draft_id) {
			this.draft_id = draft_id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getId() {
			return id;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTitle() {
			return title;
		}
		public void setTid(int tid) {
			this.tid = tid;
		}
		public int getTid() {
			return tid;
		}
		public void setTopic_title(String topic_title) {
			this.topic_title = topic_title;
		}
		public String getTopic_title() {
			return topic_title;
		}
		public void setTopic_logo(String topic_logo) {
			this.topic_logo = topic_logo;
		}
		public String getTopic_logo() {
			return topic_logo;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getType() {
			return type;
		}
		public void setCategory_id(int category_id) {
			this.category_id = category_id;
		}
		public int getCategory_id() {
			return category_id;
		}
		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}
		public int getUser_id() {
			return user_id;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		public String getUser_name() {
			return user_name;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}
		public String getCategory_name() {
			return category_name;
		}
		public void setIs_top(int is_top) {
			this.is_top = is_top;
		}
		public int getIs_top() {
			return is_top;
		}
		public void setIs_honor(int is_honor) {
			this.is_honor = is_honor;
		}
		public int getIs_honor() {
			return is_honor;
		}
		public void setIs_like(int is_like) {
			this.is_like = is_like;
		}
		public int getIs_like() {
			return is_like;
		}
		public void setIs_collect(int is_collect) {
			this.is_collect = is_collect;
		}
		public int getIs_collect() {
			return is_collect;
		}
		public void setIs_small_agent(int is_small_agent) {
			this.is_small_agent = is_small_agent;
		}
		public int getIs_small_agent() {
			return is_small_agent;
		}
		public void setLng(int lng) {
			this.lng = lng;
		}
		public int getLng() {
			return lng;
		}
		public void setLat(int lat) {
			this.lat = lat;
		}
		public int getLat() {
			return lat;
		}
		public void setContent(List<Content> content) {
			this.content = content;
		}
		public List<Content> getContent() {
			return content;
		}
		public void setPcounts(int pcounts) {
			this.pcounts = pcounts;
		}
		public int getPcounts() {
			return pcounts;
		}
		public void setLikecount(int likecount) {
			this.likecount = likecount;
		}
		public int getLikecount() {
			return likecount;
		}
		public void setStorecount(int storecount) {
			this.storecount = storecount;
		}
		public int getStorecount() {
			return storecount;
		}
		public void setRepeat(int repeat) {
			this.repeat = repeat;
		}
		public int getRepeat() {
			return repeat;
		}
		public void setAuthor(String author) {
			this.author = author;
		}
		public String getAuthor() {
			return author;
		}
		public void setAtuname(String atuname) {
			this.atuname = atuname;
		}
		public String getAtuname() {
			return atuname;
		}
		public void setAddr(String addr) {
			this.addr = addr;
		}
		public String getAddr() {
			return addr;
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
		public void setStatus(String status) {
			this.status = status;
		}
		public String getStatus() {
			return status;
		}
		public void setTopic_type(int topic_type) {
			this.topic_type = topic_type;
		}
		public int getTopic_type() {
			return topic_type;
		}
		public void setCover_type(int cover_type) {
			this.cover_type = cover_type;
		}
		public int getCover_type() {
			return cover_type;
		}
		public void setAudit_id(int audit_id) {
			this.audit_id = audit_id;
		}
		public int getAudit_id() {
			return audit_id;
		}
		public void setAudit_name(String audit_name) {
			this.audit_name = audit_name;
		}
		public String getAudit_name() {
			return audit_name;
		}
		public void setAudit_avatar(String audit_avatar) {
			this.audit_avatar = audit_avatar;
		}
		public String getAudit_avatar() {
			return audit_avatar;
		}
		public void setAudit_status(int audit_status) {
			this.audit_status = audit_status;
		}
		public int getAudit_status() {
			return audit_status;
		}
		
	}
	
}
