/*
 * Holds one entry's media, last message and unread count fields. Only avatar, last_time,
 * last_title, media_id, media_name and no_read_count can be read back; category, category_id, id,
 * tel and user_id have setters only. Counts and times are kept as strings as given, so
 * no_read_count such as "3" must be parsed before any arithmetic.
 */
package com.hg707.platform.bean;

public class DingYueEntity {
	private String avatar;
	private String last_time;
	private String last_title;
	private String media_id;
	private String media_name;
	/**
	 * Unread count as text; a null or empty value is stored as given and is not turned into 0
	 * here.
	 */
	private String no_read_count;
	private String category;
	private int category_id;
	private int id;
	private String tel;
	private int user_id;

	public String getAvatar() {
		return avatar;
	}
	public String getLast_time() {
		return last_time;
	}
	public String getLast_title() {
		return last_title;
	}
	public String getMedia_id() {
		return media_id;
	}
	public String getMedia_name() {
		return media_name;
	}
	public String getNo_read_count() {
		return no_read_count;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}
	public void setLast_title(String last_title) {
		this.last_title = last_title;
	}
	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}
	public void setMedia_name(String media_name) {
		this.media_name = media_name;
	}
	public void setNo_read_count(String no_read_count) {
		this.no_read_count = no_read_count;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
