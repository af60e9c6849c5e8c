/*
 * Shows the details of one media account whose id arrives in the "media_id" extra, loaded with a
 * single POST after initView has bound the views. The response fills the avatar, name, summary, id
 * and phone views only when its code is 200. The back icon closes the screen, and the go text
 * opens MainActivity and then closes this one.
 */
package com.hg707.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.bean.UserBean;
import com.hg707.platform.bean.UserBeanResponse;
import com.hg707.platform.news.Options;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserActivity extends Activity implements View.OnClickListener {
	ImageView back_iv;
	ImageView user_image;
	TextView name;
	TextView jieshoa;
	TextView id;
	TextView tel;
	TextView go_tv;
	/**
	 * The shared ImageLoader singleton, used here to load the avatar into user_image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity);
		initView();
		// Must be read before loadMediaDetail(), since the request sends it. It is null when the extra is
		// missing.
		media_id=getIntent().getStringExtra("media_id");
		loadMediaDetail();
	}

	private String media_id;
	private void initView() {
		back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(this);
		user_image = (ImageView) findViewById(R.id.user_image);
		name = (TextView) findViewById(R.id.name_tv);
		jieshoa = (TextView) findViewById(R.id.jieshao_tv);
		id = (TextView) findViewById(R.id.id_tv);
		tel = (TextView) findViewById(R.id.tel_tv);
		go_tv = (TextView) findViewById(R.id.go_tv);
		go_tv.setOnClickListener(this);
	}

	public void loadMediaDetail() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params=new RequestParams();
		params.put("media_id", media_id);
		// The callbacks write into views that already exist, because initView ran earlier in
		// onCreate.
		client.post("https://app.platform.example/index.php?s=/api2/Media/getdetail", params, new JsonHttpResponseHandler() {
			public void onStart() {
				super.onStart();
			};
			public void onFinish() {
				super.onFinish();
			};
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Gson gson=new Gson();
				UserBeanResponse responseJson=gson.fromJson(response.toString(), UserBeanResponse.class);
				// Any other code leaves every view with its layout content.
				if(responseJson.getCode()==200){
					UserBean userBean = new UserBean();
					// Appending "" turns each value into a String. A null value becomes the text
					// "null", and that text is what gets displayed.
					userBean.setId(responseJson.getData().getId()+"");
					userBean.setAvatar(responseJson.getData().getAvatar()+"");
					userBean.setMedia_id(responseJson.getData().getMedia_id()+"");
					userBean.setMedia_name(responseJson.getData().getMedia_name()+"");
					userBean.setSummary(responseJson.getData().getSummary()+"");
					userBean.setTel(responseJson.getData().getTel()+"");
					imageLoader.displayImage(userBean.getAvatar(), user_image, Options.getListOptions());
					name.setText(userBean.getMedia_name());
					jieshoa.setText(userBean.getSummary());
					id.setText(userBean.getMedia_id());
					tel.setText(userBean.getTel());
				}

			};
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		// Finishing after starting MainActivity removes this screen from the back stack, so
		// pressing back from MainActivity does not return here.
		case R.id.go_tv:
			startActivity(new Intent(UserActivity.this, MainActivity.class));
			finish();
			break;
		}

	}
}
