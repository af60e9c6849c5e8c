/*
 * Shows the user's subscriptions in a pull-to-refresh list. init loads once on start, and pulling
 * down or up both run the same full reload, since getDingyueData sends no page parameter. Each
 * reply with code 200 replaces dingyueList with fresh DingYueEntity copies, and the adapter,
 * created on the first success, redraws from it. A loading dialog is opened per request and closed
 * together with the refresh indicator when the reply is handled.
 */
package com.hg707.platform.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.bean.DingYueEntity;
import com.hg707.platform.gson.article.DingYueResponse;
import com.hg707.platform.news.DingYueAdapter;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class SubscribeActivity extends BaseActivity {

	private PullToRefreshListView mPullRefreshListView;
	private DingYueAdapter dingYueAdapter;
	/**
	 * Handed to DingYueAdapter once and then cleared and refilled in place, so the same adapter
	 * keeps seeing the current contents.
	 */
	private ArrayList<DingYueEntity> dingyueList = new ArrayList<DingYueEntity>();
	private ListView mListView;
	/**
	 * Replaced by each openLoading call; callbacks dismiss whichever dialog the field holds when
	 * they run.
	 */
	private CustomDialog customDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		init();
	}
	
	private void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.prlv);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setAlwaysDrawnWithCacheEnabled(true);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getDingyueData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up reloads the whole list too, so it never appends a further page.
				getDingyueData();
			}
		});

		mListView = mPullRefreshListView.getRefreshableView();
		// A transparent selector removes the default pressed highlight on rows.
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		getDingyueData();
	}
	
	/**
	 * Each call opens a new loading dialog before the request. customDialog is dismissed once the
	 * reply is handled, or when the request fails on the network.
	 */
	private void getDingyueData() {
		openLoading();
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		client.get("https://app.platform.example/index.php?s=/api2/Media/getlist", params,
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

						DingYueResponse responseJson = gson.fromJson(
								response.toString(), DingYueResponse.class);
						if (responseJson.getCode() == 200) {

							// Clearing first makes a refresh replace entries rather than duplicate
							// them: five subscriptions fetched twice still show five rows.
							dingyueList.clear();

							// Copies each response item field by field into a DingYueEntity, the
							// type the adapter is built with.
							for (int i = 0; i < responseJson.getData().size(); i++) {
								DingYueEntity news = new DingYueEntity();
								news.setId(responseJson.getData().get(i)
										.getId());
								news.setMedia_id(responseJson.getData().get(i)
										.getMedia_id());
								news.setUser_id(responseJson.getData().get(i)
										.getUser_id());
								news.setAvatar(responseJson.getData().get(i)
										.getAvatar());
								news.setCategory_id(responseJson.getData()
										.get(i).getCategory_id());
								news.setMedia_name(responseJson.getData()
										.get(i).getMedia_name());
								news.setTel(responseJson.getData().get(i)
										.getTel());
								news.setCategory(responseJson.getData().get(i)
										.getCategory());
								news.setLast_time(responseJson.getData().get(i)
										.getLast_time());
								news.setLast_title(responseJson.getData().get(i)
										.getLast_title());
								news.setNo_read_count(responseJson.getData()
										.get(i).getNo_read_count());
								dingyueList.add(news);
							}
							Log.i("info", dingyueList.size() + "xxxxxxxxxxxx");
							// The adapter is built lazily on the first successful reply and reused
							// afterwards.
							if (dingYueAdapter == null) {
								dingYueAdapter = new DingYueAdapter(
										SubscribeActivity.this, dingyueList);
								mListView.setAdapter(dingYueAdapter);
							}
							dingYueAdapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
							customDialog.dismiss();
						} else {
							// A non-200 code keeps the previous rows on screen but still ends the
							// refresh and closes the dialog.
							mPullRefreshListView.onRefreshComplete();
							customDialog.dismiss();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						mPullRefreshListView.onRefreshComplete();
						customDialog.dismiss();
					}

				});
	}
	
	/**
	 * Creates and shows a new dialog on every call; touching outside it does not close it.
	 */
	public void openLoading(){
		customDialog = new CustomDialog(this, "加载中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}
}
