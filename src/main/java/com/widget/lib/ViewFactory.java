package com.widget.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.hg707.platform.R;
import com.hg707.platform.news.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Makes the page views of the banner carousel.
 */
public class ViewFactory {

	/**
	 * A banner page showing the image at url (loaded in the background).
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView, Options.getListOptions());
		return imageView;
	}

	/**
	 * The same banner page; TopicFragment makes its closing wrap-around page with it.
	 */
	public static ImageView getImageView1(Context context, String url) {
		return getImageView(context, url);
	}
}
