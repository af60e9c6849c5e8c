/*
 * Sends the trimmed reply with the current user's id and the post and comment ids from the
 * starting intent, then reports back through the activity result. The result is set to code 1002
 * with num "0" and type "0" at creation, so leaving without sending still returns those defaults.
 * A reply the server answers with code 200 overwrites them with the earned score and type "1" and
 * closes the screen.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.R;
import com.hg707.platform.gson.post.ext.WebResponse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 回复评论: answers the comment "comment_id" on the post "postid" (Topic/comment). It returns
 * "num", the points the reply earned, and "type".
 */
public class ReplyActivity extends BaseActivity {
	private EditText et_send;
	/**
	 * One result intent is shared by onCreate and the response handler, so the success path can
	 * overwrite the defaults already registered with setResult.
	 */
	private Intent in = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		in.putExtra("num", "0");
		in.putExtra("type", "0");
		setResult(1002, in);
		et_send = (EditText) findViewById(R.id.et_send);
		findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text counts as empty, so a blank comment is never sent; reply()
				// posts the same trimmed text.
				if (TextUtils.isEmpty(et_send.getText().toString().trim())) {
					Toast.makeText(ReplyActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
				} else {
					reply();
				}
			}
		});
	}

	private void reply() {
		RequestParams params = new RequestParams();
		params.put("user_id", CINAPP.getInstance().getUserId());
		// Both ids fall back to 0 when the starting intent lacks them.
		params.put("post_id", getIntent().getIntExtra("postid", 0));
		params.put("comment_id", getIntent().getIntExtra("comment_id", 0));
		params.put("comment", et_send.getText().toString().trim());
		new AsyncHttpClient(false, 80, 443).post(Constant.TOPIC_COMMENT, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				WebResponse reply = new Gson().fromJson(response.toString(), WebResponse.class);
				// The server's message is shown for every answer; only code 200 changes the result
				// and finishes.
				Toast.makeText(getApplicationContext(), reply.getMsg(), Toast.LENGTH_SHORT).show();
				if (reply.getCode() == 200) {
					// The integer score becomes a string, e.g. 5 gives "5", matching the "0"
					// default's type.
					in.putExtra("num", reply.getExt().getScore() + "");
					in.putExtra("type", "1");
					setResult(1002, in);
					finish();
				}
			}
		});
	}
}
