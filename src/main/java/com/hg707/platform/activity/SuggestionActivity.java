/*
 * Feedback screen: it fetches the feedback topic and shows the first returned topic's logo, title
 * and counts in a card that opens TopicActivity when tapped, and it wires a record button whose
 * upload hook posts a recorded AMR file with the user id. The topic request runs once from
 * initView, and the card gets its click listener only when a 200 reply arrives. The upload runs
 * asynchronously and reports back only by showing the server's message on success.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.record.AudioRecorder;
import com.example.record.RecordButton;
import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.R;
import com.hg707.platform.gson.response.Root;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.gson.topic.Data;
import com.hg707.platform.news.Options;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

public class SuggestionActivity extends BaseActivity{
	/**
	 * Image options reused for the topic logo.
	 */
	private DisplayImageOptions options;
	// 话题
	private RelativeLayout rrl_topic;
	private ImageView topic_item_icon;
	private TextView topic_item_title;
	private TextView topic_item_focusnum;
	private TextView topic_item_postnum;
	private TextView topic_item_today_post;
	RecordButton btn_record;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		initView();
		
	}
	private void initView() {
		options=Options.getListOptions();
		topic_item_icon=(ImageView)findViewById(R.id.topic_item_icon);
		topic_item_title=(TextView)findViewById(R.id.topic_item_title);
		topic_item_focusnum=(TextView)findViewById(R.id.topic_item_focusnum);
		topic_item_postnum=(TextView)findViewById(R.id.topic_item_postnum);
		topic_item_today_post=(TextView)findViewById(R.id.topic_item_today_post);
		rrl_topic=(RelativeLayout)findViewById(R.id.rrl_topic);
		// The reply is handled later in its callback, after initView has finished setting up the
		// record button.
		getFeedbackTopic();
		//录音按钮
		btn_record=(RecordButton)findViewById(R.id.btn_record);
		btn_record.setAudioRecord(new AudioRecorder(this, 0) {
			// 录音（缓存目录的 voice_0.amr）作为反馈上传
			@Override
			public double postFile(int fileindex) {
				// The file name is fixed, so fileindex plays no part in which file is sent.
				RequestParams params = new RequestParams();
				params.put("user_id", CINAPP.getInstance().getUserId());
				try {
					// RequestParams throws FileNotFoundException when the file is absent; the user
					// then gets a toast and nothing is sent.
					params.put("voice", new File(getCacheDir(), "voice_0.amr"), "audio/amr");
				} catch (FileNotFoundException e) {
					Toast.makeText(SuggestionActivity.this, "录音文件不存在", Toast.LENGTH_SHORT).show();
					return 0;
				}
				new AsyncHttpClient(false, 80, 443).post(Constant.USER_FEEDBACK, params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// optString avoids an exception when the reply has no msg field.
						Toast.makeText(SuggestionActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				});
				// Returns 0 before the upload's outcome is known; the outcome arrives later in the
				// handler.
				return 0;
			}
		});
	
	}
	/**
	 * 获取并显示反馈话题
	 */
	private void getFeedbackTopic() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		sendparams.put("user_id", CINAPP.getInstance().getUserId());
		client.get("https://app.platform.example/index.php?s=/api2/topic/feedback",sendparams, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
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
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("aaa", response.toString());
				Gson gson = new Gson();
				// Parsed twice: WebResponse to check the code, then Root for the topic list.
				WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
				if (webResponse.getCode() == 200) {
					Root root=gson.fromJson(response.toString(), Root.class);
					//显示反馈话题结果
					ImageLoader.getInstance().displayImage(root.getData().get(0).getLogo(), topic_item_icon,options);
					topic_item_title.setText(root.getData().get(0).getTitle());
					topic_item_focusnum.setText(root.getData().get(0).getFocus_count()+"人已关注");
					topic_item_postnum.setText(root.getData().get(0).getPost_count()+"条帖子");
					// The today count and the comment string are appended directly after the
					// label, with nothing between them.
					topic_item_today_post.setText("今日   "+root.getData().get(0).getToday_post_count()+root.getData().get(0).getToday_post_comment());
					// Copies the first topic's fields into a final Data so the click listener can
					// capture them.
					final Data data=new Data();
					data.setTitle(root.getData().get(0).getTitle());
					data.setLogo(root.getData().get(0).getLogo());
					data.setId(root.getData().get(0).getId());
					data.setFocus_count(root.getData().get(0).getFocus_count());
					data.setPost_count(root.getData().get(0).getPost_count());
					// Attached only after a 200 reply, so tapping the card earlier does nothing.
					rrl_topic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							intent.setClass(SuggestionActivity.this, TopicActivity.class);
							Bundle bundle=new Bundle();
							// tid is stored as Serializable, so it keeps whatever type getId
							// returns.
							bundle.putSerializable("tid", data.getId());
							bundle.putInt("isFocus", 0);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
			}

		});
	}
}
