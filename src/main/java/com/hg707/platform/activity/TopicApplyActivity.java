/*
 * Collects a reason, a mobile number and a QQ number for the topic whose id arrives in the "tid"
 * extra, and posts them together with the current user's id. initView must run before apply,
 * because apply reads the three EditText fields that initView fills. apply checks the inputs in
 * order and stops at the first failure with a toast. Only when every check passes does it send the
 * request, and the screen closes only when the server answers with code 200.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.utils.CommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TopicApplyActivity extends BaseActivity implements View.OnClickListener {
	private int tid;
	private TextView title_txt;
	private EditText et_reason = null;
	private EditText et_phone = null;
	private EditText et_QQ =  null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_apply);
		initView();
	}

	private void initView() {
		// A missing extra gives 0, and that 0 is then sent as the tid of the application.
		tid=getIntent().getIntExtra("tid", 0);
		et_reason=(EditText) findViewById(R.id.et_reason);
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_QQ=(EditText) findViewById(R.id.et_QQ);
	}

	@Override
	public void onClick(View v) {
		// No view id is handled, so every click falls to default and does nothing.
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void apply(View v){
		// The checks run in order: reason, then phone through CommonUtils.isMobileNO, then QQ. For
		// example, an empty reason together with a bad phone shows only the reason toast, and no
		// request is sent.
		if(TextUtils.isEmpty(et_reason.getText().toString())){
			Toast.makeText(TopicApplyActivity.this,R.string.reason_is_wrong,Toast.LENGTH_SHORT).show();
		}else if(!CommonUtils.isMobileNO(et_phone.getText().toString())){

				Toast.makeText(TopicApplyActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();

		}else if(TextUtils.isEmpty(et_QQ.getText().toString())){
			Toast.makeText(TopicApplyActivity.this,"请输入您的QQ号",Toast.LENGTH_SHORT).show();
		}else{
			// The false argument leaves loopj's default SSL handling in place, with port 80 for
			// HTTP and 443 for HTTPS. A new client is built for each submission.
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			RequestParams params=new RequestParams();
			Log.e("applyrequest",CINAPP.getInstance().getUserId()+"+"+tid+"+"+et_reason.getText().toString());
			params.put("user_id",CINAPP.getInstance().getUserId());
			params.put("tid",tid);
			params.put("remark",et_reason.getText().toString());
			params.put("qq",et_QQ.getText().toString());
			params.put("mobile",et_phone.getText().toString());
			client.post("https://app.platform.example/index.php?s=/api2/Topic/applyForumer", params, new JsonHttpResponseHandler(){
				public void onStart() {
					super.onStart();
				};
				public void onFinish() {
					super.onFinish();
				};
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					com.umeng.socialize.utils.Log.e("response", response.toString());
					super.onSuccess(statusCode, headers, response);
					Gson gson=new Gson();
					// Only the code and message are read. Code 200 shows the message and closes
					// this screen; any other code shows the message and keeps the form open, so
					// the user can edit and send again.
					WebResponse webResponse=gson.fromJson(response.toString(), WebResponse.class);
					if(webResponse.getCode()==200){
										Toast.makeText(TopicApplyActivity.this,webResponse.getMsg(), Toast.LENGTH_LONG).show();
										TopicApplyActivity.this.finish();
					}else{
										Toast.makeText(TopicApplyActivity.this,webResponse.getMsg(), Toast.LENGTH_LONG).show();

					}

				};
			});
		}
	}

}
