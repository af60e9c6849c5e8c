/*
 * Holds one int score, which reads as 0 when unset.
 */
package com.hg707.platform.gson.post.ext;

public class Ext {
	private int score;

	public int getScore() {
		return score;
	}
}
