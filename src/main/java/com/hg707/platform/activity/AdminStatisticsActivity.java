/*
 * Shows one moderator's profile header and a per-period activity list. onCreate reads the uid,
 * role type, avatar URL and name from the Intent. init inflates a header view, fills its avatar,
 * name and role label, and attaches it to the ListView. It then fires two independent POSTs keyed
 * by uid: the census call fills the header counters, and the statistic call appends rows to the
 * shared list that backs the inner adapter. Each response is parsed once as a generic envelope to
 * check for code 200 and then parsed again into its typed class.
 */
package com.hg707.platform.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetAdminNum;
import com.hg707.platform.gson.GetStatistic;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AdminStatisticsActivity extends BaseActivity{
	private ListView swipe_list;
	private View add_headview;
	private RoundImageView icon;
	private TextView tv_name;
	private TextView post_count;
	private TextView replies_count;
	private TextView time;
	private TextView operation_count;
	private TextView last_login_time;
	private TextView ctime;
	private Button btn_topic_focus;
	/**
	 * Backing data for AdminStatisticsAdapter. It is filled only by getStatistics and must change
	 * on the UI thread followed by notifyDataSetChanged.
	 */
	private List<GetStatistic.Data> lists = new ArrayList<GetStatistic.Data>();
	private AdminStatisticsAdapter adapter;
	private int uid;
	private int type;
	private String avatar;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_statistics);
		// Missing extras default to uid 0 and type 0; avatar and name may be null.
		uid = getIntent().getIntExtra("uid", 0);
		type = getIntent().getIntExtra("type", 0);
		avatar = getIntent().getStringExtra("avatar");
		name = getIntent().getStringExtra("name");
		init();
	}
	
	private void init() {
		swipe_list = (ListView) findViewById(R.id.swipe_list);
		// Inflated with no parent, so the header is created without a parent's layout parameters.
		add_headview = LayoutInflater.from(this).inflate(R.layout.add_headview, null);
		icon = (RoundImageView) add_headview.findViewById(R.id.icon);
		ImageLoader.getInstance().displayImage(avatar, icon);
		tv_name = (TextView) add_headview.findViewById(R.id.tv_name);
		tv_name.setText(name);
		post_count = (TextView) add_headview.findViewById(R.id.post_count);
		replies_count = (TextView) add_headview.findViewById(R.id.replies_count);
		time = (TextView) add_headview.findViewById(R.id.time);
		operation_count = (TextView) add_headview.findViewById(R.id.operation_count);
		last_login_time = (TextView) add_headview.findViewById(R.id.last_login_time);
		ctime = (TextView) add_headview.findViewById(R.id.ctime);
		btn_topic_focus = (Button) add_headview.findViewById(R.id.btn_topic_focus);
		// Type 1 labels the button "版主" and type 2 "小版主"; any other type leaves the layout's own
		// button text.
		if(type == 1){
			btn_topic_focus.setText("版主");
		}else if(type == 2){
			btn_topic_focus.setText("小版主");
		}
		// Safe to start before the header is attached: the response arrives asynchronously and
		// writes straight into the TextView fields already looked up.
		getCensus();
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		swipe_list.addHeaderView(add_headview);
		adapter = new AdminStatisticsAdapter();
		swipe_list.setAdapter(adapter);
		getStatistics();
	}
	
	private void getCensus(){
		AsyncHttpClient sendclient = new AsyncHttpClient(false,80,443);
		RequestParams sendparams = new RequestParams();
		sendparams.put("uid", uid);
		sendclient.post("https://app.portal.example/index.php?s=/api2/user/census", sendparams,
			new JsonHttpResponseHandler() {
			
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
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
				public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Gson gson = new Gson();
					// The first parse only reads the code. Any code other than 200 leaves the
					// header at its layout defaults.
					ReturnData returnData = gson.fromJson(response.toString(),ReturnData.class);
					if(returnData.getCode() == 200){
						GetAdminNum getAdminNum = gson.fromJson(response.toString(),GetAdminNum.class);
						post_count.setText(getAdminNum.getData().getPost_count() + "");
						replies_count.setText(getAdminNum.getData().getReplies_count() + "");
						// Minutes get the suffix "分钟" and operations "次". For example, time 30
						// shows as "30分钟".
						time.setText(getAdminNum.getData().getTime() + "分钟");
						operation_count.setText(getAdminNum.getData().getOperation_count() + "次");
						// The login and creation times are shown exactly as the server sends them.
						last_login_time.setText(getAdminNum.getData().getLast_login_time());
						ctime.setText(getAdminNum.getData().getCtime());
					}
				}
				
			});
	}
	
	
	private void getStatistics(){
		AsyncHttpClient sendclient = new AsyncHttpClient(false,80,443);
		RequestParams sendparams = new RequestParams();
		sendparams.put("uid", uid);
		sendclient.post("https://app.portal.example/index.php?s=/api2/user/statistic", sendparams,
			new JsonHttpResponseHandler() {
			
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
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
				public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Gson gson = new Gson();
					ReturnData returnData = gson.fromJson(response.toString(),ReturnData.class);
					if(returnData.getCode() == 200){
						GetStatistic getStatistic = gson.fromJson(response.toString(),GetStatistic.class);
						// Appends rather than replaces. init calls it once per activity creation,
						// so the rows appear once.
						lists.addAll(getStatistic.getData());
						adapter.notifyDataSetChanged();
					}
				}
				
			});
	}
	
	
	private class AdminStatisticsAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return lists.size();
		}
		
		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The ListView wraps this adapter to account for the header, so position here already
			// indexes lists from 0.
			return position;
		}
		
		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicItem topicItem;
			// Reuses the recycled row and its cached holder, so each row looks up its views only
			// once.
			if(convertView == null){
				topicItem = new TopicItem();
				convertView = LayoutInflater.from(AdminStatisticsActivity.this).inflate(R.layout.item_admin_statistics, null);
				topicItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				topicItem.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
				topicItem.tv_publish = (TextView) convertView.findViewById(R.id.tv_publish);
				topicItem.tv_manage = (TextView) convertView.findViewById(R.id.tv_manage);
				convertView.setTag(topicItem);
			}else{
				topicItem = (TopicItem) convertView.getTag();
			}
			// The period title goes into the view named tv_date.
			topicItem.tv_date.setText(lists.get(position).getTitle());
			// Each row reads a nested count object. For example, a comment_count of 3 shows "回复
			// 3".
			topicItem.tv_reply.setText("回复 " + lists.get(position).getCount().getComment_count());
			topicItem.tv_publish.setText("发布 " + lists.get(position).getCount().getTopic_count());
			topicItem.tv_manage.setText("管理操作 " + lists.get(position).getCount().getOperation_count());
			return convertView;
		}
		
		/**
		 * View holder stored in the row's tag, holding the four TextViews that getView fills.
		 */
		class TopicItem{
			TextView tv_date;
			TextView tv_reply;
			TextView tv_publish;
			TextView tv_manage;
		}
	}
}
