/*
 * One notification: sender name and avatar, a message type, its text and creation time, and the
 * ids and texts of the topic and comment it refers to.
 */
package com.hg707.platform.gson.notification;

public class Data {
	private String avatar;
	private String comment_content;
	private int comment_id;
	private String content;
	private String create_time;
	private int detail_id;
	/**
	 * The id is a long, unlike the int ids in other records, so it can hold values above
	 * 2147483647.
	 */
	private long id;
	/**
	 * is_detail and is_replay are int flags, not booleans.
	 */
	private int is_detail;
	private int is_replay;
	private int msg_type;
	private String title;
	private String topic_content;
	private int topic_id;
	private String topic_name;
	private String username;

	public String getAvatar() {
		return avatar;
	}
	public String getComment_content() {
		return comment_content;
	}
	public int getComment_id() {
		return comment_id;
	}
	public String getContent() {
		return content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getDetail_id() {
		return detail_id;
	}
	public long getId() {
		return id;
	}
	public int getIs_detail() {
		return is_detail;
	}
	public int getIs_replay() {
		return is_replay;
	}
	public int getMsg_type() {
		return msg_type;
	}
	public String getTitle() {
		return title;
	}
	public String getTopic_content() {
		return topic_content;
	}
	public int getTopic_id() {
		return topic_id;
	}
	public String getTopic_name() {
		return topic_name;
	}
	public String getUsername() {
		return username;
	}
}
