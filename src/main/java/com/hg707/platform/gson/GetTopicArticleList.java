/*
 * Declares only an empty nested Data type with no fields.
 */
package com.hg707.platform.gson;

public class GetTopicArticleList {

	public static class Data {
	}
}
