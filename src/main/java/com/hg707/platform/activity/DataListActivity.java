/*
 * Shows one of four server-hosted data pages in a WebView and, for the all-items page, lets the
 * user narrow the list with a two-level category filter. onCreate fetches the category tree in the
 * background into all_lists, then loads the page chosen by the intent's type. The WebViewClient
 * keeps the site's own links in the WebView, hands other links to the system, and serves files
 * bundled in assets in place of matching site URLs. Tapping a filter button opens a popup grid,
 * and each pick is held in all_num or son_num until confirm. The dismissType field carries the
 * user's choice from the popup's buttons to onDismiss, which applies resets and restores the
 * buttons.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.AccessorPopAdapter;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetAttachAssortList;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.utils.GetAssetsFiles;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DataListActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * 资料页面标题
     **/
    private TextView title_txt;

    private Button btn_brand;
    private Button btn_type;
    private LinearLayout ll_showpop;
    private WebView webview;
    /**
     * Each list URL ends with user_id= so the current user id can be appended; the help page needs
     * no id.
     */
    private String recommended_url = "https://app.sample-platform.example/index.php/Api2/UserAttach/sub_attach?user_id=";
    private String all_data_url = "https://app.sample-platform.example/index.php/Api2/UserAttach/get_attach?tid=&getAll=1&user_id=";
    private String my_data_url = "https://app.sample-platform.example/index.php/Api2/UserAttach/get_attach?tid=&getAll=0&user_id=";
    private String help_url = "https://app.sample-platform.example/index.php/Api2/UserAttach/help";
    private PopupWindow popupWindow;

    private GridView gv_items;
    private TextView tv_resetting;
    private TextView tv_define;

    private View main_darkview;
    private Animation animIn;
    private Animation animOut;

    private AccessorPopAdapter accessorPopAdapter;
    private int screenWidth;
    private int screenHeight;

    private int type = 0;
    private CustomDialog customDialog;

    /**
     * Parent categories from the server, filled by getAttachAssort; son_lists is refilled from the
     * chosen parent each time the child popup opens.
     */
    private List<GetAttachAssortList.Data> all_lists = new ArrayList<>();
    private List<GetAttachAssortList.Data.Son> son_lists = new ArrayList<>();
    /**
     * Grid positions last tapped in the parent and child popups, read only when the confirm button
     * is pressed.
     */
    private int all_num;
    private int son_num;
    /**
     * Ids of the active filters, sent as fassort_id and assort_id; an empty string means no filter
     * on that level.
     */
    private String fassort_id = "";
    private String assort_id = "";
    private String fassortName;
    private String assortName;
    /**
     * Outcome of the open popup: 0 nothing tapped, 888 an item tapped but not confirmed, 1 or 2
     * reset on the parent or child popup, 3 or 4 confirmed on the parent or child popup.
     */
    private int dismissType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);
        // 0 shows the recommended list, 1 all items with the filter bar, 2 the user's own
        // items, and 3 the help page. Only 1 shows the filter bar.
        type = getIntent().getIntExtra("type", 0);
        // The category request runs asynchronously, so init proceeds at once; the list may still
        // be empty when the user first opens a popup.
        getAttachAssort();
        init();
        // Must run before any popup is shown, since the popup width comes from screenWidth.
        initScreenWidth();
    }

    private void init() {
        title_txt = (TextView) findViewById(R.id.title_txt);
        webview = (WebView) findViewById(R.id.webView);
        ll_showpop = (LinearLayout) findViewById(R.id.ll_showpop);
        main_darkview = findViewById(R.id.main_darkview);

        btn_brand = (Button) findViewById(R.id.btn_brand);
        btn_brand.setOnClickListener(this);
        btn_type = (Button) findViewById(R.id.btn_type);
        btn_type.setOnClickListener(this);

        // initweb opens the loading dialog and installs the clients before any loadUrl below, so
        // onPageFinished has a dialog to dismiss. A type outside 0 to 3 loads nothing and leaves
        // the loading dialog showing.
        initweb();
        if (type == 0) {
            title_txt.setText("今日推荐");
            webview.setVisibility(View.VISIBLE);
            ll_showpop.setVisibility(View.GONE);
            webview.loadUrl(recommended_url + CINAPP.getInstance().getUserId());
        } else if (type == 1) {
            title_txt.setText("全部资料");
            webview.setVisibility(View.VISIBLE);
            ll_showpop.setVisibility(View.VISIBLE);
            webview.loadUrl(all_data_url + CINAPP.getInstance().getUserId());
        } else if (type == 2) {
            title_txt.setText("我的资料");
            webview.setVisibility(View.VISIBLE);
            ll_showpop.setVisibility(View.GONE);
            webview.loadUrl(my_data_url + CINAPP.getInstance().getUserId());
        } else if (type == 3) {
            title_txt.setText("帮助");
            webview.setVisibility(View.VISIBLE);
            ll_showpop.setVisibility(View.GONE);
            webview.loadUrl(help_url);
        }
        animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_brand:
                btn_brand.setTextColor(getResources().getColor(R.color.tv_order));
                showPopupWindow(1);
                break;
            case R.id.btn_type:
                // The parent label still reading its placeholder text means no parent has been
                // confirmed, so there are no children to offer.
                if (btn_brand.getText().toString().equals("一级分类")) {
                    Toast.makeText(getApplicationContext(), "请先选择一级分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Matched by title, not id. If no loaded parent has the label's title, no popup
                // opens. That also happens while getAttachAssort's list has not arrived.
                for (int i = 0; i < all_lists.size(); i++) {
                    if (btn_brand.getText().toString().equals(all_lists.get(i).getTitle())) {
                        son_lists.clear();
                        son_lists.addAll(all_lists.get(i).getSon());
                        btn_type.setTextColor(getResources().getColor(R.color.tv_order));
                        showPopupWindow(2);
                    }
                }
                break;
        }
    }

    private void initScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only a third of the display height is kept; the popup takes its width from the full
        // screen width.
        screenHeight = dm.heightPixels / 3;
        screenWidth = dm.widthPixels;
        Log.v("屏幕宽高", "宽度" + screenWidth + "高度" + screenHeight);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initweb() {
        openLoading();
        webview.setVerticalScrollBarEnabled(false);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposed to page scripts as attach.getdetail(id, title). A user id of -1 means nobody is
        // logged in, so the login screen opens instead of the detail screen.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getdetail(int id, String title) {
                if (CINAPP.getInstance().getUserId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(DataListActivity.this, DataDetailsActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            }
        }, "attach");

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("app.sample-platform.example".equalsIgnoreCase(uri.getHost())
                        && ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()))) {
                    view.loadUrl(uri.buildUpon().scheme("https").build().toString());
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened by openLoading; later page loads, such as filter
                // reloads, do not reopen it.
                customDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webview.loadUrl("");
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                int suffixindex = url.lastIndexOf("/");
                if (suffixindex != -1) {
                    String mimetype;
                    String filename = url.substring(suffixindex + 1);
                    // Asset path of the requested file and the asset directory that contains it
                    String path = url.replace("https://app.sample-platform.example/", "");
                    String dir = path.replace("/" + filename, "");

                    String[] files = GetAssetsFiles.getfilesFromAssets(getApplicationContext(), dir);
                    List mFileList = Arrays.asList(files);
                    if (mFileList.contains(filename)) {
                        // The MIME type comes from the suffix alone; any other listed file is sent
                        // as text/html.
                        if (filename.endsWith(".js")) {
                            mimetype = "text/javascript";
                        } else if (filename.endsWith(".css")) {
                            mimetype = "text/css";
                        } else if (filename.endsWith(".png")) {
                            mimetype = "image/png";
                        } else if (filename.endsWith(".jpg")) {
                            mimetype = "image/jpg";
                        } else if (filename.endsWith(".gif")) {
                            mimetype = "image/gif";
                        } else {
                            mimetype = "text/html";
                        }
                        try {
                            InputStream is = getAssets().open(path);
                            Log.i("shouldInterceptRequest", "有: " + url);
                            return new WebResourceResponse(mimetype, "UTF-8", is);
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

    public void openLoading() {
        customDialog = new CustomDialog(this, "加载中...");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    public void getAttachAssort() {
        // Uses the standard ports 80 for HTTP and 443 for HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        client.post("https://app.sample-platform.example/index.php?s=/api2/attach/attach_assort", params, new JsonHttpResponseHandler() {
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
                // The body is parsed twice: first only for its code, then, for code 200, as the
                // full category tree. Any other code leaves all_lists as it was, so the parent
                // popup can show no items.
                ReturnData webResponse = gson.fromJson(response.toString(), ReturnData.class);
                if (webResponse.getCode() == 200) {
                    GetAttachAssortList getAttachAssortList = gson.fromJson(response.toString(), GetAttachAssortList.class);
                    // Appends without clearing, so a second call would add every parent again.
                    all_lists.addAll(getAttachAssortList.getData());
                }
            }
        });
    }

    public void showPopupWindow(final int flag) {
        // Each popup starts with no pending pick, and a new PopupWindow and content view are built
        // on every open.
        dismissType = 0;
        popupWindow = new PopupWindow(this);

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_view, null);

        gv_items = (GridView) contentView.findViewById(R.id.gv_items);
        tv_resetting = (TextView) contentView.findViewById(R.id.tv_resetting);
        tv_define = (TextView) contentView.findViewById(R.id.tv_define);

        switch (flag) {
            case 1:
                // Flag 1 lists parents and flag 2 lists children; the current button label is
                // handed to the adapter along with both lists.
                accessorPopAdapter = new AccessorPopAdapter(getApplicationContext(), 1, all_lists, son_lists, btn_brand.getText().toString());
                break;
            case 2:
                accessorPopAdapter = new AccessorPopAdapter(getApplicationContext(), 2, all_lists, son_lists, btn_type.getText().toString());
                break;
        }
        gv_items.setAdapter(accessorPopAdapter);
        gv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap only records the position and passes the title to the adapter; nothing is
                // applied to the page until confirm.
                dismissType = 888;
                switch (flag) {
                    case 1:
                        all_num = position;
                        accessorPopAdapter.upData(all_lists.get(position).getTitle());
                        break;
                    case 2:
                        son_num = position;
                        accessorPopAdapter.upData(son_lists.get(position).getTitle());
                        break;
                }
            }
        });
        tv_resetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing tapped, reset just closes. After a tap, the dismiss type tells
                // onDismiss which level to clear, and on the parent popup that clears both levels.
                if (dismissType == 0) {
                    popupWindow.dismiss();
                } else {
                    if (flag == 1) {
                        dismissType = 1;
                    } else {
                        dismissType = 2;
                    }
                    popupWindow.dismiss();
                }
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing tapped, confirm just closes and keeps the current filter.
                if (dismissType == 0) {
                    popupWindow.dismiss();
                } else {
                    if (flag == 1) {
                        dismissType = 3;
                        fassort_id = all_lists.get(all_num).getId();
                        fassortName = all_lists.get(all_num).getTitle();
                        // Choosing a different parent clears the child, since the old child
                        // belongs to the old parent. Example: label A, pick B, so assort_id
                        // becomes empty and the child button shows its placeholder.
                        if (!btn_brand.getText().toString().equals(fassortName)) {
                            assort_id = "";
                            assortName = "二级分类";
                            btn_type.setText(assortName);
                        }
                        btn_brand.setText(fassortName);
                    } else {
                        assort_id = son_lists.get(son_num).getId();
                        assortName = son_lists.get(son_num).getTitle();
                        dismissType = 4;
                        btn_type.setText(assortName);
                    }
                    // With user id 5, parent id 12 and no child, the request ends in
                    // user_id=5&fassort_id=12&assort_id=. onDismiss does not reload again for
                    // types 3 and 4.
                    webview.loadUrl(all_data_url + CINAPP.getInstance().getUserId() + "&fassort_id=" + fassort_id + "&assort_id=" + assort_id);
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setOnDismissListener(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(screenWidth);
        popupWindow.setContentView(contentView);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A background drawable together with outside-touchable lets a tap outside close the
        // popup. That dismissal keeps dismissType at 0 or 888, which onDismiss treats as no
        // change.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(-1);
        popupWindow.showAsDropDown(findViewById(R.id.ll_showpop));
        popupWindow.update();
        // The dark view dims the page below the popup and is hidden again in onDismiss.
        main_darkview.startAnimation(animIn);
        main_darkview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        // Only resets act here, since confirmed picks already reloaded the page before the
        // dismiss.
        switch (dismissType) {
            case 1:
                fassort_id = "";
                fassortName = "一级分类";
                btn_brand.setText(fassortName);
                assort_id = "";
                assortName = "二级分类";
                btn_type.setText(assortName);
                webview.loadUrl(all_data_url + CINAPP.getInstance().getUserId() + "&fassort_id=" + fassort_id + "&assort_id=" + assort_id);
                break;
            case 2:
                assort_id = "";
                assortName = "二级分类";
                btn_type.setText(assortName);
                webview.loadUrl(all_data_url + CINAPP.getInstance().getUserId() + "&fassort_id=" + fassort_id + "&assort_id=" + assort_id);
                break;
        }
        // Runs for every dismissal, however it happened, so the dim layer and both button colors
        // return to normal.
        main_darkview.startAnimation(animOut);
        main_darkview.setVisibility(View.GONE);

        btn_brand.setTextColor(getResources().getColor(R.color.tv_main));
        btn_type.setTextColor(getResources().getColor(R.color.tv_main));
    }
}
