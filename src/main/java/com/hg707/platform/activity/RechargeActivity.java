/*
 * Hosts a web recharge page in a WebView, loaded with the stored app token appended to its
 * address, and closes itself when the page asks. onCreate sets result code 555 up front, shows a
 * loading dialog that finished page loads dismiss, then configures the WebView. The page can close
 * the screen by calling book_back on the book bridge or by navigating to the fixed close address,
 * which shouldOverrideUrlLoading intercepts.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.view.CustomDialog;

public class RechargeActivity extends Activity {
	private String url = "https://app.readerhub.example/index.php/Home/Pay/prepaid/token/";
	private WebView webview;
	private CustomDialog customDialog;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		intent = new Intent();
		// The result is set before anything loads, so finishing by the bridge, the close address
		// or Back all report 555 with an empty Intent.
		setResult(555, intent);
		init();
	}

	private void init() {
		openLoading();
		webview = (WebView) findViewById(R.id.webview);
		initWebiew();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebiew() {
		webview.setVerticalScrollBarEnabled(false);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);

		// The token is appended as the last path segment of the page address.
		webview.loadUrl(url + CINAPP.getInstance().getToken());
		// Page scripts call book.book_back() to close the screen.
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void book_back() {
				finish();
			}
		}, "book");
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only an exact match after trimming closes the screen. Any other URL is loaded
				// into this same WebView, and returning true marks the navigation as handled.
				if (url.trim().equals("http://app.readerhub.example/index.php/mall/close.html")) {
					finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after each finished page, so the dialog closes after the first load
				// completes.
				customDialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webview.loadUrl("");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first, and only falls through to the normal key
		// handling when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void openLoading() {
		customDialog = new CustomDialog(RechargeActivity.this, "加载中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}
}
