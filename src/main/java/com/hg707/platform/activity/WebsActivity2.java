/*
 * Shows a list or detail web page the way WebsActivity does, adding a share board and an optional
 * return to MainActivity when the screen closes. onCreate reads title, url, img_url, share_url,
 * isDetail and adv from the intent before init runs, because init decides share-button visibility
 * from img_url and initWebiew loads url at once. Script bridges named "animate", "proff" and
 * "company" each open another WebsActivity2 on a detail URL built from an id, so screens stack one
 * per page. share_animate opens the share board, shareBoardlistener shares to the chosen platform
 * and umShareListener reports the outcome in a toast, all using the title, share_url and img_url
 * fields.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.utils.GetAssetsFiles;
import com.hg707.platform.view.CustomDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class WebsActivity2 extends BaseActivity {

    private WebView webview;
    private RelativeLayout rl_jg;
    private Button btn;
    private String url;
    private CustomDialog customDialog;
    private String title;
    private TextView title_txt;
    private ImageView title_back;
    private LinearLayout bottom;
    private TextView line;
    /**
     * Set true by the "proff" and "company" bridges when they open a detail screen; false when the
     * extra is absent.
     */
    private boolean isDetail;
    private Button btn_share;
    private String img_url;
    private String share_url;
    /**
     * Taken from the "adv" extra, 0 when absent; the value 1 makes closing this screen start
     * MainActivity.
     */
    private int adv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webs_activity2);
        adv = getIntent().getIntExtra("adv",0);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        img_url = getIntent().getStringExtra("img_url");
        share_url = getIntent().getStringExtra("share_url");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        init();

    }


    private void init() {
        // Shown before the WebView is set up so onPageFinished always has a dialog to dismiss.
        openLoading();
        btn_share = (Button) findViewById(R.id.btn_share);
        // The share button appears only when an image URL came with the intent; the "animate"
        // bridge passes one through, while the "proff" and "company" bridges do not, so their
        // screens hide it.
        if (!TextUtils.isEmpty(img_url)) {
            btn_share.setVisibility(View.VISIBLE);
        } else {
            btn_share.setVisibility(View.GONE);
        }
        webview = (WebView) findViewById(R.id.webview);
        initWebiew();
        rl_jg = (RelativeLayout) findViewById(R.id.rl_jg);
        btn = (Button) findViewById(R.id.btn);
        title_txt = (TextView) findViewById(R.id.title_txt);
        bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        line = (TextView) findViewById(R.id.tv_line);
        title_txt.setText(title);

        // Retry hides the error panel and reloads the url extra.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_jg.setVisibility(View.GONE);
                webview.loadUrl(url);
            }
        });
        title_back = (ImageView) findViewById(R.id.title_back);
        // With no history left and adv equal to 1, MainActivity is started before this screen
        // finishes, so closing lands there.
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    if(adv == 1){
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    }
                    finish();
                }
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.loadUrl(url);
        // The "animate" bridge builds a detail URL from urlid, e.g. 12 gives a path ending in
        // id/12, and forwards the page's img_url plus this screen's own share_url rather than one
        // made from urlid.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getdetail(int urlid, String title, String img_url) {
                Intent it = new Intent(getApplicationContext(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", "http://app.platform.example/index.php/Home/Animate/detail/id/" + urlid);
                bundle.putSerializable("title", title);
                bundle.putSerializable("img_url", img_url);
                bundle.putSerializable("share_url", share_url);
                it.putExtras(bundle);
                startActivity(it);
            }
        }, "animate");
        // The "proff" bridge passes no image or share URL, so the opened screen hides the share
        // button, and it marks that screen as a detail page through isDetail.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getdetail(int urlid, String title) {
                Intent it = new Intent(getApplicationContext(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", "http://app.platform.example/index.php/Home/Proff/detail/id/" + urlid);
                bundle.putSerializable("title", title);
                bundle.putBoolean("isDetail", true);
                it.putExtras(bundle);
                startActivity(it);
            }
        }, "proff");
        // Same as "proff" but with the company detail path.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getdetail(int urlid, String title) {
                Intent it = new Intent(getApplicationContext(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", "http://app.platform.example/index.php/Home/Company/detail/id/" + urlid);
                bundle.putSerializable("title", title);
                bundle.putBoolean("isDetail", true);
                it.putExtras(bundle);
                startActivity(it);
            }
        }, "company");
        webview.setWebViewClient(new WebViewClient() {
            // Keeps every link inside this WebView by loading it here and reporting it handled.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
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
                webview.loadUrl("");
                // The panel stays until btn is tapped, which reloads url.
                rl_jg.setVisibility(View.VISIBLE);
            }

            // Serves the requested file from the bundled assets when a local copy exists
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Same asset lookup as in WebsActivity: a URL made of the stripped host prefix and
                // js/app.js gives filename app.js, relativePath js/app.js and directory js.
                int i = url.lastIndexOf("/");
                if (i != -1) {
                    String filename = url.substring(i + 1);
                    String relativePath = url.replace("https://app.platform.example/", "");
                    String directory = relativePath.replace("/" + filename, "");
                    String[] listFile = GetAssetsFiles.getfilesFromAssets(getApplicationContext(), directory);
                    // Files not listed for that directory, and any open failure below, fall
                    // through to the superclass and the network.
                    if (Arrays.asList(listFile).contains(filename)) {
                        // Extensions not matched below keep text/html.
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
                            InputStream is = getAssets().open(relativePath);
                            Log.i("shouldInterceptRequest", "有: "+relativePath);
                            return new WebResourceResponse(mimeType, "UTF-8", is);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.i("shouldInterceptRequest", "没有, url: "+url);
                return super.shouldInterceptRequest(view, url);
            }

        });
    }

    public void collection(View view) {
    }

    /**
     * Has the View parameter a layout click handler needs, and opens MessageActivity on top of
     * this screen.
     */
    public void message(View view) {
        startActivity(new Intent(this, MessageActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // flag stays true in both back-key branches, so a back press is always consumed here and
        // only other keys reach the superclass.
        boolean flag = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {  //表示按返回键时的操作
            webview.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same adv rule as the title-bar back arrow, so both back routes behave alike.
            if(adv == 1){
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }


    public void openLoading() {
        // Outside touches do not dismiss the dialog; onPageFinished does.
        customDialog = new CustomDialog(this, "加载中...");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();

    }

    public void share_animate(View v) {
        // Offers four platforms: WeChat chat, WeChat moments, Sina Weibo and QQ.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ
                };
        // Only opens the board; the actual share happens in shareBoardlistener once a platform is
        // tapped.
        new ShareAction(this).setDisplayList(displaylist)
                .setListenerList(umShareListener)
                .setShareboardclickCallback(shareBoardlistener)
                .withText(title)
                .withTitle("示例平台")
                .withTargetUrl(share_url)
                .withMedia(new UMImage(this, img_url)).open();

    }

    /**
     * Builds a fresh ShareAction for the tapped platform with the same text, title, link and image
     * as share_animate, and shares at once with umShareListener as the callback.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(WebsActivity2.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText(title)
                    .withTitle("示例平台")
                    .withTargetUrl(share_url)
                    .withMedia(new UMImage(WebsActivity2.this, img_url))
                    .share();
        }
    };
    /**
     * Each outcome shows a short toast; the failure and cancel messages are prefixed with the
     * platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(WebsActivity2.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WebsActivity2.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(WebsActivity2.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
