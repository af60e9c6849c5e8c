/*
 * Hosts a web page listing topics to follow inside a WebView and bridges it back to native
 * screens. onCreate reads an optional "id" extra, shows the loading dialog, then builds the views
 * and loads the list URL with the user token appended. A WebViewClient keeps links on the portal's
 * scheme and host inside the WebView, hands other links to the system, and shows a retry panel on
 * load errors. A JavaScript object exposed as "topiclist" lets the page open a topic screen, and
 * the back key and title arrow step back through the WebView history before closing.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.view.CustomDialog;

/**
 * 添加关注 
 */
@SuppressLint("JavascriptInterface")
public class AddFocusActivity extends BaseActivity{
	private WebView webview;
	private CustomDialog customDialog;
	private LinearLayout ll_titletopseek;
	/**
	 * Base list URL. Callers append the token, and optionally "&id=". isPortalUrl also parses it
	 * to get the scheme and host that count as in-app pages.
	 */
	private String url = "https://app.portal.example/index.php/home/Topic/getlist.html?token=";
	private RelativeLayout rl_jg;
	private Button btn;
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_focus);
		// -1 means no id was passed. initWebiew then loads the list without the "&id=" filter.
		id = getIntent().getIntExtra("id", -1);
		// Must run before init, because the WebViewClient's onPageFinished dismisses customDialog
		// and would meet a null field if a page finished first.
		openLoading();
		init();
	}
	
	private ImageView title_back;
	private void init() {
		ll_titletopseek = (LinearLayout) findViewById(R.id.ll_titletopseek);
		ll_titletopseek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SeekAllContentActivity.class));
			}
		});
		webview = (WebView)findViewById(R.id.webview);
		initWebiew();
		rl_jg = (RelativeLayout) findViewById(R.id.rl_jg);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_jg.setVisibility(View.GONE);
				// The retry reloads only the base URL plus token, so an "&id=" filter from the
				// first load is not reapplied.
				webview.loadUrl(url+CINAPP.getInstance().getToken());
			}
		});
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回键监听
				if(webview.canGoBack()){
					webview.goBack();
				}else{
					finish();
				}
			}
		});
	}
	
	private void initWebiew(){
		//加载需要显示的网页
		webview.setVerticalScrollBarEnabled(false);
		WebSettings webSettings=webview.getSettings(); 
		webSettings.setAllowFileAccess(true);     
		webSettings.setJavaScriptEnabled(true);    
		webSettings.setAllowFileAccess( true ); 
		webSettings.setJavaScriptCanOpenWindowsAutomatically( true ); 
		//设置开启缓存 
        webSettings.setAppCacheEnabled(true); 
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// The page calls topiclist.startTopic(tid, isFocus) to open a TopicActivity. tid goes in
		// as a boxed Integer via putSerializable and isFocus as a plain int.
		webview.addJavascriptInterface(new Object() {  
            @JavascriptInterface  
            public void startTopic(int tid, int isFocus) {
            	Intent intent = new Intent(getApplicationContext(), TopicActivity.class);
    			Bundle bundle = new Bundle();
    			bundle.putSerializable("tid", tid);
    			bundle.putInt("isFocus", isFocus);
    			intent.putExtras(bundle);
    			startActivity(intent);
            }
        }, "topiclist");
		
		// For example, id 5 loads the base URL plus the token plus "&id=5".
		if(id != -1){
			webview.loadUrl(url+CINAPP.getInstance().getToken()+"&id="+id);
		}else{
			webview.loadUrl(url+CINAPP.getInstance().getToken());
		}
		
		webview.setWebViewClient(new WebViewClient(){ 
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
            	// Here "url" is the clicked link, while isPortalUrl compares it against the field
            	// of the same name. A same-scheme, same-host link stays in the WebView, and
            	// anything else, such as a tel: link, goes to an external app.
            	if (isPortalUrl(url)) {
            		view.loadUrl(url); 
            	} else {
            		try {
            			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            		} catch (ActivityNotFoundException e) {
            			// no application can open this link
            		}
            	}
				// Returning true tells the WebView the load was handled here, so it does not also
				// navigate on its own.
				return true; 
            }

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				customDialog.dismiss();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Clears the failed page before the retry panel is shown on top of it.
				webview.loadUrl("");
				rl_jg.setVisibility(View.VISIBLE);
			}
		}); 
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back first unwinds WebView history; only with no history left does the default handling
		// close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			handled = true;
			return handled;
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}
	
	
	
	
	
	/**
	 * Matches on scheme and host case-insensitively and ignores path and query. A target with no
	 * scheme or host fails equalsIgnoreCase against null and is treated as external.
	 */
	private boolean isPortalUrl(String target) {
		Uri base = Uri.parse(url);
		Uri uri = Uri.parse(target);
		return base.getScheme().equalsIgnoreCase(uri.getScheme())
				&& base.getHost().equalsIgnoreCase(uri.getHost());
	}
	
	/**
	 * 加载提示框
	 */
	public void openLoading(){
		customDialog = new CustomDialog(this, "加载中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}
	
}
