/*
 * A category record with id, title and pid; the setters let code build or edit records directly.
 */
package com.hg707.platform.gson.category;

public class Data {
	private int id;
	private String title;
	private int pid;

	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
