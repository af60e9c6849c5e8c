/*
 * Mutable holder for a user's avatar, media id and name, summary and phone, all kept as strings.
 * id can be set as a string but has no getter, unlike UserBeanResponse.Data, where id is an int.
 */
package com.hg707.platform.bean;

public class UserBean {
	private String avatar;
	private String media_id;
	private String media_name;
	private String summary;
	private String tel;
	private String id;

	public String getAvatar() {
		return avatar;
	}
	public String getMedia_id() {
		return media_id;
	}
	public String getMedia_name() {
		return media_name;
	}
	public String getSummary() {
		return summary;
	}
	public String getTel() {
		return tel;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}
	public void setMedia_name(String media_name) {
		this.media_name = media_name;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
