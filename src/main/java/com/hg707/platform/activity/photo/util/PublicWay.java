/*
 * Process-wide mutable static state: an upload image limit, initially 9, and a shared list of
 * activities.
 */
package com.hg707.platform.activity.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共静态属性
 */
public class PublicWay {
	//选择上传图片的最大张数
	public static int num = 9;

	public static List<Activity> activityList = new ArrayList<Activity>();
}
