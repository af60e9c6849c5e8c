package com.hg707.platform.gson.moderator;

public class SmallModerator {
	private String avatar;
	private int user_id;
	private String username;

	public String getAvatar() {
		return avatar;
	}
	public int getUser_id() {
		return user_id;
	}
	public String getUsername() {
		return username;
	}
}
