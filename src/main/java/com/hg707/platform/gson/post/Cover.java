/*
 * One picture with an id and an image URL; it is Serializable like the post Data that holds it.
 */
package com.hg707.platform.gson.post;

import java.io.Serializable;

public class Cover implements Serializable {
	private int id;
	private String img_url;

	public int getId() {
		return id;
	}
	public String getImg_url() {
		return img_url;
	}
}
