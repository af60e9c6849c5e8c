package com.hg707.platform.gson.response;

import com.hg707.platform.gson.topic.Data;

import java.util.List;

/** topic/feedback: the feedback topic, in the shape of a topic. */
public class Root {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}
}
