/*
 * Shows a splash advertisement from the GetAdvertisingData passed in the "getAdv" extra, reading
 * only its first data entry and that entry's first cover. init picks the image source. It uses a
 * locally saved file whose path CINAPP holds, or the cover URL when that path is empty or the file
 * is missing; GIFs go to the GifImageView and other images to the ImageView. A MyCount timer runs
 * for the ad's time in seconds, updates the skip label each second and opens MainActivity when it
 * ends. Tapping the image or the view link cancels the timer and opens a screen chosen by the ad's
 * type, while skip cancels it and opens MainActivity.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetAdvertisingData;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.FileUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AdvertisingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_advertising;
	private Intent intent;
	/**
	 * Ad payload from the launching intent; every read goes through getData().get(0), so the list
	 * must hold at least one entry and that entry at least one cover.
	 */
	private GetAdvertisingData adv;
	/**
	 * Started at the end of init and cancelled by each click path before leaving, so onFinish
	 * cannot open MainActivity a second time.
	 */
	private MyCount countDown;
	private TextView tv_skip;
	private TextView tv_toview;
	/**
	 * Replaced by a new client on each setImage call.
	 */
	private AsyncHttpClient asyncHttpClient;
	private GifImageView index_home_iv_navsort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertising);
		// Must be non-null, since init and onClick dereference it without checks.
		adv = (GetAdvertisingData) getIntent().getSerializableExtra("getAdv");
		init();
	}

	private void init() {
		img_advertising = (ImageView) findViewById(R.id.img_advertising);
		index_home_iv_navsort = (GifImageView) findViewById(R.id.index_home_iv_navsort);
		img_advertising.setOnClickListener(this);

		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_skip.setOnClickListener(this);
		tv_toview = (TextView) findViewById(R.id.tv_toview);
		tv_toview.setOnClickListener(this);
		String imgurl = CINAPP.getInstance().getAdvertising();
		// An empty path means no local copy is recorded, so the cover is fetched over the network.
		if (TextUtils.isEmpty(imgurl)) {
			imgurl = adv.getData().get(0).getCover().get(0).getImg_url();

			// GIF detection is a case-sensitive test of the last three characters: "a.gif" goes to
			// the GIF view, "a.GIF" goes to ImageLoader as a still image.
			if (imgurl.substring(imgurl.length() - 3).equals("gif")) {
				index_home_iv_navsort.setVisibility(View.VISIBLE);
				setImage(imgurl, index_home_iv_navsort);
			} else {
				ImageLoader.getInstance().displayImage(imgurl, img_advertising, Options.getListOptions());
			}
			Log.e("aaa", "aaaaaaaaaaaaaaaaaaaaaaaaaaa");
		} else {
			// A recorded path is used only while the file is still on disk; otherwise this takes
			// the same network route as an empty path.
			if (isFileExist(CINAPP.getInstance().getAdvertising())) {
				imgurl = adv.getData().get(0).getCover().get(0).getImg_url();

				// The format test reads the remote cover URL's extension, not the saved file's
				// name, so the file is decoded as a GIF only when the current ad's URL ends in
				// gif.
				if (imgurl.substring(imgurl.length() - 3).equals("gif")) {
					index_home_iv_navsort.setVisibility(View.VISIBLE);
					GifDrawable gifDrawable = null;
					try {
						// Decodes straight from the saved file; on IOException the drawable stays
						// null and the GIF view shows nothing.
						gifDrawable = new GifDrawable(CINAPP.getInstance().getAdvertising());
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (gifDrawable != null) {
						gifDrawable.start();
						index_home_iv_navsort.setBackgroundDrawable(gifDrawable);
					}
				} else {
					try {
						// FileUtils.getImage decodes the saved file into a bitmap; if it throws,
						// the image view stays empty while the countdown still runs.
						img_advertising.setImageBitmap(FileUtils.getImage(CINAPP.getInstance().getAdvertising()));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Log.e("aaa", "BBBBBBBBBBBBBBBBBBBBBBBBBBBB");
			} else {
				imgurl = adv.getData().get(0).getCover().get(0).getImg_url();
				if (imgurl.substring(imgurl.length() - 3).equals("gif")) {
					index_home_iv_navsort.setVisibility(View.VISIBLE);
					setImage(imgurl, index_home_iv_navsort);
				} else {
					ImageLoader.getInstance().displayImage(imgurl, img_advertising, Options.getListOptions());
				}
				Log.e("aaa", "CCCCCCCCCCCCCCCCCCCCCCCCCCC");
			}
		}
		// getTime is in seconds: a value of 5 gives a 5000 ms timer that ticks every 1000 ms.
		countDown = new MyCount(adv.getData().get(0).getTime() * 1000, 1000);
		countDown.start();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.img_advertising:
		case R.id.tv_toview:
			// Cancelled first so the timer cannot fire onFinish and open MainActivity after this
			// screen has moved on.
			countDown.cancel();
			// Each branch passes "adv" = 1 to its target. Types 1, 2, 7 and 8 parse the ad's url
			// field as a decimal id, so a non-numeric value throws NumberFormatException.
			switch (adv.getData().get(0).getType()) {
			case 1:
				intent = new Intent(AdvertisingActivity.this.getApplicationContext(), ArtileActivity.class);
				bundle.putSerializable("id", Integer.parseInt(adv.getData().get(0).getUrl()));
				bundle.putSerializable("adv", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(AdvertisingActivity.this.getApplicationContext(), PostInfoActivity.class);
				bundle.putSerializable("post", Integer.parseInt(adv.getData().get(0).getUrl()));
				bundle.putSerializable("adv", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(AdvertisingActivity.this.getApplicationContext(), DingYueListActivity.class);
				// Type 3 passes the url field unparsed as the media id, with isFocus 0.
				intent.putExtra("media_id", adv.getData().get(0).getUrl());
				bundle.putSerializable("adv", 1);
				intent.putExtras(bundle);
				intent.putExtra("isFocus", 0);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(AdvertisingActivity.this.getApplicationContext(), WebsActivity2.class);
				// Types 4 to 6 build a detail page address by appending the url field as an id to
				// a fixed prefix; type 9 uses the url field as the address itself.
				bundle.putSerializable("url", "http://app.portal.example/index.php/Home/Animate/detail/id/"+adv.getData().get(0).getUrl());
				bundle.putSerializable("title", adv.getData().get(0).getTitle());
				bundle.putSerializable("adv", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(AdvertisingActivity.this.getApplicationContext(), WebsActivity2.class);
				bundle.putSerializable("url",  "http://app.portal.example/index.php/Home/Proff/detail/id/"+adv.getData().get(0).getUrl());
				bundle.putSerializable("title", adv.getData().get(0).getTitle());
				bundle.putSerializable("adv", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 6:
				intent = new Intent(AdvertisingActivity.this.getApplicationContext(), WebsActivity2.class);
				bundle.putSerializable("url",  "http://app.portal.example/index.php/Home/Company/detail/id/"+adv.getData().get(0).getUrl());
				bundle.putSerializable("title", adv.getData().get(0).getTitle());
				bundle.putSerializable("adv", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 7:
				intent = new Intent(AdvertisingActivity.this.getApplicationContext(), DataDetailsActivity.class);
				intent.putExtra("adv", 1);
				intent.putExtra("id", Integer.parseInt(adv.getData().get(0).getUrl()));
				intent.putExtra("title", adv.getData().get(0).getTitle());
				startActivity(intent);
				break;
			case 8:
				intent = new Intent();
				intent.setClass(this.getApplicationContext(), BookIntroduceActivity.class);
				intent.putExtra("book_id", Integer.parseInt(adv.getData().get(0).getUrl()));
				intent.putExtra("adv", 1);
				startActivity(intent);
				break;
			case 9:
				intent = new Intent(AdvertisingActivity.this.getApplicationContext(), WebsActivity2.class);
				bundle.putSerializable("url", adv.getData().get(0).getUrl());
				bundle.putSerializable("title", adv.getData().get(0).getTitle());
				intent.putExtras(bundle);
				intent.putExtra("adv", 1);
				startActivity(intent);
				break;
			// For an unknown type nothing is started; finish below still closes this screen
			// without opening MainActivity.
			default:
				break;
			}
			finish();
			break;
		case R.id.tv_skip:
			countDown.cancel();
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Inner class tied to the activity: onTick drives the skip label and onFinish does what the
	 * skip button does.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so with 4999 ms left the label shows 4.
			tv_skip.setText((millisUntilFinished / 1000) + "秒 跳过");
		}
	}

	/**
	 * The name must be non-null; init calls this only after checking that the path is non-empty.
	 */
	public static boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	} 
	public void setImage(String imgurl,final GifImageView gifimageview){
		// A new client is built per call with HTTP port 80 and HTTPS port 443.
		asyncHttpClient = new AsyncHttpClient(false, 80, 443);
		asyncHttpClient.get(imgurl, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				GifDrawable gifDrawable = null;
				try {
					// The whole response body is decoded in memory; bytes that are not a valid GIF
					// leave the drawable null and the view blank.
					gifDrawable = new GifDrawable(responseBody);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (gifDrawable != null) {
					gifDrawable.start();
					gifimageview.setBackgroundDrawable(gifDrawable);
				}
			}

			// Download failures are ignored, so the GIF view stays empty and the countdown still
			// ends the screen.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
			
		});
	}
}
