/*
 * Shows a web page whose URL and title arrive as intent extras, and lets page scripts open further
 * screens through JavaScript bridges named animate, proff, company, proff_detail and apply. The
 * detail bridges open new instances of this same screen with a server URL built from an id. The
 * apply bridge opens the QR scanner, and the scanned result is posted with the app token to a
 * server login endpoint, whose message is shown as a toast. A loading dialog is shown before
 * loading and before the post, and is dismissed when a page finishes or the server answers. Page
 * requests for files that exist under assets are served locally instead of from the network.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.utils.GetAssetsFiles;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONObject;

public class WebsActivity3 extends BaseActivity {
    // title
    private String title;
    // 链接
    private String url;
    // 动漫图片链接
    private String img_url;
    // 动漫分享链接
    private String share_url;
    // 链接内容
    private WebView webview;
    // 标题返回
    private ImageView title_back;
    // 进度
    private CustomDialog customDialog;
    // 加载链接内容失败
    private RelativeLayout rl_jg;
    // 短线重连
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webs_activity3);
        // The url extra is needed by the first load, the retry button and the host check in
        // shouldOverrideUrlLoading; img_url and share_url are only passed on by the animate
        // bridge.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        Log.e("aaa", url);
        img_url = getIntent().getStringExtra("img_url");
        share_url = getIntent().getStringExtra("share_url");
        init();
    }

    private void init() {
        // The dialog must exist before the page starts loading, because onPageFinished dismisses
        // customDialog.
        openLoading();
        webview = (WebView) findViewById(R.id.webview);
        // loadUrl only starts an asynchronous load, so rl_jg and btn, found after this call, are
        // set before any WebView callback runs on the main thread.
        initWebiew();
        rl_jg = (RelativeLayout) findViewById(R.id.rl_jg);
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry always reloads the URL this screen was opened with, not the page that
                // failed.
                rl_jg.setVisibility(View.GONE);
                webview.loadUrl(url);
            }
        });
        // 返回
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title-bar back arrow walks WebView history first and closes the screen only
                // when there is none, matching onKeyDown.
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
        WebSettings settings = webview.getSettings();
        // JavaScript must be on for the bridges registered below to be callable from the page.
        settings.setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With no cache, every load goes to the network, so the assets in shouldInterceptRequest
        // are the only local source.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.loadUrl(url);

        // 动画
        webview.addJavascriptInterface(new Object() {

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void getdetail(int urlid, String title, String img_url) {
                Intent intent = new Intent(getApplicationContext(),
                        WebsActivity3.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url",
                        "http://app.portal.example/index.php/Home/Animate/detail/id/"
                                + urlid);
                bundle.putSerializable("title", title);
                bundle.putSerializable("img_url", img_url);
                bundle.putSerializable("share_url", share_url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, "animate");

        // 策划
        webview.addJavascriptInterface(new Object() {

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void getdetail(int urlid, String title) {
                Intent intent = new Intent(getApplicationContext(),
                        WebsActivity3.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url",
                        "http://app.portal.example/index.php/Home/Proff/detail/id/"
                                + urlid);
                bundle.putSerializable("title", title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, "proff");

        // 公司
        webview.addJavascriptInterface(new Object() {

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void getdetail(int urlid, String title) {
                Intent intent = new Intent(getApplicationContext(),
                        WebsActivity3.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url",
                        "http://app.portal.example/index.php/Home/Company/detail/id/"
                                + urlid);
                bundle.putSerializable("title", title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, "company");

        // 跳转至个人中心
        webview.addJavascriptInterface(new Object() {

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void center(int proff_uid, int uid) {
                Intent intent = new Intent(getApplicationContext(),
                        PersonalCenterActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("buid", proff_uid);
                startActivity(intent);
            }
        }, "proff_detail");

        // 打开扫码页面
        webview.addJavascriptInterface(new Object() {

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void page_next() {
                Log.e("aaa","扫码扫码扫码扫码扫码扫码扫码扫码");
                Intent intent = new Intent();
                intent.setClass(WebsActivity3.this, CaptureActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 9999);
            }
        }, "apply");

        webview.setWebViewClient(new WebViewClient() {

            // Links on the host of the page this screen opened stay in this WebView; any other
            // link goes to the system.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // The comparison uses the field url of this screen, not the parameter, which
                // shadows it. A link is kept in this WebView only when its scheme is http or https
                // and its host equals the starting page's host, compared without case; every other
                // link, including other hosts and non-web schemes, goes to the system.
                if (("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()))
                        && Uri.parse(WebsActivity3.this.url).getHost().equalsIgnoreCase(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        // If no app can handle the link, the exception is only printed and the
                        // page stays where it was.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true tells the WebView the load was handled here, either by loadUrl
                // above or by the system intent.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for every finished page, including ones reached later by links.
                customDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The page is cleared and the retry layer shown; the button on that layer hides it
                // again and reloads the starting URL.
                webview.loadUrl("");
                rl_jg.setVisibility(View.VISIBLE);
            }

            // 资源在 assets 中存在时直接返回本地文件
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url)
            {
                // The URL is split into a file name and the directory relative to a fixed https
                // site prefix. For a URL whose part after that prefix is js/app.js: path is
                // app.js, relativePath is js/app.js, directory is js, and the asset folder js is
                // listed.
                int lastSlash = url.lastIndexOf("/");
                if(lastSlash != -1){
                    String path = url.substring(lastSlash+1);
                    String relativePath = url.replace("https://app.portal.example/","");
                    String directory = relativePath.replace("/"+path,"");
                    String listFile[] = GetAssetsFiles.getfilesFromAssets(getApplicationContext(),directory);
                    // Only a file listed directly in that asset folder matches; anything else
                    // falls through to the network.
                    if(Arrays.asList(listFile).contains(path))
                    {
                        //这儿可根据自己需求改下MIMETYPE
                        String mimeType  = "text/html";
                        if(path.endsWith(".js")){
                            mimeType = "text/javascript";
                        }else if(path.endsWith(".css")){
                            mimeType = "text/css";
                        }else if(path.endsWith(".png")){
                            mimeType = "image/png";
                        }else if(path.endsWith(".jpg")){
                            mimeType = "image/jpg";
                        }else if(path.endsWith(".gif")){
                            mimeType = "image/gif";
                        }

                        try
                        {
                            // The asset is opened by the full relative path, and the stream is
                            // handed to the WebView, which reads it; UTF-8 is declared for every
                            // type. If opening fails, the request goes to the network below.
                            InputStream is = getAssets().open(relativePath);
                            Log.i("shouldInterceptRequest", "有: " + relativePath);
                            return new WebResourceResponse(mimeType, "UTF-8", is);
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                Log.i("shouldInterceptRequest", "没有, url: " + url);
                // The default implementation returns null, so the WebView loads the resource
                // normally.
                return super.shouldInterceptRequest(view, url);
            }
        });
    }

    //返回上一页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes back in WebView history first; only when there is none does
        // the default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 进度条
    public void openLoading() {
        // Each call creates a new dialog and replaces the field, so later dismiss calls reach only
        // the newest dialog; this runs at startup and again before the scan post.
        customDialog = new CustomDialog(WebsActivity3.this, "加载中...");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    // 接收二维码扫描的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner opened by the apply bridge are handled; a result without
        // data does nothing.
        if (data != null && requestCode == 9999) {
            if (data != null) {
                // 扫描码结果的回调
                if (data != null) {
                    openLoading();
                    // The scanned text in the result extra is sent as the code parameter.
                    String content = data.getStringExtra("result");
                    postQrloginLogin(content);
                }
            }
        }
    }

    private void postQrloginLogin(final String code) {
        // Built with the default ports 80 and 443; each post creates a new client.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams sendparams = new RequestParams();
        // The request is a form post of the app's stored token and the scanned code.
        sendparams.put("token", CINAPP.getInstance().getToken());
        sendparams.put("code",code );
        Log.e("aaa","code=="+code);
        client.post("https://app.portal.example/index.php?s=/api2/Qrlogin/login", sendparams,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // This overload handles a failure whose body is not JSON, the next one a
                        // failure with a JSON body; both show the same toast and close the loading
                        // dialog.
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        Toast.makeText(getApplicationContext(),
                                "服务器正在维护中,请稍等", Toast.LENGTH_SHORT).show();
                        customDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        Toast.makeText(getApplicationContext(),
                                "服务器正在维护中,请稍等", Toast.LENGTH_SHORT).show();
                        customDialog.dismiss();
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
                        // The whole JSON reply is mapped onto ReturnData with Gson. Whether the
                        // code field is 200 or not, both branches show the server's msg as a toast
                        // and close the loading dialog.
                        super.onSuccess(statusCode, headers, response);
                        com.google.gson.Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(
                                response.toString(), ReturnData.class);
                        Log.e("aaa",response.toString());
                        if (returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(),
                                    returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            customDialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            customDialog.dismiss();
                        }
                    }
                });
    }

}
