/*
 * Starts a QR scanning screen from either of two views. When the scan returns a result, the
 * scanned text and the stored app token are posted to a QR login endpoint. onActivityResult shows
 * a blocking dialog before postQrloginLogin fires the async POST. Both failure overloads and both
 * success branches show a toast and dismiss that dialog, so openLoading must run before the
 * request.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.ResponseObject;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class PostEssayActivity extends BaseActivity {
	private static final String DECODED_CONTENT_KEY = "codedContent";
	private static final String DECODED_BITMAP_KEY = "codedBitmap";
	private static final int REQUEST_CODE_SCAN = 0x0000;
	private ImageView img_scan_code;
	private CustomDialog customDialog;
	private Button btn_scan_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_essay);
		init();
	}

	private void init() {
		img_scan_code = (ImageView) findViewById(R.id.img_scan_code);
		img_scan_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 9999 is the value onActivityResult checks. The image and the button
				// start the same scanner.
				startActivityForResult(new Intent(getApplicationContext(), CaptureActivity.class), 9999);
			}
		});

		btn_scan_code = (Button) findViewById(R.id.btn_scan_code);
		btn_scan_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), CaptureActivity.class), 9999);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not consulted: any non-null Intent returned for request 9999 is
		// handled, and the scanned text is read from its result extra.
		if (requestCode == 9999 && data != null) {
			if (data != null) {
				openLoading();
				String content = data.getStringExtra("result");
				// The dialog is opened just before this call because every callback of the request
				// dismisses it.
				postQrloginLogin(content);
			}
		}
	}

	private void postQrloginLogin(String code) {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		// The token comes from the app singleton at call time, alongside the scanned text as code.
		sendparams.put("token", CINAPP.getInstance().getToken());
		sendparams.put("code", code);
		Log.e("aaa", "code==" + code);
		client.post("https://app.readerhub.example/index.php?s=/api2/Qrlogin/login", sendparams,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
						customDialog.dismiss();
					}

					// This overload receives failures whose body parsed as JSON, and the one above
					// receives plain-text bodies. Both show the same toast and close the dialog.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
						customDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						ResponseObject responseJson = gson.fromJson(response.toString(),
								ResponseObject.class);
						Log.e("aaa", response.toString());
						// Both branches show the server's msg and close the dialog. The code only
						// decides which branch runs, and the screen stays open either way.
						if (responseJson.getCode() == 200) {
							Toast.makeText(getApplicationContext(), responseJson.getMsg(),
									Toast.LENGTH_SHORT).show();
							customDialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(), responseJson.getMsg(),
									Toast.LENGTH_SHORT).show();
							customDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Creates a fresh dialog each time and stores it in the field that the request callbacks
	 * dismiss; touching outside does not cancel it.
	 */
	public void openLoading() {
		customDialog = new CustomDialog(this, "登录中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}
}
