/*
 * Model of an answer whose data holds score as a string, shown by ShopActivity as the balance, and
 * whose ext holds is_sign and an integer score.
 */
package com.hg707.platform.activity.post;

public class Root {
	private Data data;
	private Ext ext;

	public Data getData() {
		return data;
	}
	public Ext getExt() {
		return ext;
	}

	public static class Data {
		private String score;

		public String getScore() {
			return score;
		}
	}

	public static class Ext {
		private int is_sign;
		private int score;

		public int getIs_sign() {
			return is_sign;
		}
		public int getScore() {
			return score;
		}
	}
}
