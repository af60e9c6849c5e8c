/*
 * Submits a title and a text to Constant.TOPIC_DOPOST for the topic given by the "tid" extra, with
 * a progress dialog shown meanwhile. The result intent is registered with code 1000 before any
 * input, holding "num" "0" and "type" "0". It is replaced with the earned score and "type" "1"
 * only when the server answers code 200. The layout's post-type button and photo row are hidden,
 * so only the two text fields are used.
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
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 发帖: a plain post, a title and a text, in the topic "tid" (Topic/doPost). It returns "num", the
 * points the post earned, and "type" "1" once it is posted ("0" until then). post and finish are
 * the layout's android:onClick handlers (the layout is PostActivity2's, without its post types
 * and pictures).
 */
public class PostActivity extends BaseActivity {
	private EditText posttitle, postcontent;
	private CustomDialog customDialog;
	/**
	 * A missing "tid" extra gives 0, which is sent unchanged.
	 */
	private int tid;
	/**
	 * One Intent is reused for both results, so extras set earlier stay unless overwritten.
	 */
	private Intent in = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);
		tid = getIntent().getIntExtra("tid", 0);
		in.putExtra("num", "0");
		in.putExtra("type", "0");
		// Set before any input, so leaving through back or finish(View) still returns code 1000
		// with zero points.
		setResult(1000, in);
		posttitle = (EditText) findViewById(R.id.posttitle);
		postcontent = (EditText) findViewById(R.id.postcontent);
		// The photo row is hidden through the parent of iv_post_photo, which removes the whole row
		// and not just the image.
		findViewById(R.id.btn_type).setVisibility(View.GONE);
		((View) findViewById(R.id.iv_post_photo).getParent()).setVisibility(View.GONE);
	}

	/**
	 * Takes a View so the layout's onClick attribute can call it; it only closes the screen.
	 */
	public void finish(View v) {
		finish();
	}

	public void post(View v) {
		// The title is checked first; an empty title stops here, so only one toast appears.
		if (TextUtils.isEmpty(posttitle.getText().toString().trim())) {
			Toast.makeText(this, R.string.post_title_is_wrong, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(postcontent.getText().toString().trim())) {
			Toast.makeText(this, R.string.post_content_is_wrong, Toast.LENGTH_SHORT).show();
			return;
		}
		customDialog = new CustomDialog(this, "发布中...");
		// A tap outside cannot close the dialog while the request runs; only the callbacks below
		// dismiss it.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
		RequestParams params = new RequestParams();
		params.put("user_id", CINAPP.getInstance().getUserId());
		params.put("tid", tid);
		params.put("title", posttitle.getText().toString().trim());
		params.put("content", postcontent.getText().toString().trim());
		new AsyncHttpClient(false, 80, 443).post(Constant.TOPIC_DOPOST, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				customDialog.dismiss();
				WebResponse reply = new Gson().fromJson(response.toString(), WebResponse.class);
				Toast.makeText(getApplicationContext(), reply.getMsg(), Toast.LENGTH_SHORT).show();
				// On code 200 the score goes into "num" as a string: a score of 5 becomes "5".
				if (reply.getCode() == 200) {
					in.putExtra("num", reply.getExt().getScore() + "");
					in.putExtra("type", "1");
					setResult(1000, in);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// The dialog is dismissed and a generic failure toast shows; the result stays at
				// "num" "0", "type" "0".
				customDialog.dismiss();
				Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
