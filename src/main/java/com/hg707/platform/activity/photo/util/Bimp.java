package com.hg707.platform.activity.photo.util;

import java.util.ArrayList;

/**
 * 已选图片: the pictures picked for the post being written, shared by the post and album screens.
 */
public class Bimp {
	// number of pictures picked so far in the album
	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
