package com.hg707.platform.gson;

import java.io.Serializable;
import java.util.List;

public class Content implements Serializable {
	private String content;
	private List<Img> img;

	public String getContent() {
		return content;
	}
	public List<Img> getImg() {
		return img;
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
