package com.hg707.platform.activity.photo.util;

import android.graphics.Bitmap;

/**
 * 一张已选或拍下的图片: its path (a file, or the URL of an image already on the server) and,
 * for local pictures, the decoded bitmap.
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
