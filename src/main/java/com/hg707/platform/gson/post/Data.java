/*
 * One post: title, content, author name and avatar, update time, like count, topic id and title,
 * honor and top flags, and a list of pictures.
 */
package com.hg707.platform.gson.post;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds only if every field value can be serialized: Strings, ints, the
 * Serializable Cover items and the List object holding them.
 */
public class Data implements Serializable {
	private String avatar;
	private String content;
	private int id;
	private int is_honor;
	private int is_top;
	private int likecount;
	private List<Cover> pics;
	private int tid;
	private String title;
	private String topic_title;
	private String user_name;
	private String utime;

	public String getAvatar() {
		return avatar;
	}
	public String getContent() {
		return content;
	}
	public int getId() {
		return id;
	}
	public int getIs_honor() {
		return is_honor;
	}
	public int getIs_top() {
		return is_top;
	}
	public int getLikecount() {
		return likecount;
	}
	public List<Cover> getPics() {
		return pics;
	}
	public int getTid() {
		return tid;
	}
	public String getTitle() {
		return title;
	}
	public String getTopic_title() {
		return topic_title;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getUtime() {
		return utime;
	}
}
