/*
 * Shows a news category as a web page inside a WebView and loads article and media lists from the
 * same server into pull-to-refresh list adapters. initweb sets up caching, loads the category page
 * with the user token, and registers four JavaScript bridges that open native screens. initData,
 * getData and getDingyueData each send an asynchronous GET request and turn the JSON reply into
 * entity lists. Those lists, the adapters, the current page and a lazily found
 * PullToRefreshListView are shared by every callback. The handler sends both of its message codes
 * to initData.
 */
package com.hg707.platform.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.activity.AddFocusActivity;
import com.hg707.platform.activity.ArtileActivity;
import com.hg707.platform.activity.LoginActivity;
import com.hg707.platform.activity.TopicActivity;
import com.hg707.platform.activity.WebsActivity2;
import com.hg707.platform.bean.DingYueEntity;
import com.hg707.platform.bean.NewsEntity;
import com.hg707.platform.gson.article.DingYueResponse;
import com.hg707.platform.gson.article.Response;
import com.hg707.platform.sqlite.MySQLite_Content;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A fragment configured through the arguments "text", "id" and "type", all read in onCreate.
 */
public class NewsFragment extends Fragment {

	/**
	 * Backing list for mAdapter, so it is refilled in place and never replaced.
	 */
	ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
	/**
	 * Backing list for dingYueAdapter, cleared and refilled in place on each successful media-list
	 * response.
	 */
	ArrayList<DingYueEntity> dingyueList = new ArrayList<DingYueEntity>();

	/**
	 * Created by openLoading and dismissed in onPageFinished, so it must exist before any page
	 * finishes loading.
	 */
	private CustomDialog customDialog;

	NewsAdapter mAdapter;
	DingYueAdapter dingYueAdapter;

	private WebView webview;

	/**
	 * Tab label from the arguments; initData compares it with a fixed label to decide which
	 * request to send.
	 */
	String text;
	/**
	 * Category id used both in the web page URL and as the category_id request parameter.
	 */
	int id;
	/**
	 * When 0, initweb shows the loading dialog while the first page loads.
	 */
	int type;

	/**
	 * One-based page number sent to the server, reset or advanced by getData.
	 */
	private int page = 1;

	/**
	 * The keyword and category from the most recent getData call.
	 */
	String _keyword = "";
	int _category;

	/**
	 * Prefix for the page URL, which ends with the category id; its host also decides which links
	 * stay inside the WebView.
	 */
	private String url = "https://app.newsportal.example/index.php/Api2/Index/index?category_id=";

	/**
	 * Root view set in onCreateView; the handler passes it to initData to find the refresh list.
	 */
	View view;

	Activity activity;
	private MySQLite_Content sqlite;

	private PullToRefreshListView mPullRefreshListView;

	ListView mListView;

	ImageView detail_loading;
	private EditText searchEditText;

	/**
	 * Message codes for the handler; both trigger the same initData call.
	 */
	public static final int SET_NEWSLIST = 0x00;
	public static final int SET_DINGYUELIST = 0x01;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		text = args != null ? args.getString("text") : "";
		id = args != null ? args.getInt("id") : 0;
		type = args != null ? args.getInt("type") : 0;
		sqlite = new MySQLite_Content(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so any layout parameters on the layout root are not applied by
		// this call.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		initweb(view);
		Log.e("aaa", "id=" + id + "----------------");
		Log.e("aaa", "text=" + text + "----------------");
		return view;
	}

	/**
	 * Appended to the app's private files directory to form the WebView database and app cache
	 * location.
	 */
	private static final String APP_CACHE_DIRNAME = "/webcache";

	@SuppressLint("SetJavaScriptEnabled")
	private void initweb(View view) {
		// Must run before the show call below, because openLoading is what creates customDialog.
		openLoading();
		if (type == 0) {
			customDialog.show();
		}
		
		webview = (WebView) view.findViewById(R.id.webview);
		webview.setVerticalScrollBarEnabled(false);

		webview.getSettings().setJavaScriptEnabled(true);

		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Without a network the WebView prefers cached copies, so pages seen before can still
		// appear offline; otherwise the default cache rules apply.
		if (false == CommonUtils.isNetworkAvailable(NewsFragment.this
				.getActivity())) {
			Toast.makeText(NewsFragment.this.getActivity(), "请检查您的网络连接！",
					Toast.LENGTH_SHORT).show();
			webview.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {

			webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		// The same directory under getFilesDir is used for both the database path and the app
		// cache path.
		String cacheDirPath = getActivity().getFilesDir().getAbsolutePath()
				+ APP_CACHE_DIRNAME;

		webview.getSettings().setDatabasePath(cacheDirPath);
		webview.getSettings().setAppCachePath(cacheDirPath);

		webview.getSettings().setAppCacheEnabled(true);

		// With id 5 the requested URL becomes the prefix followed by "5&token=" and then the token
		// held by CINAPP.
		webview.loadUrl(url + id + "&token=" + CINAPP.getInstance().getToken());

		// Injectable JavaScript interface for web app
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void article_info(int id) {
				Intent intent = new Intent(getActivity(),
						ArtileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("id", id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}, "article3");

		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void dolist(int id, int is_focus) {
				Intent intent = new Intent(getActivity(),
						TopicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("tid", id);
				bundle.putInt("isFocus", is_focus);
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}, "article1");

		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void domore() {
				// A user id of -1 marks that nobody is logged in, so the login screen opens in
				// place of AddFocusActivity.
				if (CINAPP.getInstance().getUserId() != -1) {
					startActivity(new Intent(getActivity(),
							AddFocusActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							LoginActivity.class));
				}
			}
		}, "mores");

		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void web_url(String url) {
				Intent intent = new Intent(getActivity(),
						WebsActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("url", url);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}, "web");

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages of the app's server open here, with the bridges; other sites open in the
				// browser.
				if (Uri.parse(NewsFragment.this.url).getHost().equals(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Also runs when type is not 0 and the dialog was never shown.
				customDialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description,
						failingUrl);
				// Replaces the failed page by loading an empty URL.
				webview.loadUrl("");
			}

		});
	}

	/**
	 * Uses view only to find the refresh list the first time it is needed.
	 */
	private void initData(View view) {
		// The label decides between the media list request and the article list request.
		if ("订阅".equals(text)) {
			// For a logged-out user no request is sent and the refresh spinner is stopped at once.
			if (-1 != CINAPP.getInstance().getUserId()) {
				// The arguments turn off the "fix no HTTP response" option and set the HTTP and
				// HTTPS ports to 80 and 443.
				AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
				RequestParams params = new RequestParams();
				params.put("uid", CINAPP.getInstance().getUserId());

				client.get("https://app.newsportal.example/index.php?s=/api2/Media/getlist",
						params, new JsonHttpResponseHandler() {
							// 开始
							@Override
							public void onStart() {
								super.onStart();
							}

							// 结束
							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onSuccess(int statusCode,
									org.apache.http.Header[] headers,
									JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								Gson gson = new Gson();
								DingYueResponse responseJson = gson.fromJson(
										response.toString(),
										DingYueResponse.class);
								// Only code 200 updates the list; any other code leaves the old
								// list in place and the spinner running.
								if (responseJson.getCode() == 200) {
									detail_loading.setVisibility(View.GONE);
									dingyueList.clear();
									for (int i = 0; i < responseJson.getData()
											.size(); i++) {
										DingYueEntity dingyue = new DingYueEntity();
										dingyue.setId(responseJson.getData()
												.get(i).getId());
										dingyue.setMedia_id(responseJson.getData()
												.get(i).getMedia_id());
										dingyue.setUser_id(responseJson.getData()
												.get(i).getUser_id());
										dingyue.setAvatar(responseJson.getData()
												.get(i).getAvatar());
										dingyue.setCategory_id(responseJson
												.getData().get(i)
												.getCategory_id());
										dingyue.setMedia_name(responseJson
												.getData().get(i)
												.getMedia_name());
										dingyue.setTel(responseJson.getData()
												.get(i).getTel());
										dingyue.setCategory(responseJson.getData()
												.get(i).getCategory());
										dingyue.setLast_time(responseJson.getData()
												.get(i).getLast_time());
										dingyue.setLast_title(responseJson
												.getData().get(i)
												.getLast_title());
										dingyue.setNo_read_count(responseJson
												.getData().get(i)
												.getNo_read_count());
										dingyueList.add(dingyue);
									}
									// The adapter is built once and bound to mListView; later
									// replies only refill dingyueList and notify it.
									if (dingYueAdapter == null) {
										dingYueAdapter = new DingYueAdapter(
												activity, dingyueList);
										mListView.setAdapter(dingYueAdapter);
									}
									dingYueAdapter.notifyDataSetChanged();
									if (mPullRefreshListView == null) {
										mPullRefreshListView = (PullToRefreshListView) view
												.findViewById(R.id.prlv);
									}
									mPullRefreshListView.onRefreshComplete();
								}
							}
						});
			} else {
				if (mPullRefreshListView == null) {
					mPullRefreshListView = (PullToRefreshListView) view
							.findViewById(R.id.prlv);
				}
				mPullRefreshListView.onRefreshComplete();
			}
		} else {
			// Cleared before the request is sent, so the list is empty until the reply arrives.
			newsList.clear();

			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			RequestParams params = new RequestParams();
			params.put("category_id", id);
			// Sends the current page value without changing it; only getData advances page.
			params.put("page", page);
			params.put("page_size", 10);

			client.get("https://app.newsportal.example/index.php?s=/api2/Article/articleList",
					params, new JsonHttpResponseHandler() {
						// 开始
						@Override
						public void onStart() {
							super.onStart();
						}

						// 结束
						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(int statusCode,
								org.apache.http.Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Gson gson = new Gson();
							Response responseJson = gson.fromJson(
									response.toString(), Response.class);
							if (responseJson.getCode() == 200) {
								// Clearing the table before inserting means the sqlite store holds
								// only the most recent successful raw reply.
								sqlite.deleteAll();
								sqlite.insert(response.toString());
								for (int i = 0; i < responseJson.getData()
										.size(); i++) {
									NewsEntity news = new NewsEntity();
									news.setId(responseJson.getData().get(i)
											.getId());
									news.setNewsId(responseJson.getData().get(i)
											.getId());
									news.setCollectStatus(false);
									news.setCommentNum(responseJson.getData()
											.get(i).getComment_total());
									news.setInterestedStatus(true);
									news.setLikeStatus(true);
									news.setReadStatus(false);
									news.setNewsCategory(responseJson.getData()
											.get(i).getCategory_name());
									news.setNewsCategoryId(responseJson
											.getData().get(i).getCategory_id());
									news.setTitle(responseJson.getData().get(i)
											.getTitle());
									news.setPublishTime(responseJson.getData()
											.get(i).getCreate_time());
									news.setReadStatus(false);
									news.setSource(responseJson.getData()
											.get(i).getAuthor_name());
									news.setSummary(responseJson.getData()
											.get(i).getContent());
									// The mark is the item's position within this reply, not
									// within newsList as a whole.
									news.setMark(i);
									news.setIsLarge(false);
									List<String> url_list = new ArrayList<String>();
									// Only an item with exactly one cover can be large: a 640 by
									// 240 cover gives 640 - 240 = 400, which passes 360, while 480
									// by 360 gives 120 and does not.
									if (responseJson.getData().get(i)
											.getCover().size() == 1) {
										if ((responseJson.getData().get(i)
												.getCover().get(0).getWidth() - responseJson
												.getData().get(i).getCover()
												.get(0).getHeight()) >= 360) {
											news.setIsLarge(true);
										}
									}
									// Every cover URL is kept in reply order, whatever the large
									// flag.
									for (int j = 0; j < responseJson.getData()
											.get(i).getCover().size(); j++) {

										url_list.add(responseJson.getData()
												.get(i).getCover().get(j)
												.getImg_url());
									}
									news.setPicList(url_list);
									newsList.add(news);
								}
								if (mAdapter == null) {
									mAdapter = new NewsAdapter(activity,
											newsList);
								}
								mAdapter.notifyDataSetChanged();
								if (mPullRefreshListView == null) {
									mPullRefreshListView = (PullToRefreshListView) view
											.findViewById(R.id.prlv);
								}
								mPullRefreshListView.onRefreshComplete();
							}
						}

						@Override
						public void onFailure(int statusCode,
								org.apache.http.Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
							// A failed request shows a toast but does not stop the refresh
							// spinner.
							Toast.makeText(getActivity(), "服务器正在维护中,请稍等",
									Toast.LENGTH_SHORT).show();

						}
					});

		}
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param category
	 * @param keyword
	 * @param flag
	 */
	public void getData(int category, String keyword, int flag) {
		// flag 0 loads from the first page; any other value loads the next one, so starting from
		// page 1, two calls with flag 1 request page 3.
		if (flag == 0) {
			page = 1;
		} else {
			page++;
		}
		_keyword = keyword;
		_category = category;

		Log.e("_category-----", "" + _category);

		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		Log.e("keyword", keyword);
		Log.e("category_id", "" + category);
		params.put("category_id", category);
		params.put("keyword", _keyword);
		params.put("page", page);
		params.put("page_size", 10);
		// Uses getView(), so this method must be called after onCreateView has returned a view.
		if (mPullRefreshListView == null) {
			mPullRefreshListView = (PullToRefreshListView) getView()
					.findViewById(R.id.prlv);
		}

		client.get("https://app.newsportal.example/index.php?s=/api2/Article/articleList",
				params, new JsonHttpResponseHandler() {
					// 开始
					@Override
					public void onStart() {
						super.onStart();
					}

					// 结束
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						Response responseJson = gson.fromJson(response
								.toString(), Response.class);
						if (responseJson.getCode() == 200) {
							// A fresh load drops the old items before the new page is added; later
							// pages are appended after them.
							if (page == 1) {
								newsList.clear();
							}
							// New items are appended only while the list holds a multiple of 10,
							// meaning every earlier page was full: with 20 items a third page is
							// added, but with 17 the footer shows the no-more-data label.
							if (newsList.size() % 10 == 0) {
								for (int i = 0; i < responseJson.getData()
										.size(); i++) {
									NewsEntity news = new NewsEntity();
									news.setId(responseJson.getData().get(i)
											.getId());
									news.setNewsId(responseJson.getData().get(i)
											.getId());
									news.setCollectStatus(false);
									news.setCommentNum(responseJson.getData()
											.get(i).getComment_total());
									news.setInterestedStatus(true);
									news.setLikeStatus(true);
									news.setReadStatus(false);
									news.setNewsCategory(responseJson.getData()
											.get(i).getCategory_name());
									news.setNewsCategoryId(responseJson
											.getData().get(i).getCategory_id());
									news.setTitle(responseJson.getData().get(i)
											.getTitle());
									news.setPublishTime(responseJson.getData()
											.get(i).getCreate_time());
									news.setReadStatus(false);
									news.setSource(responseJson.getData()
											.get(i).getAuthor_name());
									news.setSummary(responseJson.getData()
											.get(i).getContent());
									news.setMark(i);
									news.setIsLarge(false);
									List<String> url_list = new ArrayList<String>();
									if (responseJson.getData().get(i)
											.getCover().size() == 1) {
										if ((responseJson.getData().get(i)
												.getCover().get(0).getWidth() - responseJson
												.getData().get(i).getCover()
												.get(0).getHeight()) >= 360) {
											news.setIsLarge(true);
										}
									}
									for (int j = 0; j < responseJson.getData()
											.get(i).getCover().size(); j++) {
										url_list.add(responseJson.getData()
												.get(i).getCover().get(j)
												.getImg_url());
									}
									news.setPicList(url_list);
									newsList.add(news);
								}
							} else {
								mPullRefreshListView.getLoadingLayoutProxy(false, true)
										.setRefreshingLabel("没有更多数据了");
							}
							// The adapter wraps newsList itself, so notifying it is enough to show
							// the appended items.
							if (mAdapter == null) {
								mAdapter = new NewsAdapter(activity, newsList);
							}
							mAdapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
						} else {
							mPullRefreshListView.onRefreshComplete();
						}
					}

					// Both failure overloads stop the spinner, whether the error body arrives as
					// text or as JSON.
					@Override
					public void onFailure(int statusCode,
							org.apache.http.Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers,
								responseString, throwable);
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode,
							org.apache.http.Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						mPullRefreshListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Fetches the media list for the current user id without checking the login state first.
	 */
	private void getDingyueData(View view) {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		client.get("https://app.newsportal.example/index.php?s=/api2/Media/getlist", params,
				new JsonHttpResponseHandler() {
					// 开始
					@Override
					public void onStart() {
						super.onStart();
					}

					// 结束
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The loading image is hidden as soon as any successful HTTP reply
						// arrives, even when the response code is not 200.
						detail_loading.setVisibility(View.GONE);
						Gson gson = new Gson();
						DingYueResponse responseJson = gson.fromJson(response
								.toString(), DingYueResponse.class);
						if (responseJson.getCode() == 200) {
							dingyueList.clear();
							for (int i = 0; i < responseJson.getData().size(); i++) {
								DingYueEntity dingyue = new DingYueEntity();
								dingyue.setId(responseJson.getData().get(i)
										.getId());
								dingyue.setUser_id(responseJson.getData().get(i)
										.getUser_id());
								dingyue.setAvatar(responseJson.getData().get(i)
										.getAvatar());
								dingyue.setCategory_id(responseJson.getData()
										.get(i).getCategory_id());
								dingyue.setMedia_name(responseJson.getData()
										.get(i).getMedia_name());
								dingyue.setTel(responseJson.getData().get(i)
										.getTel());
								dingyue.setCategory(responseJson.getData().get(i)
										.getCategory());
								dingyue.setLast_time(responseJson.getData().get(i)
										.getLast_time());
								dingyue.setLast_title(responseJson.getData().get(
										i).getLast_title());
								dingyue.setNo_read_count(responseJson.getData()
										.get(i).getNo_read_count());
								dingyueList.add(dingyue);// 添加数据
							}
							Log.i("info", dingyueList.size() + "xxxxxxxxxxxx");
							// Binds the adapter to mListView only the first time; later calls
							// refresh the same adapter and list.
							if (dingYueAdapter == null) {
								dingYueAdapter = new DingYueAdapter(activity,
										dingyueList);// 如果为空的话，就重新定义
								mListView.setAdapter(dingYueAdapter);
							}

							dingYueAdapter.notifyDataSetChanged();
							if (mPullRefreshListView == null) {
								mPullRefreshListView = (PullToRefreshListView) view
										.findViewById(R.id.prlv);
							}

							mPullRefreshListView.onRefreshComplete();
						}
					}
				});

	}

	/**
	 * Created without a Looper, so it handles messages on the thread that constructed the
	 * fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both codes run the same initData call, which picks its request from the label, not
			// from msg.what.
			switch (msg.what) {
			case SET_NEWSLIST:
				initData(view);
				break;
			case SET_DINGYUELIST:
				initData(view);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each call makes a new dialog and replaces the reference, so a dialog from an earlier call
	 * can no longer be dismissed through customDialog.
	 */
	public void openLoading() {
		customDialog = new CustomDialog(getActivity(), "加载中...");
		customDialog.setCanceledOnTouchOutside(false);
	}

}
