/*
 * Hosts two FavoriteFragment pages in a ViewPager. tv1 and tv2 jump to page 0 or 1. tv_edit
 * forwards its click to each page's edit listener, so both pages toggle edit mode together. The
 * adapter fills the pages array as it builds fragments, and the edit handler reads that array.
 */
package com.hg707.platform.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hg707.platform.R;

/**
 * 我的收藏: the two FavoriteFragment pages, my collected articles (num "0") and my collected
 * posts ("1"), and tv_edit, which turns the edit mode of both pages on and off.
 */
public class FavoriteActivity extends BaseActivity {
	/**
	 * Each slot stays null until the adapter builds that page, so the edit handler has to skip
	 * null slots.
	 */
	private FavoriteFragment[] pages = new FavoriteFragment[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		final ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Each built fragment overwrites its slot, so the array holds the instance getItem
				// last returned for that position.
				pages[position] = new FavoriteFragment();
				Bundle bundle = new Bundle();
				// Position 0 becomes "0" and position 1 becomes "1".
				bundle.putString("num", "" + position);
				pages[position].setArguments(bundle);
				return pages[position];
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
		findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (FavoriteFragment page : pages) {
					// Both checks are needed: the page may not exist yet, and its edit listener
					// may not be set yet.
					if (page != null && page.edit != null) {
						page.edit.onClick(v);
					}
				}
			}
		});
	}
}
