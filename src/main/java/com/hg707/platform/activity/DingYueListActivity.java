/*
 * Shows the paged article list of one media source, with a follow toggle and navigation to that
 * source's user page. onCreate reads the media id, follow flag and adv flag from the launching
 * Intent, then initView wires the views, sends a visit report, sets up pull-to-refresh, opens the
 * loading dialog and calls getData for page 1. getData and the pull listeners share page, newsList
 * and customDialog: pulls move page, and getData's callbacks fill newsList, refresh the adapter
 * and dismiss the dialog.
 */
package com.hg707.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.bean.NewsEntity;
import com.hg707.platform.gson.article.Response;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.news.NewsAdapter;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DingYueListActivity extends Activity implements View.OnClickListener {

	/**
	 * When 1, leaving through the back image or the back key starts MainActivity before finishing.
	 */
	private int adv;

	private TextView focus_tv;
	ImageView back_iv;
	ImageView user_iv;
	private CustomDialog customDialog;
	/**
	 * One-based page sent to articleList: pull-down resets it, pull-up may advance it, and a
	 * failed pull-up steps it back.
	 */
	private int page = 1;



	NewsAdapter mAdapter;
	/**
	 * The adapter is built once around this same list, so callbacks change it in place and then
	 * call notifyDataSetChanged.
	 */
	ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
	ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * 0 shows the "关注" label and any other value shows "已关注". After that, the label text itself is
	 * the follow state the focus click reads.
	 */
	private int isFocus;
	private String media_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);

		adv = getIntent().getIntExtra("adv", 0);
		media_id = getIntent().getStringExtra("media_id");
		isFocus = getIntent().getIntExtra("isFocus",0);
		Log.e("aaa", media_id+"2222222222222222222222222");
		initView();
	}



	private void initView() {

		focus_tv = (TextView)findViewById(R.id.focus_tv);
		back_iv = (ImageView) findViewById(R.id.back_iv);
		user_iv = (ImageView) findViewById(R.id.user_iv);
		user_iv.setOnClickListener(this);
		back_iv.setOnClickListener(this);
		focus_tv.setOnClickListener(this);
		if(isFocus == 0){
			focus_tv.setText("关注");
		}else{
			focus_tv.setText("已关注");
		}
		// Reports a visit to this media source with the media and user ids. The reply is parsed,
		// but the list does not depend on it.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams paramsClick = new RequestParams();
		paramsClick.put("media_id", media_id);
		paramsClick.put("user_id", CINAPP.getInstance().getUserId());
		client.get("https://app.newsplatform.example/index.php?s=/api2/Media/click",paramsClick, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Gson gson = new Gson();
				Response responseJson = gson.fromJson(response.toString(), Response.class);
				if (responseJson.getCode() == 200) {

				}
			}

		});







		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.prlv);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setAlwaysDrawnWithCacheEnabled(true);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								DingYueListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Resetting to page 1 makes onSuccess clear newsList before the reloaded
						// first page is added.
						page = 1;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With 20 items, page goes to 3. With 27 items, page stays put and the
						// same page is requested again, which onSuccess then declines to append.
						if (newsList.size() % 10 == 0)// 列表条数是10的倍数时才翻到下一页
						{
							page++;
						}
						getData();
					}

				});
		mListView = mPullRefreshListView.getRefreshableView();

		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The dialog must exist before getData runs, because every getData callback dismisses
		// customDialog.
		openLoading();
		getData();

	}


	/**
	 * Requests one page of 10 articles for the current page value. On code 200 it maps each
	 * returned item into a NewsEntity appended to newsList; on any reply or failure it ends the
	 * refresh animation and dismisses the loading dialog.
	 */
	public void getData(){
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("media_id", media_id);
		params.put("user_id", CINAPP.getInstance().getUserId());
		params.put("page", page);
		params.put("page_size", 10);
		client.get("https://app.newsplatform.example/index.php?s=/api2/Media/articleList",params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Gson gson = new Gson();
				Response responseJson = gson.fromJson(response.toString(), Response.class);
				if (responseJson.getCode() == 200) {
					// Only the first page replaces the list; later pages append to it.
					if (page == 1){
						newsList.clear();
					}
					// A size that is not a multiple of 10 means an earlier page came back short.
					// For example, 27 items skip appending and switch the pull-up label instead,
					// so a repeated page is not added twice.
					if (newsList.size() % 10 == 0)// 列表条数是10的倍数时才追加数据
						for (int i = 0; i < responseJson.getData().size(); i++) {
							NewsEntity news = new NewsEntity();
							news.setId(responseJson.getData().get(i).getId());
							news.setNewsId(responseJson.getData().get(i).getId());
							news.setCollectStatus(false);
							news.setCommentNum(responseJson.getData().get(i).getComment_total());
							news.setInterestedStatus(true);
							news.setLikeStatus(true);
							news.setReadStatus(false);
							news.setNewsCategory(responseJson.getData().get(i).getCategory_name());
							news.setNewsCategoryId(responseJson.getData().get(i).getCategory_id());
							news.setTitle(responseJson.getData().get(i).getTitle());
							news.setPublishTime(responseJson.getData().get(i).getCreate_time());
							news.setReadStatus(false);
							news.setSource(responseJson.getData().get(i).getAuthor_name());
							news.setSummary(responseJson.getData().get(i).getContent());
							// mark records the item's position within this response, restarting at
							// 0 for each page.
							news.setMark(i);
							news.setIsLarge(false);
							List<String> url_list = new ArrayList<String>();
							// Only a single cover can mark the item large, when its width exceeds
							// its height by at least 360. For example, 1080x640 gives 440, which
							// is large, while 800x600 gives 200, which is not.
							if(responseJson.getData().get(i).getCover().size() == 1){
								if (responseJson.getData().get(i).getCover().get(0).getWidth() - responseJson.getData().get(i).getCover().get(0).getHeight() >= 360) {
									news.setIsLarge(true);
								}
							}
							// Every cover URL is kept in order, whether or not the item is large.
							for (int j = 0; j < responseJson.getData().get(i).getCover().size(); j++) {
								url_list.add(responseJson.getData().get(i).getCover().get(j).getImg_url());
								
							}
							news.setPicList(url_list);

							newsList.add(news);
						}
					else {
						// Changes the pull-up refreshing label only. Later pull-ups still send
						// requests.
						mPullRefreshListView.getLoadingLayoutProxy(false, true)
								.setRefreshingLabel("没有更多数据了");
					}

					// The adapter is created on the first successful reply and reused afterwards.
					if (mAdapter == null) {
						mAdapter = new NewsAdapter(DingYueListActivity.this, newsList);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
					customDialog.dismiss();
				} else {
					mPullRefreshListView.onRefreshComplete();
					customDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed pull-up gives back the page it moved to.
				if (page > 1 && newsList.size() % 10 == 0) {
					// For example, 20 items and a pull-up that moved page to 3: a failure restores
					// 2, so the next pull-up asks for page 3 again.
					page--;
				}
				mPullRefreshListView.onRefreshComplete();
				customDialog.dismiss();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				// adv of 1 means no earlier screen is assumed, so MainActivity is started before
				// this one finishes.
				if (adv == 1) {
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(i);
				}
				finish();

				break;
			case R.id.user_iv:

				Intent intent = new Intent();
				intent.setClass(this,UserActivity.class);
				intent.putExtra("media_id" , this.media_id);
				startActivity(intent);

				break;
			case R.id.focus_tv:
				AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
				RequestParams paramslist = new RequestParams();
				paramslist.put("user_id", CINAPP.getInstance().getUserId());
				paramslist.put("media_id",media_id);
				// The same request is sent whether the user is following or not; only the reply
				// decides how the label changes.
				client.post("https://app.newsplatform.example/index.php?s=/api2/Media/focus", paramslist, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						Log.i("info",response.toString() +"========");
						WebResponse focusResponse = gson.fromJson(response.toString(), WebResponse.class);

						if (focusResponse.getCode() == 200) {
							// On success the label flips from its current text. Any other code
							// leaves it as it is, and the server message is toasted in both cases.
							if("已关注".equals(focus_tv.getText().toString())){
								focus_tv.setText("关注");
							}else{
								focus_tv.setText("已关注");
							}
							Toast.makeText(DingYueListActivity.this, focusResponse.getMsg(), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(DingYueListActivity.this, focusResponse.getMsg(), Toast.LENGTH_LONG).show();
						}
					}

				});
				break;
			default:
				break;
		}

	}


	/**
	 * Creates a new dialog on each call and blocks outside touches until a getData callback
	 * dismisses it.
	 */
	public void openLoading(){
		customDialog = new CustomDialog(this,"加载中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back image and returns true so the default back handling does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (adv == 1) {
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
