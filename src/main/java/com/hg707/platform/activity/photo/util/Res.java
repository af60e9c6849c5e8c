package com.hg707.platform.activity.photo.util;

import android.content.Context;

/**
 * Holds the application context for the photo helpers; init is called once by the screen that
 * opens them.
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
