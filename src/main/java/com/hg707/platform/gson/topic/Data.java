/*
 * One topic: id, title, logo, focus and post counts, and today's post and comment counts.
 * GetTopicListAll's Topic extends this class to add is_focus.
 */
package com.hg707.platform.gson.topic;

public class Data {
	private int focus_count;
	private int id;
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
	/**
	 * Setters cover id, title, logo, and the focus and post counts, but not today's two counts,
	 * which keep the values they were read with.
	 */
	public void setFocus_count(int focus_count) {
		this.focus_count = focus_count;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setPost_count(int post_count) {
		this.post_count = post_count;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
