/*
 * One comment: its text, the author's id, name and avatar, creation time, an admire count and the
 * is_admire flag.
 */
package com.hg707.platform.gson.comment;

public class Data {
	private int admire_count;
	private String comment;
	private String create_time;
	private int id;
	private int is_admire;
	private int user_id;
	private String useravatar;
	private String username;

	public int getAdmire_count() {
		return admire_count;
	}
	public String getComment() {
		return comment;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getId() {
		return id;
	}
	public int getIs_admire() {
		return is_admire;
	}
	public int getUser_id() {
		return user_id;
	}
	public String getUseravatar() {
		return useravatar;
	}
	public String getUsername() {
		return username;
	}
	/**
	 * Only the admire count and the flag have setters, so code can update both together on a
	 * comment it has already read.
	 */
	public void setAdmire_count(int admire_count) {
		this.admire_count = admire_count;
	}
	public void setIs_admire(int is_admire) {
		this.is_admire = is_admire;
	}
}
