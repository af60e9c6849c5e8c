/*
 * Collects a folder name and posts it, together with the current user id and a parent folder id,
 * to the disk API to create a folder. The parent id comes from the "pid" extra and defaults to
 * "0". A code of 200 from the server closes the screen; any other code shows the server's message.
 */
package com.hg707.platform.activity;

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
import com.hg707.platform.gson.ReturnData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddFolderActivity extends BaseActivity{
	private TextView tv_determine;
	private Intent intent = new Intent();
	private EditText ed_name;
	/**
	 * Parent folder id sent as "pid". "0" stands in when no parent was passed.
	 */
	private String pid = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_folder);
		pid = getIntent().getStringExtra("pid");
		// Catches both a missing extra (null) and an empty string.
		if(TextUtils.isEmpty(pid)){
			pid = "0";
		}
		init();
	}
	
	private void init() {
		tv_determine = (TextView) findViewById(R.id.tv_determine);
		tv_determine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				set_folder();
			}
		});
		ed_name = (EditText) findViewById(R.id.ed_name);
	}
	
	public void set_folder(){
		// An empty name is refused locally and never reaches the server.
		if(TextUtils.isEmpty(ed_name.getText().toString())){
			Toast.makeText(this, "请填写文件夹名称", Toast.LENGTH_SHORT).show();
		}else{
			// false leaves the client's NoHttpResponseException workaround off; 80 and 443 are its
			// HTTP and HTTPS ports.
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			RequestParams params = new RequestParams();
			params.put("uid", CINAPP.getInstance().getUserId());
			params.put("pid", pid);
			params.put("title", ed_name.getText().toString());
			client.post("https://app.portal.example/index.php?s=/api2/disk/set_folder", params,
				new JsonHttpResponseHandler() {
	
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
						Log.e("aaa", response.toString());
						// Only the shared code/msg envelope is read here; no folder data from the
						// response is used.
						ReturnData data = gson.fromJson(response.toString(), ReturnData.class);
						if(data.getCode() == 200){
							// Success still reports RESULT_CANCELED with an empty Intent, so a
							// caller that waits for this result receives that code.
							setResult(RESULT_CANCELED, intent);
							Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
					
				});
		}
	}
	
	
}
