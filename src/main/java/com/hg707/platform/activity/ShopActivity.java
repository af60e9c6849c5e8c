/*
 * Sets the title from the "type" extra, wires the back button, then fetches the user's info once
 * with a GET and writes the balance. The answer is parsed twice with Gson: first as ReturnData to
 * check the code, then as Root to read data.score, shown with a coin suffix, e.g. a score of "120"
 * gives "120 金币".
 */
package com.hg707.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.R;
import com.hg707.platform.activity.post.Root;
import com.hg707.platform.gson.ReturnData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The user's coins: opened as the gold mall from the Discover tab ("type" 1) and as "my coins"
 * from the user menu ("type" 0). Shows the balance that User/userInfo gives.
 */
public class ShopActivity extends BaseActivity {
	private TextView tv_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		((TextView) findViewById(R.id.title_txt)).setText(getIntent().getIntExtra("type", 0) == 1 ? "金币商城" : "我的金币");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		RequestParams params = new RequestParams();
		params.put("user_id", CINAPP.getInstance().getUserId());
		new AsyncHttpClient(false, 80, 443).get(Constant.USER_INFO, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Gson gson = new Gson();
				// When the code is not 200, the balance text keeps whatever the layout shows.
				if (gson.fromJson(response.toString(), ReturnData.class).getCode() == 200) {
					tv_balance.setText(gson.fromJson(response.toString(), Root.class).getData().getScore() + " 金币");
				}
			}
		});
	}
}
