/*
 * Shows the intent's image URLs full-screen, one ImageView per ViewPager page, each loaded through
 * the shared ImageLoader. A "position/count" label follows the current page. It is set once for
 * the starting index and then again on every page change.
 */
package com.hg707.platform.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg707.platform.R;
import com.hg707.platform.news.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * An article's pictures full-screen: one page for each of the "image_urls", starting at
 * "image_index", with the page number ("2/5") under them.
 */
public class ImagePagerActivity extends BaseActivity {
	/**
	 * Read once in onCreate; getCount and showIndex both read it, so it must be present in the
	 * intent.
	 */
	private ArrayList<String> urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayListExtra("image_urls");
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its ImageView itself, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(urls.get(position), image, Options.getListOptions());
				// The view must be in the container before it is returned; destroyItem later
				// removes this same view.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// With no index in the intent, the pager opens at the first picture.
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// onPageSelected does not report the starting page when it is already 0, so the label is
		// set directly here.
		showIndex(index);
	}

	private void showIndex(int position) {
		// The label is one-based: position 1 with five URLs shows "2/5".
		indicator.setText((position + 1) + "/" + urls.size());
	}
}
