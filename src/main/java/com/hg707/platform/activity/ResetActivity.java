/*
 * Two buttons share one click handler that posts to the server. btn_send asks for a code for the
 * typed mobile number and starts the countdown. btn_reset sends the mobile, code and new password.
 * Both first check the number with CommonUtils.isMobileNO, and reset also needs a non-empty code
 * and password. The server's message is always shown, and only a reset answered with code 200
 * closes the screen.
 */
package com.hg707.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.R;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.utils.MyCountTimer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改密码：手机收到的验证码确认后设置新密码（User/changePasswd）。
 */
public class ResetActivity extends BaseActivity implements View.OnClickListener {

	private EditText phone, code, password;
	private TextView btn_send;
	private MyCountTimer countTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		phone = (EditText) findViewById(R.id.phone);
		// Prefilled with the stored mobile number, which the user may still edit before sending.
		phone.setText(CINAPP.getInstance().getMobile());
		code = (EditText) findViewById(R.id.code);
		password = (EditText) findViewById(R.id.password);
		btn_send = (TextView) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		findViewById(R.id.btn_reset).setOnClickListener(this);
		countTimer = new MyCountTimer(btn_send, 0xFFF30008, 0xFF969696);
	}

	@Override
	public void onClick(View v) {
		// The number is checked before either branch, so a wrong number blocks both the code
		// request and the reset.
		if (!CommonUtils.isMobileNO(phone.getText().toString())) {
			Toast.makeText(this, R.string.phone_is_wrong, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("mobile", phone.getText().toString());
		String url;
		if (v.getId() == R.id.btn_send) {
			// is_login 0 is sent only with the code request; the reset request does not carry it.
			params.put("is_login", 0);
			url = Constant.USER_SEND_CODE;
			// The countdown starts when the request is sent, before and regardless of the server's
			// answer.
			countTimer.start();
		} else if (TextUtils.isEmpty(code.getText().toString())) {
			Toast.makeText(this, R.string.code_is_wrong, Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(password.getText().toString())) {
			Toast.makeText(this, R.string.password_is_wrong, Toast.LENGTH_SHORT).show();
			return;
		} else {
			params.put("code", code.getText().toString());
			params.put("password", password.getText().toString());
			url = Constant.USER_CHANGEPASSWD;
		}
		// Captured as final so the anonymous handler knows whether it is answering a reset, the
		// only case that may finish.
		final boolean reset = v.getId() == R.id.btn_reset;
		new AsyncHttpClient(false, 80, 443).post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				WebResponse webResponse = new Gson().fromJson(response.toString(), WebResponse.class);
				Toast.makeText(ResetActivity.this, webResponse.getMsg(), Toast.LENGTH_SHORT).show();
				if (reset && webResponse.getCode() == 200) {
					finish();
				}
			}
		});
	}
}
