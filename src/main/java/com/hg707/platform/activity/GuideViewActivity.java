package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetAdvertisingData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;

/**
 * The app's start. The first launch shows the three guide pages (the last one's button opens
 * MainActivity). Later launches ask the server for the start-up ad and show it in
 * AdvertisingActivity, or open MainActivity when there is none. The ad's picture is kept in a file
 * for the next start, where CINAPP.getAdvertising() points.
 */
public class GuideViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CINAPP.getInstance().getFirstFlag() == -1) {
			CINAPP.getInstance().setFirstFlag(1);
			setContentView(R.layout.activity_guide_view);
			ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
			pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					GuideViewFragment page = new GuideViewFragment();
					Bundle args = new Bundle();
					args.putString("num", String.valueOf(position));
					page.setArguments(args);
					return page;
				}

				@Override
				public int getCount() {
					return 3;
				}
			});
		} else {
			getAdvertising();
		}
	}

	private void getAdvertising() {
		new AsyncHttpClient(false, 80, 443).get(Constant.ADV_INDEX, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				GetAdvertisingData adv = new Gson().fromJson(response.toString(), GetAdvertisingData.class);
				if (adv.getData() == null || adv.getData().isEmpty() || adv.getData().get(0).getCover() == null
						|| adv.getData().get(0).getCover().isEmpty()) {
					openMain();
					return;
				}
				String url = adv.getData().get(0).getCover().get(0).getImg_url();
				File file = new File(new File(getFilesDir(), "advertising"), Integer.toHexString(url.hashCode())
						+ url.substring(url.lastIndexOf('.')));
				// The kept picture is shown only while it is this ad's; otherwise the ad loads its URL.
				CINAPP.getInstance().setAdvertising(file.exists() ? file.getPath() : "");
				if (!file.exists()) {
					keepPicture(url, file);
				}
				startActivity(new Intent(GuideViewActivity.this, AdvertisingActivity.class).putExtra("getAdv", adv));
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				openMain();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				openMain();
			}
		});
	}

	/** Downloads the ad's picture for the next start. */
	private void keepPicture(String url, final File file) {
		file.getParentFile().mkdirs();
		new AsyncHttpClient(false, 80, 443).get(url, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {
				CINAPP.getInstance().setAdvertising(response.getPath());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
				response.delete();
			}
		});
	}

	private void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
