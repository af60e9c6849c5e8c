/*
 * Write-only holder for a category id and title; with no getters, set values cannot be read back
 * through this class.
 */
package com.hg707.platform.bean;

public class NewsClassify {
	private int id;
	private String title;

	public void setId(int id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
