/*
 * Shows a titled web page in a WebView with a loading dialog, a retry panel and history-aware back
 * navigation, and lets page scripts open list screens in WebsActivity2. onCreate reads the "title"
 * and "url" extras, then init shows the dialog, sets up the WebView through initWebiew and wires
 * the retry and back buttons. The WebViewClient dismisses the dialog when a page finishes, reveals
 * the retry panel on a load error, and serves a request from bundled assets when a matching file
 * exists there. Three script bridges, "animate", "proff" and "company", each build a list URL from
 * an id and start WebsActivity2 with it.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg707.platform.R;
import com.hg707.platform.utils.GetAssetsFiles;
import com.hg707.platform.view.CustomDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class WebsActivity extends BaseActivity {

    private WebView webview;
    private RelativeLayout rl_jg;
    private Button btn;
    private String url;
    private CustomDialog customDialog;
    private String title;
    private TextView title_txt;
    private ImageView title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webs);
        // Both extras must be read before init, since initWebiew loads url straight away.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        init();

    }


    private void init() {
        // The dialog is created first so customDialog is already set when onPageFinished calls
        // dismiss on it.
        openLoading();
        webview = (WebView) findViewById(R.id.webview);
        initWebiew();
        rl_jg = (RelativeLayout) findViewById(R.id.rl_jg);
        btn = (Button) findViewById(R.id.btn);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText(title);
        // Retry hides the error panel and reloads the url extra, not whichever page failed.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_jg.setVisibility(View.GONE);
                webview.loadUrl(url);
            }
        });
        title_back = (ImageView) findViewById(R.id.title_back);
        // The title-bar back arrow steps back through WebView history and closes the screen only
        // when there is no history left.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.loadUrl(url);
        // Exposed to page JavaScript as "animate"; getlist appends urlid to a fixed list path,
        // e.g. urlid 5 gives a URL ending in cate/5, and also passes a detail URL ending in id/5
        // as "share_url" so the next screen can share it.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getlist(int urlid, String title) {
                Intent it = new Intent(getApplicationContext(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", "http://app.platform.example/index.php/Home/Animate/index3/cate/" + urlid);
                bundle.putSerializable("title", title);
                bundle.putSerializable("share_url", "http://app.platform.example/index.php/Home/Animate/detail2/id/" + urlid);
                it.putExtras(bundle);
                startActivity(it);
            }
        }, "animate");
        // The "proff" bridge works like "animate" but passes no "share_url", so WebsActivity2
        // reads null for it.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getlist(int urlid, String title) {
                Intent it = new Intent(getApplicationContext(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", "http://app.platform.example/index.php/Home/Proff/index2/cate/" + urlid);
                bundle.putSerializable("title", title);
                it.putExtras(bundle);
                startActivity(it);
            }

        }, "proff");
        // Same pattern for "company", with its own list path and no "share_url".
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getlist(int urlid, String title) {
                Intent it = new Intent(getApplicationContext(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", "http://app.platform.example/index.php/Home/Company/index2/cate/" + urlid);
                bundle.putSerializable("title", title);
                it.putExtras(bundle);
                startActivity(it);
            }
        }, "company");
        webview.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded inside this WebView, and returning true stops the system
            // from handing the link to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, not only the first one.
                customDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webview.loadUrl("");
                // The retry panel stays visible until the user taps btn.
                rl_jg.setVisibility(View.VISIBLE);
            }

            // Serves the requested file from the bundled assets when a local copy exists
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Splits the URL into its last path segment and the rest. Example: for the
                // stripped host prefix followed by css/app.css, filename is app.css, relativePath
                // is css/app.css and directory is css. A URL that does not start with that prefix
                // keeps its full text as relativePath.
                int i = url.lastIndexOf("/");
                if (i != -1) {
                    String filename = url.substring(i + 1);
                    String relativePath = url.replace("https://app.platform.example/", "");
                    String directory = relativePath.replace("/" + filename, "");
                    String[] listFile = GetAssetsFiles.getfilesFromAssets(getApplicationContext(), directory);
                    // Only a file name listed for that asset directory is served locally; anything
                    // else goes to the superclass and the network.
                    if (Arrays.asList(listFile).contains(filename)) {
                        // Extensions not matched below, .html included, keep text/html.
                        String mimeType = "text/html";
                        if (filename.endsWith(".js")) {
                            mimeType = "text/javascript";
                        } else if (filename.endsWith(".css")) {
                            mimeType = "text/css";
                        } else if (filename.endsWith(".png")) {
                            mimeType = "image/png";
                        } else if (filename.endsWith(".jpg")) {
                            mimeType = "image/jpg";
                        } else if (filename.endsWith(".gif")) {
                            mimeType = "image/gif";
                        }
                        try {
                            // The open asset stream becomes the response body; an IOException here
                            // falls through to the network path below.
                            InputStream is = getAssets().open(relativePath);
                            Log.i("shouldInterceptRequest", "有: " + relativePath);
                            return new WebResourceResponse(mimeType, "UTF-8", is);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.i("shouldInterceptRequest", "没有, url: " + url);
                return super.shouldInterceptRequest(view, url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history the back key steps back and is consumed; otherwise the event
        // goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {  //表示按返回键时的操作
            webview.goBack();   //后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void openLoading() {
        // Outside touches do not dismiss the dialog; onPageFinished does.
        customDialog = new CustomDialog(this, "加载中...");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();

    }


}
