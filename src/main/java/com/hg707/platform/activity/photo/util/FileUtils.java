package com.hg707.platform.activity.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件: where photos are kept on external storage, and saving bitmaps there for upload.
 */
public class FileUtils {

	// the camera writes new photos here; ends with "/"
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/platform/photo/";

	// longest side, in pixels, of a picture prepared for upload
	private static final int UPLOAD_SIZE = 1280;

	static {
		new File(SDPATH).mkdirs();
	}

	/**
	 * Saves bm as SDPATH + picName + ".JPEG".
	 */
	public static File saveBitmap(Bitmap bm, String picName) {
		File f = new File(SDPATH, picName + ".JPEG");
		save(bm, f, 90);
		return f;
	}

	/**
	 * Makes the upload copy of the picture at filePath: scaled down to at most UPLOAD_SIZE pixels
	 * on its longest side and saved as JPEG in SDPATH. A file that does not decode as a picture
	 * is returned as it is.
	 */
	public static File saveBitmapFile(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > UPLOAD_SIZE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
		if (bm == null) {
			return new File(filePath);
		}
		File f = new File(SDPATH, "upload_" + System.currentTimeMillis() + ".jpg");
		save(bm, f, 80);
		return f;
	}

	private static void save(Bitmap bm, File f, int quality) {
		f.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("FileUtils", "cannot save " + f, e);
		}
	}
}
