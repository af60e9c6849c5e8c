/*
 * Wraps View.postOnAnimation, available from API 16, so the runnable runs on the next animation
 * frame without callers referencing that API directly.
 */
package com.hg707.platform.activity.photo.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * sdk 16 的 postOnAnimation 调用
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
