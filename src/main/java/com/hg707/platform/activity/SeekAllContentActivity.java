/*
 * Searches across eight content categories, each shown as one column button in a horizontal strip,
 * and renders the results of the chosen category as a server web page inside a WebView. Pressing
 * send or Enter in the search box hides the keyboard, swaps the background for the results area
 * and loads the first category. A tap on a column loads that category with the same keyword. The
 * page calls back into the app through named JavaScript bridge objects, each of which opens a
 * native detail screen. A loading dialog is shown before each page load and dismissed when the
 * page finishes.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.view.ColumnHorizontalScrollView;
import com.hg707.platform.view.CustomDialog;

/**
 * 全部搜索内容
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class SeekAllContentActivity extends BaseActivity implements View.OnClickListener {

    private static final String INJECTION_TOKEN = "**injection**";
    private LinearLayout ll_background;    //搜索时的背景
    private EditText et_seek;    //搜索框
    private TextView tv_back;    //返回
    private LinearLayout ll_seek_content;
    private RelativeLayout rl_column;
    public ImageView shade_left;
    public ImageView shade_right;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;

    // Used by initTabColumn for the scroll view and by selectTab to place the chosen column a
    // third of the way across the screen.
    private int mScreenWidth = 0;
    // Read only while the buttons are built, so the first column starts highlighted; selectTab
    // updates it afterwards.
    private int columnSelectIndex = 0;    //当前选中的栏目
    // Display names; the entry with the same index in list_cur_tab is the category code sent to
    // the server.
    private String[] list_name = new String[]{"文章", "帖子", "资料", "图书", "化工号", "动画", "专家", "设计院"};
    // Codes follow the display order of list_name, not a rising sequence, so index 2 sends code 7
    // and index 4 sends code 3.
    private int[] list_cur_tab = new int[]{1, 2, 7, 8, 3, 4, 5, 6};
    private WebView webview;
    // Ends with the cur_tab query key so that selectTab can append the category code directly.
    private String url = "https://app.sample-site.example/index.php/Api2/Search/index?cur_tab=";
    // Built by openLoading, which onCreate calls after init; selectTab relies on it and only runs
    // from user actions after onCreate has returned.
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_all_content);

        // Measured before init because initTabColumn hands the width to the scroll view.
        mScreenWidth = CommonUtils.getWindowsWidth(this);

        init();

        openLoading();

    }

    private void init() {
        ll_background = (LinearLayout) findViewById(R.id.ll_background);

        et_seek = (EditText) findViewById(R.id.et_seek);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        ll_seek_content = (LinearLayout) findViewById(R.id.ll_seek_content);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        webview = (WebView) findViewById(R.id.webview);
        // The webViewClient field is initialised when the activity object is built, so it is
        // already set by this point.
        webview.setWebViewClient(webViewClient);
        initTabColumn();
        initWebiew();
        // Bridges are added before any page loads, so the first results page can already call
        // them.
        setWebToVoid();
        et_seek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The send action from the soft keyboard and a hardware Enter key both start a
                // search; keyEvent is null when the action comes from the keyboard's action
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(SeekAllContentActivity.this
                                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ll_background.setVisibility(View.GONE);
                    ll_seek_content.setVisibility(View.VISIBLE);
                    // Each new search starts on the first category, whichever column was selected
                    // before.
                    selectTab(0);
                }
                // Returning false lets the editor go on with its default handling of the action.
                return false;
            }
        });
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clearing first keeps a second call from adding a second set of buttons.
        mRadioGroup_content.removeAllViews();
        int count = list_name.length;
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content,
                shade_left, shade_right,null , rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            View columnLayout = LayoutInflater.from(this).inflate(R.layout.column_radio_item, null);
            Button button = (Button) columnLayout.findViewById(R.id.button);
            TextView tv_line = (TextView) columnLayout.findViewById(R.id.tv_line);
            button.setText(list_name[i]);
            button.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the starting column gets the underline drawable and the selected state; the
            // others keep their layout defaults.
            if (columnSelectIndex == i) {
                tv_line.setBackground(getResources().getDrawable(R.drawable.circle_corner_et24));
                button.setSelected(true);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped button is found by identity, and selectTab receives the child
                    // index, which matches the array index because children are added in order.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        Button columnButton = (Button) localView.findViewById(R.id.button);
                        TextView tv_line = (TextView) localView.findViewById(R.id.tv_line);
                        if (columnButton != v) {
                            tv_line.setBackground(getResources().getDrawable(R.color.none_color));
                            columnButton.setSelected(false);
                        } else {
                            selectTab(i);
                            tv_line.setBackground(getResources().getDrawable(R.drawable.circle_corner_et24));
                            columnButton.setSelected(true);
                        }
                    }
                }
            });
            // Adding at position i keeps child i paired with list_name[i] and list_cur_tab[i],
            // which both click handling and selectTab depend on.
            mRadioGroup_content.addView(columnLayout, i, params);
        }
    }


    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {

        // Shown for every load and dismissed in onPageFinished.
        customDialog.show();
        columnSelectIndex = tab_postion;
        // The keyword is URI-encoded; for example, index 2 appends 7, then the uid and the encoded
        // keyword.
        webview.loadUrl(url + list_cur_tab[tab_postion] + "&uid=" + CINAPP.getInstance().getUserId()
                + "&keyword=" + Uri.encode(et_seek.getText().toString()));
        // The logged keyword is the raw text, so the log can differ from the URL actually loaded.
        Log.e("aaa", url + list_cur_tab[tab_postion] + "&uid=" + CINAPP.getInstance().getUserId()
                + "&keyword=" + et_seek.getText().toString());
        // The chosen column's centre is scrolled to a third of the screen width; with left 600,
        // width 120 and a screen of 1080, scrollX is 600 + 60 - 360 = 300.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            int scrollX = left + width / 2 - mScreenWidth / 3;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            TextView tv_line = (TextView) checkView.findViewById(R.id.tv_line);
            Button button = (Button) checkView.findViewById(R.id.button);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
                tv_line.setBackground(getResources().getDrawable(R.drawable.circle_corner_et24));
            } else {
                ischeck = false;
                tv_line.setBackground(getResources().getDrawable(R.color.none_color));
            }
            button.setSelected(ischeck);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener; any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_back:    //返回
                finish();
                break;
            default:
                break;
        }
    }

    //注册网页中各类条目的点击回调
    public void setWebToVoid() {
        // Each object is exposed to page scripts under the name given as the second argument, and
        // only its @JavascriptInterface methods can be called; the WebView runs these calls on its
        // own thread, not the main thread.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void article_detail(int id, String title) {    //文章点击

                Intent intent = new Intent(getApplicationContext(), ArtileActivity.class);
                Bundle bundle = new Bundle();
                // The int is boxed to an Integer, so the receiving screen must read the "id" key
                // as a Serializable.
                bundle.putSerializable("id", id);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        }, "articles");


        // Registered as "topics1", apart from the "topics" object below, so a page calls
        // topics1.topic_info for a topic and topics.topic_detail for a post.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void topic_info(int id, int isFocus) {

                Intent intent = new Intent(getApplicationContext(), TopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tid", id);
                // isFocus goes in as a plain int beside the serialized tid, so the two keys must
                // be read with different getters.
                bundle.putInt("isFocus", isFocus);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        }, "topics1");

        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void topic_detail(int id, String title) {    //论坛帖子点击事件

                Intent intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("post", id);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        }, "topics");

        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void media_detail(String id, int isFocus) {

                // The media id arrives from the page as a string and is passed on unchanged under
                // "media_id".
                Intent intent = new Intent(getApplicationContext(), DingYueListActivity.class);
                Log.e("aaa", id);
                intent.putExtra("media_id", id);
                intent.putExtra("isFocus", isFocus);
                startActivity(intent);

            }
        }, "medias");

        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void animate_detail(int urlid, String title) {    //动画详情

                Intent intent = new Intent(getApplicationContext(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                // The detail page address is built here from the numeric id; the page passes only
                // the id and the title.
                bundle.putSerializable("url", "http://app.sample-site.example/index.php/Home/Animate/detail/id/" + urlid);
                bundle.putSerializable("title", title);

                intent.putExtras(bundle);
                startActivity(intent);

            }
        }, "animates");

        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void proff_detail(int urlid, String title) {    //专家详情

                Intent intent = new Intent(getApplicationContext(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                // The expert page follows the same pattern as the animation page, with a different
                // path segment before the id.
                bundle.putSerializable("url", "http://app.sample-site.example/index.php/Home/Proff/detail/id/" + urlid);
                bundle.putSerializable("title", title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, "proffs");


        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void company_detail(int urlid, String title) {    //设计院详情

                Intent intent = new Intent(getApplicationContext(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                // The design-institute page follows the same pattern, with its own path segment
                // before the id.
                bundle.putSerializable("url", "http://app.sample-site.example/index.php/Home/Company/detail/id/" + urlid);
                bundle.putSerializable("title", title);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        }, "companys");

        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void attach_detail(int id, String title) {    //资料点击事件

                // The id and title travel as plain intent extras here, not inside a Bundle.
                Intent intent = new Intent(getApplicationContext(), DataDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                startActivity(intent);

            }
        }, "attachs");

        // The book bridge's method is also named company_detail, so page scripts must call
        // books.company_detail to open a book.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void company_detail(int id,String title) {    //图书点击事件

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), BookIntroduceActivity.class);
                intent.putExtra("book_id", id);
                startActivity(intent);

            }
        }, "books");
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load that hits a certificate error instead of going on with
            // it.
            handler.cancel();
            Log.e("aaa", "handler.cancel()运行到这里了-----------------------");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each page load, which closes the dialog that selectTab opened.
            customDialog.dismiss();
        }
    };

    private void initWebiew() {
        // Used only for pages that declare no charset of their own.
        webview.getSettings().setDefaultTextEncodingName("gb2312");
        webview.setVerticalScrollBarEnabled(false);//纵向滑动条
        // TEXT_AUTOSIZING exists from API 19 (KitKat), so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Page scripts need JavaScript enabled to reach the bridge objects that setWebToVoid
        // registers.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);//设置支持访问文件

        //打开多窗口(JS)
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webview.getSettings().setAppCacheEnabled(true); //启用H5离线缓存

        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);    //启用数据库存储
    }

    public void openLoading() {
        // Only builds the dialog; nothing is shown until selectTab calls show.
        customDialog = new CustomDialog(this, "加载中...");
        customDialog.setCanceledOnTouchOutside(false);
    }
}
