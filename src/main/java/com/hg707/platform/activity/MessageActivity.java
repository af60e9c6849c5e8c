/*
 * Takes a message text and posts it, with the stored user id, to the server's Message/add
 * endpoint. The server's "msg" is toasted either way, and the screen closes only when "code" is
 * 200.
 */
package com.hg707.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Leave a message (from a web detail page's bottom bar): the text goes to the server as the
 * signed-in user's message; the server's answer is toasted and the screen closes once it is taken.
 */
public class MessageActivity extends BaseActivity {
	private EditText ed_contnet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		ed_contnet = (EditText) findViewById(R.id.ed_contnet);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	/**
	 * The text is trimmed first, so input that is only whitespace counts as empty and nothing is
	 * sent.
	 */
	private void send() {
		String content = ed_contnet.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请填写留言内容", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("user_id", CINAPP.getInstance().getUserId());
		params.put("content", content);
		// Only a successful response is handled; when the request fails, no toast shows and the
		// screen stays open.
		new AsyncHttpClient(false, 80, 443).post(Constant.SERVER_URL + "Message/add", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Toast.makeText(MessageActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
				// Any other code keeps the screen open, so the text can be changed and sent again.
				if (response.optInt("code") == 200) {
					finish();
				}
			}
		});
	}
}
