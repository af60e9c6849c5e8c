/*
 * Shows a topic's title and summary, its two lists of moderators, and an apply button whose state
 * reflects the current user's application. onResume calls getData each time the screen comes to
 * the front, so returning from TopicApplyActivity fetches everything again. getData sends two
 * independent GET requests whose callbacks may finish in either order. One fills the text and sets
 * the button from apply_status; the other refills bigList and smallList behind the two adapters
 * and also disables the button when the user is in the small list. Tapping a moderator row opens
 * AdminStatisticsActivity for that user.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.moderator.Data;
import com.hg707.platform.gson.moderator.Moderator;
import com.hg707.platform.gson.moderator.Response;
import com.hg707.platform.gson.moderator.SmallModerator;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.gson.topic.ResponseObject;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TopicInfoActivity extends BaseActivity implements View.OnClickListener {
	private int tid;
	private TextView title_txt;
	private TextView content_txt;
	private ListViewForScrollView lv_moderator;
	private ListViewForScrollView lv_moderator_small;
	private BigAdapter bigAdapter;
	private SmallAdapter smallAdapter;
	private Button btn_apply;
	/**
	 * Shared by the row click handlers of both adapters; each tap overwrites it with a new Intent
	 * just before starting it.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_info);
		initView();
	}

	protected void onResume() {
		super.onResume();
		getData();
	}

	private void initView() {
		// Defaults to 0 when the extra is missing. The same value goes to both requests and to
		// TopicApplyActivity.
		tid=getIntent().getIntExtra("tid", 0);
		title_txt=(TextView) findViewById(R.id.title_txt);
		content_txt=(TextView) findViewById(R.id.content_txt);
		lv_moderator=(ListViewForScrollView) findViewById(R.id.lv_moderator);
		bigAdapter=new BigAdapter();
		lv_moderator.setAdapter(bigAdapter);
		lv_moderator_small=(ListViewForScrollView) findViewById(R.id.lv_moderator_small);
		smallAdapter=new SmallAdapter();
		lv_moderator_small.setAdapter(smallAdapter);
		btn_apply=(Button) findViewById(R.id.btn_apply);
	}

	private void initData() {
		getData();
	}

	/**
	 * Both adapters read these fields on every call and hold no copy of their own. getData can
	 * therefore replace the list objects, and a later notifyDataSetChanged shows the new ones.
	 */
	private List<Moderator> bigList=new ArrayList<>();
	private List<SmallModerator> smallList=new ArrayList<>();
	private void getData() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params=new RequestParams();
		Log.e("topicinforequest",CINAPP.getInstance().getUserId()+"+"+tid);
		params.put("user_id",CINAPP.getInstance().getUserId());
		params.put("id",tid);
		client.get("https://app.platform.example/index.php?s=/api2/Topic/topicInfo ", params, new JsonHttpResponseHandler() {
			public void onStart() {
				super.onStart();
			};
			public void onFinish() {
				super.onFinish();
			};
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				com.umeng.socialize.utils.Log.e("topicinfo", response.toString());
				super.onSuccess(statusCode, headers, response);
				Gson gson=new Gson();
				WebResponse webResponse=gson.fromJson(response.toString(), WebResponse.class);
				// Any other code leaves the title, summary and button as the layout set them.
				if(webResponse.getCode()==200){
					ResponseObject responseJson=gson.fromJson(response.toString(), ResponseObject.class);
					title_txt.setText(responseJson.getData().getTitle());
					content_txt.setText(responseJson.getData().getSummary());
					// 0: application under review, 1: application approved
					switch (responseJson.getData().getApply_status()){
						// A status other than 0 or 1 matches no case, so the button stays
						// clickable with its layout text.
						case 0:
							btn_apply.setClickable(false);
							btn_apply.setText("正在审核中");
							btn_apply.setBackground(getResources().getDrawable(R.drawable.circle_corner_btn_apply));
							break;
						case 1:
							btn_apply.setClickable(false);
							btn_apply.setText("已通过申请");
							btn_apply.setBackground(getResources().getDrawable(R.drawable.circle_corner_btn_apply));
							break;
					}

				}
				
				
			};
		});
		// Uses a separate client and params object. This request runs alongside the topicInfo
		// request and does not wait for it.
		AsyncHttpClient sendclient = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams=new RequestParams();
		sendparams.put("tid",tid);
		sendclient.get("https://app.platform.example/index.php?s=/api2/Topic/moderator", sendparams, new JsonHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
					}
					public void onStart() {
						super.onStart();
					};
					public void onFinish() {
						super.onFinish();
					};
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				com.umeng.socialize.utils.Log.e("getNoFocusTopic",response.toString());
				// Clearing first means that when the code is not 200 the lists end up empty. The
				// refresh below then shows no rows instead of rows from an earlier load.
				bigList.clear();
				smallList.clear();
				Gson gson=new Gson();
				Response moderatorResponse=gson.fromJson(response.toString(), Response.class);
				if(moderatorResponse.getCode()==200){
					Data data=moderatorResponse.getData();
					// Replaces the field references with the lists parsed from the response; the
					// lists that were just cleared are no longer used.
					bigList=data.getModerator();
					smallList=data.getSmall_moderator();


					// Suppose this callback runs after the topicInfo one: a user listed here ends
					// with the approved label even when apply_status was 0. If it runs first,
					// apply_status 0 later replaces that label with the pending one.
					for(int i =0;i<smallList.size();i++){
						SmallModerator sm=smallList.get(i);
						if(sm.getUser_id()==CINAPP.getInstance().getUserId()){
							btn_apply.setClickable(false);
							btn_apply.setText("已通过申请");
							btn_apply.setBackground(getResources().getDrawable(R.drawable.circle_corner_btn_apply));
						}
					}
				}

				// Runs whether or not the code was 200, so both lists redraw after every response.
				bigAdapter.notifyDataSetChanged();
				smallAdapter.notifyDataSetChanged();
			};
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Opens the application form for this tid without waiting for a result; onResume reloads the
	 * data when the user comes back.
	 */
	public void apply(View v){
		Intent intent=new Intent();
		intent.setClass(TopicInfoActivity.this,TopicApplyActivity.class);
		intent.putExtra("tid",tid);
		startActivity(intent);
	}
	/**
	 * Builds the rows for smallList; each row opens AdminStatisticsActivity with type 2.
	 */
	private class SmallAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return smallList.size();
		}

		@Override
		public Object getItem(int position) {
			return smallList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SmallModerator data = smallList.get(position);
			TopicItem topicItem;
			// A row is inflated only when no recycled view is offered. Its icon and title are
			// cached in a TopicItem tag, so recycled rows skip findViewById.
			if (convertView == null) {
				topicItem = new TopicItem();
				convertView = LayoutInflater.from(TopicInfoActivity.this).inflate(R.layout.item_moderator_small, null);
				topicItem.icon = (RoundImageView) convertView.findViewById(R.id.icon);
				topicItem.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(topicItem);
			} else {
				topicItem = (TopicItem) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(data.getAvatar(),topicItem.icon);
			topicItem.title.setText(data.getUsername());
			// A new listener is attached on every bind and captures this position's moderator, so
			// a recycled view opens the right user.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent=new Intent(TopicInfoActivity.this,AdminStatisticsActivity.class);
					intent.putExtra("uid", data.getUser_id());
					intent.putExtra("avatar", data.getAvatar());
					intent.putExtra("name", data.getUsername());
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	/**
	 * Follows the same row logic as SmallAdapter but over bigList, using item_moderator and type
	 * 1.
	 */
	private class BigAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bigList.size();
		}

		@Override
		public Object getItem(int position) {
			return bigList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Moderator data = bigList.get(position);
			TopicItem topicItem;
			if (convertView == null) {
				topicItem = new TopicItem();
				convertView = LayoutInflater.from(TopicInfoActivity.this).inflate(R.layout.item_moderator, null);
				topicItem.icon = (RoundImageView) convertView.findViewById(R.id.icon);
				topicItem.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(topicItem);
			} else {
				topicItem = (TopicItem) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(data.getAvatar(),topicItem.icon);
			topicItem.title.setText(data.getUsername());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent=new Intent(TopicInfoActivity.this,AdminStatisticsActivity.class);
					intent.putExtra("uid", data.getUser_id());
					intent.putExtra("avatar", data.getAvatar());
					intent.putExtra("name", data.getUsername());
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * View holder that both adapters store as each row's tag.
	 */
	class TopicItem {
		RoundImageView icon;
		TextView title;
	}

}
