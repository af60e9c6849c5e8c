/*
 * Runs the login screen with two routes: a phone number plus SMS code, or Weixin/QQ authorization
 * through the UMeng share API. Each route ends in an async POST. On code 200 the user's id,
 * mobile, name, avatar, token and flags are copied into the CINAPP singleton. The score from the
 * response's ext block goes into the shared result Intent as "num", and the activity finishes with
 * result code 1004. A third-party login answered with code 10000 hands the platform identity to
 * LoginPhoneActivity and forwards the result, so the caller still receives 1004.
 */
package com.hg707.platform.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.response.DoSign;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.gson.sendcode.Response;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.utils.MyCountTimer;
import com.hg707.platform.utils.SmsContent;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private RoundImageView iv_my_weixin, iv_my_QQ;
	/**
	 * One result Intent is reused by every exit path. onCreate seeds "num" as "0", and each
	 * successful login overwrites it with the server score before finishing.
	 */
	private Intent in=new Intent();
	// 加载框
	private ProgressDialog pd;
	// 自定义加载框
	private CustomDialog customDialog;
	private EditText et_phone, et_send;
	private TextView btn_send;
	private Button btn_login;
	private int num;
	/**
	 * Built once in initView and started by sends() at the beginning of every code request.
	 */
	private MyCountTimer countTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		in.putExtra("num", "0");
		// The result is set at once, so leaving before any login still returns result code 1004
		// with num "0".
		setResult(1004,in);
	}

	// 初始化界面
	private void initView() {
		iv_my_weixin = (RoundImageView) findViewById(R.id.iv_my_weixin);
		iv_my_weixin.setOnClickListener(this);
		iv_my_QQ = (RoundImageView) findViewById(R.id.iv_my_QQ);
		iv_my_QQ.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_send=(EditText) findViewById(R.id.et_send);
		btn_send=(TextView) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		countTimer = new MyCountTimer(btn_send, 0xFFF30008,
				0xFF969696);
		// Runs on every edit of the phone field. An invalid number gives btn_login the
		// circle_corner_button2 background with btn_blank text; a valid one gives
		// circle_corner_button with white text. Only the look changes, and logins() checks the
		// number again.
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// CommonUtils.isMobileNO 这个方法是检测电话号码是否为正确的电话号码
				if (!CommonUtils.isMobileNO(et_phone.getText().toString())) {
					btn_login.setBackground(getResources().getDrawable(R.drawable.circle_corner_button2));
					btn_login.setTextColor(getResources().getColor(R.color.btn_blank));
				} else {
					btn_login.setBackground(getResources().getDrawable(R.drawable.circle_corner_button));
					btn_login.setTextColor(getResources().getColor(R.color.white));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Weixin and QQ share one listener chain; the platform is told apart later through its
		// SHARE_MEDIA value.
		switch (v.getId()) {
			case R.id.btn_send:
				sends();
				break;
			case R.id.iv_my_weixin:
				CINAPP.getUMShareAPI().doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
				break;
			case R.id.iv_my_QQ:
				CINAPP.getUMShareAPI().doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
				break;
		}

	}

	// ----------------------------------------------友盟-----------------------------
	private UMAuthListener umAuthListener = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// A successful authorization is only the first step. A second call fetches the user's
			// profile, which umInfoAuthListener handles.
			CINAPP.getUMShareAPI().getPlatformInfo(LoginActivity.this, platform, umInfoAuthListener);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(LoginActivity.this, "Authorize fail", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(LoginActivity.this, "Authorize cancel", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Maps each platform's profile keys to the four values the server expects. Weixin uses openid,
	 * headimgurl and nickname; QQ uses openid, profile_image_url and screen_name. Any platform
	 * whose name is not WEIXIN takes the QQ branch. A null map does nothing, so the user stays on
	 * this screen with no message.
	 */
	private UMAuthListener umInfoAuthListener = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if (data!=null) {
				String platformname;
				String openid;
				String headimgurl;
				String nickname;
				if (platform.name().equals("WEIXIN"))
				{
					platformname="weixin";
					openid = data.get("openid").toString();
					headimgurl =data.get("headimgurl").toString();
					// replace() strips every occurrence of "wx", not just a prefix: both "wxalex"
					// and "alexwx" become "alex".
					nickname = data.get("nickname").toString().replace("wx", "");
				}else
				{
					platformname="qq";
					openid = data.get("openid").toString();
					headimgurl = data.get("profile_image_url").toString();
					// As with Weixin, every "qq_" is removed wherever it appears: "qq_bob" becomes
					// "bob".
					nickname = data.get("screen_name").toString().replace("qq_", "");
				}
				Log.e("platform", platform.name());
				thirdLogin(openid, headimgurl, platformname, nickname);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(LoginActivity.this, "get fail", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(LoginActivity.this, "get cancel", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Posts the platform identity to the third-party login endpoint, with three outcomes. Code 200
	 * logs the user in here. Code 10000 moves to LoginPhoneActivity carrying the same four values.
	 * Any other code shows the server message and stays on this screen.
	 */
	private void thirdLogin(final String openid, final String avatar,final String platform,final String nickname) {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("open_id", openid);
		params.put("avatar", avatar);
		params.put("platform", platform);
		params.put("nick_name", nickname);
		client.post("https://app.platform.example/index.php?s=/api2/user/newthirdLogin", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("onFailure", responseString);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Gson gson = new Gson();
				// The same body is parsed into different Gson types: DoSign supplies the code and
				// the ext score, and the sendcode Response supplies the user fields.
				DoSign doSign=gson.fromJson(response.toString(),DoSign.class);
				if (doSign.getCode()==200) {
					com.hg707.platform.gson.sendcode.Response responseJson = gson.fromJson(response.toString(), com.hg707.platform.gson.sendcode.Response.class);
					CINAPP.getInstance().setUserId(responseJson.getData().getId());
					CINAPP.getInstance().setMobile(responseJson.getData().getMobile());
					CINAPP.getInstance().setUserName(responseJson.getData().getUsername());
					CINAPP.getInstance().setAvatar(responseJson.getData().getAvatar());
					CINAPP.getInstance().setToken(responseJson.getData().getToken());
					Toast.makeText(LoginActivity.this, responseJson.getMsg(), Toast.LENGTH_LONG).show();
					CINAPP.getInstance().setFirstFlag(1);
					CINAPP.getInstance().setIs_proff(responseJson.getData().getIs_proff());
					// The numeric score becomes a string, for example 15 becomes "15", replacing
					// the "0" set in onCreate.
					in.putExtra("num", doSign.getExt().getScore()+"");
					setResult(1004,in);
					finish();

				}else if (doSign.getCode()==10000)
				{
					// 未绑定手机号，转到手机号登录
					Intent intent=new Intent(LoginActivity.this,LoginPhoneActivity.class);
					intent.putExtra("openid",openid);
					intent.putExtra("headimgurl",avatar);
					intent.putExtra("platformname",platform);
					intent.putExtra("nickname",nickname);
					// FORWARD_RESULT together with finish() passes LoginPhoneActivity's setResult
					// through to whoever started this activity. The caller therefore still
					// receives 1004 with num after the phone step.
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					finish();



				}else
				{
					Toast.makeText(LoginActivity.this, doSign.getMsg(), Toast.LENGTH_LONG).show();

				}
			}
		});
	}

	// -------------------------------------登录----------------------------------------
	public void logins(View v){
		// The dialog opens before validation, so the invalid-number branch has to dismiss it
		// itself.
		openLoading();
		if (!CommonUtils.isMobileNO(et_phone.getText().toString())) {
			Toast.makeText(this, R.string.phone_is_wrong, Toast.LENGTH_SHORT).show();
			customDialog.dismiss();
		}
		else
		{
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			RequestParams params = new RequestParams();
			params.put("mobile", et_phone.getText().toString());
			params.put("code", et_send.getText().toString());
			// Posts the mobile and the typed code as they are. An empty code field is sent as an
			// empty string, and the server's code decides the outcome.
			client.post("https://app.platform.example/index.php?s=/api2/User/CodeLogin", params, new JsonHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// 请求失败时也关闭加载框
					customDialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Gson gson = new Gson();
					WebResponse webResponse1 = gson.fromJson(response.toString(), WebResponse.class);
					if (webResponse1.getCode() == 200) {
						com.hg707.platform.gson.sendcode.Response responseJson = gson.fromJson(response.toString(), com.hg707.platform.gson.sendcode.Response.class);
						CINAPP.getInstance().setUserId(responseJson.getData().getId());
						CINAPP.getInstance().setMobile(responseJson.getData().getMobile());
						CINAPP.getInstance().setUserName(responseJson.getData().getUsername());
						CINAPP.getInstance().setAvatar(responseJson.getData().getAvatar());
						CINAPP.getInstance().setToken(responseJson.getData().getToken());
						Toast.makeText(LoginActivity.this, responseJson.getMsg(), Toast.LENGTH_LONG).show();
						CINAPP.getInstance().setFirstFlag(1);
						CINAPP.getInstance().setIs_proff(responseJson.getData().getIs_proff());
						// The score is read through a third type, post.ext.WebResponse, which
						// exposes getExt().
						com.hg707.platform.gson.post.ext.WebResponse res = gson.fromJson(response.toString(), com.hg707.platform.gson.post.ext.WebResponse.class);
						in.putExtra("num", res.getExt().getScore()+"");
						setResult(1004,in);
						finish();
						customDialog.dismiss();
					} else {
						Toast.makeText(LoginActivity.this, webResponse1.getMsg(), Toast.LENGTH_LONG).show();
						customDialog.dismiss();
					}
				}
			});
		}
	}
	//短信验证
	public void sends(){
		// The code box is cleared and focused before validation, so even a rejected number resets
		// it.
		et_send.setText("");
		et_send.requestFocus();
		if (!CommonUtils.isMobileNO(et_phone.getText().toString())) {
			Toast.makeText(this, R.string.phone_is_wrong, Toast.LENGTH_SHORT).show();
		}
		else{
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			RequestParams params = new RequestParams();
			params.put("mobile",et_phone.getText().toString());
			// Both login screens send is_login as 0.
			params.put("is_login",0);
			client.post("https://app.platform.example/index.php?s=/api2/User/sendCode", params, new JsonHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// The countdown starts when the request starts, not on success, so it also
					// runs when the server refuses to send a code.
					countTimer.start();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
					Log.e("response", response.toString());
					super.onSuccess(statusCode, headers, response);
					Gson gson = new Gson();
					WebResponse webResponse1 = gson.fromJson(response.toString(), WebResponse.class);
					if (webResponse1.getCode()==200) {
						Response responseJson = gson.fromJson(response.toString(), Response.class);
						// On code 200, an SmsContent observer is registered on the SMS provider
						// with descendant notification on, and et_send is handed to it. Each
						// successful send registers a new observer.
						SmsContent content = new SmsContent(LoginActivity.this, new Handler(),et_send);
						LoginActivity.this.getContentResolver().registerContentObserver(
								Uri.parse("content://sms/"),// 对哪个URI监听
								true, content);
						Toast.makeText(LoginActivity.this, webResponse1.getMsg(), Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(LoginActivity.this, webResponse1.getMsg(), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the share API receive the result of the authorization screen it opened from
		// onClick.
		CINAPP.getUMShareAPI().onActivityResult(requestCode, resultCode, data);
	}
	// 自定义加载框
	public void openLoading() {
		// A new dialog is built on each call and replaces the field. Only the latest one can be
		// reached by the dismiss() calls in logins().
		customDialog = new CustomDialog(this, "登录中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}
}
