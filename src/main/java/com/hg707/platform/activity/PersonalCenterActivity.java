/*
 * Shows a profile page for the id pair uid and buid. The page has a header filled from a JSON
 * profile request, a follow toggle, two count buttons that open a list screen, and a WebView
 * listing posts. onCreate reads both ids from the launching Intent and shows a blocking loading
 * dialog. Then init binds the views, starts the async profile request and loads the web page; the
 * dialog closes when the page finishes, not when the profile reply arrives. is_focus is shared:
 * getInfo seeds it and add_focus sends it, then flips it. Page scripts reach the activity through
 * three JavaScript bridges, and requests for files present in the matching assets folder are
 * served locally.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.R;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.gson.User_Get_Info;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.GetAssetsFiles;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_add_focus, btn_focus_num, btn_fans_num;
	private Intent intent;
	/**
	 * Both ids come from Intent extras and default to 0 when absent. They are sent with every
	 * request and appended to the web page address.
	 */
	private int uid = 0, buid = 0;
	/**
	 * uid is appended directly after this text, so it must end with the uid query name; initWebiew
	 * then adds the buid parameter.
	 */
	private String url = "https://app.readerhub.example/index.php/api2/user/getpost?uid=";
	private WebView webview;
	private RoundImageView iv_avatar;
	private TextView tv_main_name;
	/**
	 * Created by openLoading before init runs, so it exists by the time onPageFinished dismisses
	 * it.
	 */
	private CustomDialog customDialog;
	/**
	 * 0 means not following; any other value counts as following. getInfo sets it from the server
	 * and add_focus flips it after a successful request.
	 */
	private int is_focus = 0;
	private LinearLayout ll_mian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		uid = getIntent().getIntExtra("uid", 0);
		buid = getIntent().getIntExtra("buid", 0);
		Log.e("aaa", uid + "uid" + buid + "uid");

		// The dialog must exist before init, because the WebView callbacks set up there dismiss
		// it.
		openLoading("加载中...");
		init();
	}

	private void init() {
		ll_mian = findViewById(R.id.ll_mian);
		iv_avatar = findViewById(R.id.iv_avatar);
		tv_main_name = findViewById(R.id.tv_main_name);
		btn_add_focus = findViewById(R.id.btn_add_focus);
		btn_add_focus.setOnClickListener(this);
		btn_focus_num = findViewById(R.id.btn_focus_num);
		btn_focus_num.setOnClickListener(this);
		btn_fans_num = findViewById(R.id.btn_fans_num);
		btn_fans_num.setOnClickListener(this);
		// Equal ids hide the follow button, so the toggle is never offered for that case.
		if (uid == buid) {
			btn_add_focus.setVisibility(View.GONE);
		} else {
			btn_add_focus.setVisibility(View.VISIBLE);
		}

		webview = (WebView) findViewById(R.id.webview);
		// getInfo only starts an async request, so the profile reply and the page load run in
		// parallel and can complete in either order.
		getInfo();
		initWebiew();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_focus:
			add_focus();
			break;
		case R.id.btn_focus_num:
			// Both count buttons open the same screen and forward both ids unchanged. The
			// focus-count button sends type 1 and the fans-count button sends type 2.
			intent = new Intent(PersonalCenterActivity.this, FocusOreFansActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("uid", uid);
			intent.putExtra("buid", buid);
			startActivity(intent);
			break;
		case R.id.btn_fans_num:
			intent = new Intent(PersonalCenterActivity.this, FocusOreFansActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("uid", uid);
			intent.putExtra("buid", buid);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void getInfo() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("buid", buid);
		client.get("https://app.readerhub.example/index.php?s=/api2/User/getinfo", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e("response", response.toString());
				super.onSuccess(statusCode, headers, response);
				Gson gson = new Gson();
				// The reply is parsed twice: first into ReturnData to read the code, and only when
				// the code is 200 into User_Get_Info for the payload.
				ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
				if (returnData.getCode() == 200) {
					User_Get_Info userInfo = gson.fromJson(response.toString(), User_Get_Info.class);
					// A null or empty avatar address falls back to the bundled default avatar
					// drawable.
					if (!TextUtils.isEmpty(userInfo.getData().getAvatar())) {
						ImageLoader.getInstance().displayImage(userInfo.getData().getAvatar(), iv_avatar,
								Options.getListOptions());
					} else {
						iv_avatar.setImageResource(R.drawable.wdltx);
					}

					// Concatenating with an empty string turns a null username into the text null
					// rather than throwing.
					tv_main_name.setText("" + userInfo.getData().getUsername());
					btn_focus_num.setText(userInfo.getData().getFocus_count() + " 关注");
					btn_fans_num.setText(userInfo.getData().getFans_count() + " 粉丝");
					// Keeps the server's follow state so the next tap sends the matching is_cancel
					// value and the label agrees with it.
					is_focus = userInfo.getData().getIs_focus();
					if (userInfo.getData().getIs_focus() == 0) {
						btn_add_focus.setText("+ 关注");
					} else {
						btn_add_focus.setText("已关注");
					}
				} else {
					// For a non-200 code only the server message is shown, and the header keeps
					// its layout defaults.
					Toast.makeText(PersonalCenterActivity.this.getApplicationContext(), returnData.getMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void add_focus() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("buid", buid);
		// is_cancel is 0 when not following, asking to follow, and 1 otherwise, asking to cancel.
		// For example, is_focus 1 sends is_cancel 1, and a 200 reply sets is_focus back to 0.
		params.put("is_cancel", is_focus == 0 ? 0 : 1);
		client.post("https://app.readerhub.example/index.php?s=/api2/UserFocus/add_focus", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e("response", response.toString());
				super.onSuccess(statusCode, headers, response);
				Gson gson = new Gson();
				ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
				if (returnData.getCode() == 200) {
					// The state and label change only after a 200 reply; on any other code both
					// stay as they were and only the message is shown.
					if (is_focus == 0) {
						is_focus = 1;
						btn_add_focus.setText("已关注");
					} else {
						is_focus = 0;
						btn_add_focus.setText("+ 关注");
					}
					Toast.makeText(PersonalCenterActivity.this.getApplicationContext(), returnData.getMsg(),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(PersonalCenterActivity.this.getApplicationContext(), returnData.getMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebiew() {
		webview.setVerticalScrollBarEnabled(false);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);

		// For uid 5 and buid 9, the loaded address ends in uid=5&buid=9.
		webview.loadUrl(url + uid + "&buid=" + buid);
		// Each bridge object is exposed to page scripts under a global name (articles, topics,
		// books), so the page calls articles.article_detail(id, title). The title argument is not
		// used.
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void article_detail(int id, String title) {
				// Articles and topics both open the post screen, putting the id into the Bundle as
				// a boxed Integer under the key post.
				intent = new Intent(PersonalCenterActivity.this, PostInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("post", id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}, "articles");
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void topic_detail(int id, String title) {
				intent = new Intent(PersonalCenterActivity.this, PostInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("post", id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}, "topics");
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void book_detail(int id, String title) {
				intent = new Intent();
				intent.setClass(PersonalCenterActivity.this, BookIntroduceActivity.class);
				intent.putExtra("book_id", id);
				// Book details are started for a result with request code 1001, and the book id is
				// passed as an int extra.
				startActivityForResult(intent, 1001);
			}
		}, "books");
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true without loading anything cancels every link navigation in the
				// page. The WebView stays on the post list, and screens open only through the
				// bridges.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The main layout is revealed and the loading dialog closed only once a page load
				// completes.
				ll_mian.setVisibility(View.VISIBLE);
				customDialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webview.loadUrl("");
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// A file is served from assets when its path after the site root names a listed
				// file in the matching folder. For example, a path of static/js/app.js gives
				// fileName app.js, filePathName static/js/app.js and filePath static/js; if app.js
				// is listed under assets/static/js, it is opened from there.
				int lastIndex = url.lastIndexOf("/");
				if (lastIndex != -1) {
					String fileName = url.substring(lastIndex + 1);
					String filePathName = url.replace("https://app.readerhub.example/", "");
					String filePath = filePathName.replace("/" + fileName, "");
					String[] fileNameList = GetAssetsFiles.getfilesFromAssets(getApplicationContext(), filePath);// assets目录下的所有文件及目录名
					if (Arrays.asList(fileNameList).contains(fileName)) {// 判断fileName是否在当前列表内
						// The MIME type defaults to text/html and is picked by extension; only js,
						// css, png, jpg and gif are recognised.
						String MIME_TYPE = "text/html";
						if (fileName.endsWith(".js"))
							MIME_TYPE = "text/javascript";
						else if (fileName.endsWith(".css"))
							MIME_TYPE = "text/css";
						else if (fileName.endsWith(".png"))
							MIME_TYPE = "image/png";
						else if (fileName.endsWith(".jpg"))
							MIME_TYPE = "image/jpg";
						else if (fileName.endsWith(".gif"))
							MIME_TYPE = "image/gif";

						try {
							// The open stream is handed to the WebResourceResponse for the WebView
							// to read. An IOException falls through to the default handling below.
							InputStream io = getAssets().open(filePathName);
							WebResourceResponse response = new WebResourceResponse(MIME_TYPE, "UTF-8", io);
							Log.i("shouldInterceptRequest", "有: " + filePathName);
							return response;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				Log.i("shouldInterceptRequest", "没有, url: " + url);
				// A URL with no slash, a file not listed in assets, or a failed open all go to the
				// default handling, which lets the WebView fetch the resource itself.
				return super.shouldInterceptRequest(view, url);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history, and only when there is none does it fall
		// through to the normal key handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each call builds a new dialog and replaces the field, so only the latest one can be
	 * dismissed later; touching outside does not cancel it.
	 */
	public void openLoading(String msg) {
		customDialog = new CustomDialog(PersonalCenterActivity.this, msg);
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}
}
