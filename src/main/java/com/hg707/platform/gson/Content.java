/*
 * Content block with text, a list of images each having an id and a URL, and an optional voice
 * recording. The outer and nested classes implement Serializable, so a block can be put in an
 * Intent or Bundle.
 */
package com.hg707.platform.gson;

import java.io.Serializable;
import java.util.List;

public class Content implements Serializable {
	private String content;
	private List<Img> img;
	// a voice block's recording (its content is the label)
	private String voice;

	public String getContent() {
		return content;
	}
	public List<Img> getImg() {
		return img;
	}
	public String getVoice() {
		return voice;
	}

	public static class Img implements Serializable {
		private int id;
		private String img_url;

		public int getId() {
			return id;
		}
		public String getImg_url() {
			return img_url;
		}
	}
}
