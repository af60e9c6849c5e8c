package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.record.AudioRecorder;
import com.example.record.RecordButton;
import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.Record;
import com.hg707.platform.gson.GetBookContent;
import com.hg707.platform.gson.GetBook_Menu;
import com.hg707.platform.gson.GetVoiceList;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.utils.MediaPlayUtil;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * desc: 图书内容
 */

@SuppressLint("SetJavaScriptEnabled")
public class BookContentActivity extends BaseActivity implements View.OnClickListener, Record {

    private TextView tv_front, tv_behind, title_txt, tv_bookname, tv_bookuser, tv_booktime, tv_book_user_name;
    private Intent intent;
    private CustomDialog customDialog;
    private WebView webView;
    private String bookname, bookuser, booktime, content; //书名，作者，时间，内容
    private ImageView image_main;
    private RelativeLayout rl_buybook, rl_book_content;
    private Button btn_buy_book, btn_share;
    /**
     * bid identifies the book in every request and in the share link; mid is the chapter id from
     * the Intent, loaded directly when the activity opens on a chapter page; book_userid is
     * compared with the logged-in user to decide whether recording is offered.
     */
    private int bid, mid, book_userid;
    private int is_bought, position; //is_bought是否购买 0否， 1是
    private String img_url; //封面
    /**
     * Chapter texts in menu order, appended by the type 1 request chain; its size, not the menu's,
     * bounds navigation, so pages of chapters not yet fetched cannot be reached.
     */
    private List<String> lists_content = new ArrayList<>();
    private List<String> lists_title = new ArrayList<>();
    /**
     * Chapter ids in menu order, parallel to lists_content: mids.get(i) is the id that was
     * requested for lists_content.get(i).
     */
    private List<Integer> mids = new ArrayList<>();
    private LinearLayout ll_copyright, ll_author_describe;
    private ListViewForScrollView lv_author;
    private ScrollView scrollView;
    private VoiceListAdapter voiceListAdapter;
    /**
     * Backing list read directly by VoiceListAdapter; voice_list replaces its contents and then
     * notifies the adapter.
     */
    private List<GetVoiceList.Data> voiceLists = new ArrayList<>();
    private AudioRecorder audioRecorder;
    private RecordButton btn_recording;
    /**
     * Taken from the menu response's ext field, shown on the buy button and passed to
     * BuyBookActivity; it stays null until the menu request succeeds.
     */
    private String price; //本书所需柒币
    /**
     * One Timer for the whole activity, replaced on each playback start and cancelled on stop, on
     * completion and in onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Animation of the row whose clip was started last; a row tap while playing stops this one,
     * whichever row was tapped.
     */
    private AnimationDrawable mImageAnim;
    /**
     * Shared instance from getInstance; rows ask it isPlaying to choose between stopping and
     * starting.
     */
    private MediaPlayUtil mMediaPlayUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_content);
        //开启加载框
        openLoading();
        //获取上一页的图书id
        bid = getIntent().getIntExtra("bid", 0);
        //上一页是否已经购买本书
        is_bought = getIntent().getIntExtra("is_bought", 0);
        mid = getIntent().getIntExtra("mid", 0);
        position = getIntent().getIntExtra("position", 0);
        img_url = getIntent().getStringExtra("image_main");
        bookname = getIntent().getStringExtra("bookname");
        bookuser = getIntent().getStringExtra("bookuser");
        booktime = getIntent().getStringExtra("booktime");
        book_userid = getIntent().getIntExtra("book_userid", 0);
        Log.e("aaa", "bid==" + bid + "is_bought==" + is_bought + "mid==" + mid + "position==" + position + "img_url==" + img_url);
        //获取图书内容
        getBookData();
        // Result code 333 is registered with this empty Intent up front, so the caller receives it
        // whenever the activity closes; reassigning the intent field later to the purchase Intent
        // does not change the object already passed to setResult.
        intent = new Intent();
        setResult(333, intent);
        mMediaPlayUtil = MediaPlayUtil.getInstance();
        // The menu callback writes btn_buy_book and tv_behind, which init binds; the response is
        // delivered later on the main thread, after onCreate has returned.
        init();

    }

    /**
     * Binds the views, sets up recording and the voice list, fills the book header from the Intent
     * values, then picks the first visible panel from the starting position.
     */
    private void init() {
        rl_book_content = (RelativeLayout) findViewById(R.id.rl_book_content);
        rl_buybook = (RelativeLayout) findViewById(R.id.rl_buybook);
        image_main = (ImageView) findViewById(R.id.image_bookmain);
        ll_copyright = (LinearLayout) findViewById(R.id.ll_copyright);
        tv_bookname = (TextView) findViewById(R.id.tv_bookname);
        tv_bookuser = (TextView) findViewById(R.id.tv_bookuser);
        tv_booktime = (TextView) findViewById(R.id.tv_booktime);
        tv_book_user_name = (TextView) findViewById(R.id.tv_book_user_name);
        btn_recording = (RecordButton) findViewById(R.id.btn_recording);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The recorder is tied to this book and reports back through this activity as its Record,
        // whose update reloads the voice list.
        audioRecorder = new AudioRecorder(this, bid);
        btn_recording.setAudioRecord(audioRecorder);
        audioRecorder.setRecord(this);
        // Only the author of the book, matched by user id, sees the record button; INVISIBLE keeps
        // its space in the layout for everyone else.
        if (book_userid == CINAPP.getInstance().getUserId()) {
            btn_recording.setVisibility(View.VISIBLE);
        } else {
            btn_recording.setVisibility(View.INVISIBLE);
        }
        ll_author_describe = (LinearLayout) findViewById(R.id.ll_author_describe);
        lv_author = (ListViewForScrollView) findViewById(R.id.lv_author);
        voiceListAdapter = new VoiceListAdapter();
        lv_author.setAdapter(voiceListAdapter);

        //获取电台列表
        voice_list();

        // Header texts use the Intent values as they arrived; a missing extra is shown as the text
        // null after its label.
        ImageLoader.getInstance().displayImage(img_url, image_main, Options.getListOptions());
        tv_bookname.setText("书名：" + bookname);
        tv_bookuser.setText("作者：" + bookuser);
        tv_booktime.setText("上架时间：" + booktime);
        tv_book_user_name.setText("本书由：" + bookuser + "编写");
        btn_buy_book = (Button) findViewById(R.id.btn_buy_book);
        btn_buy_book.setOnClickListener(this);
        title_txt = (TextView) findViewById(R.id.title_txt);
        tv_front = (TextView) findViewById(R.id.tv_front);
        tv_front.setOnClickListener(this);
        tv_behind = (TextView) findViewById(R.id.tv_behind);
        tv_behind.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.book_web);
        initWebView();
        if (is_bought == 1) {
            if (position == 0) {
                // common_bg on tv_front marks that no earlier page exists; navigation switches it
                // back to common_txt_highlight.
                tv_front.setTextColor(getResources().getColor(R.color.common_bg));
                rl_book_content.setVisibility(View.VISIBLE);
                image_main.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(img_url, image_main, Options.getListOptions());
                ll_copyright.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.INVISIBLE);
                rl_buybook.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                rl_book_content.setVisibility(View.VISIBLE);
                image_main.setVisibility(View.INVISIBLE);
                ll_copyright.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                rl_buybook.setVisibility(View.INVISIBLE);
            } else {
                rl_book_content.setVisibility(View.VISIBLE);
                image_main.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                ll_copyright.setVisibility(View.INVISIBLE);
                rl_buybook.setVisibility(View.INVISIBLE);
                //获取书的内容
                getBookContent(mid, 0, 0);
            }
        } else {
            if (position > 3) {
                rl_book_content.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.INVISIBLE);
                rl_buybook.setVisibility(View.VISIBLE);
            } else {
                if (position == 0) {
                    tv_front.setTextColor(getResources().getColor(R.color.common_bg));
                    rl_book_content.setVisibility(View.VISIBLE);
                    image_main.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(img_url, image_main, Options.getListOptions());
                    webView.setVisibility(View.INVISIBLE);
                    ll_copyright.setVisibility(View.INVISIBLE);
                    rl_buybook.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    rl_book_content.setVisibility(View.VISIBLE);
                    image_main.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                    ll_copyright.setVisibility(View.VISIBLE);
                    rl_buybook.setVisibility(View.INVISIBLE);
                } else {
                    rl_book_content.setVisibility(View.VISIBLE);
                    image_main.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    ll_copyright.setVisibility(View.INVISIBLE);
                    rl_buybook.setVisibility(View.INVISIBLE);
                    getBookContent(mid, 0, 0);
                }
            }
        }

    }

    //初始化webview
    public void initWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8"); //设置成utf-8
        // A wide viewport with overview mode fits the page width to the screen, and NARROW_COLUMNS
        // reflows the text to that width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置webview垂直滚动条是否可见
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setSupportZoom(true);//可放缩
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true); //启用内置缩放
        //不显示缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links followed inside a chapter open in this same WebView rather than in another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ll_author_describe.setVisibility(View.VISIBLE);
                // Scrolls the outer ScrollView back near its top so a newly rendered chapter
                // starts at its beginning.
                scrollView.scrollTo(10, 10);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both arrows move position by one and rebuild the visible panels for the new page; the
        // title always comes from lists_title at the new index.
        switch (v.getId()) {
            case R.id.tv_front:
                // Like tv_behind, it stops at the chapters loaded so far.
                if (position > 0 && position < (lists_content.size() + 3)) {
                    // Stepping back from the last page makes tv_behind active again; the title is
                    // read after the decrement, so leaving page 3 shows the title of page 2.
                    position = position - 1;
                    tv_behind.setTextColor(getResources().getColor(R.color.common_txt_highlight));
                    title_txt.setText(lists_title.get(position));
                    if (position == 0) {
                        tv_front.setTextColor(getResources().getColor(R.color.common_bg));
                        rl_book_content.setVisibility(View.VISIBLE);
                        image_main.setVisibility(View.VISIBLE);
                        ll_copyright.setVisibility(View.INVISIBLE);
                        ll_author_describe.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                        rl_buybook.setVisibility(View.INVISIBLE);
                    } else if(position == 1){
                        rl_book_content.setVisibility(View.VISIBLE);
                        image_main.setVisibility(View.INVISIBLE);
                        ll_copyright.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                        ll_author_describe.setVisibility(View.INVISIBLE);
                        rl_buybook.setVisibility(View.INVISIBLE);
                    } else if (is_bought == 0 && position > 3) {
                        // On a book not bought, stepping back from page 6 to 5 still lands past
                        // the free pages, so the purchase panel stays.
                        rl_book_content.setVisibility(View.INVISIBLE);
                        rl_buybook.setVisibility(View.VISIBLE);
                    } else {
                        rl_book_content.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        image_main.setVisibility(View.INVISIBLE);
                        ll_copyright.setVisibility(View.INVISIBLE);
                        rl_buybook.setVisibility(View.INVISIBLE);
                        // The text comes from the chapters already fetched, with no new request;
                        // it is passed through CommonUtils.getHtmlData and loaded as UTF-8 HTML
                        // with no base URL.
                        webView.loadDataWithBaseURL(null, CommonUtils.getHtmlData(lists_content.get(position - 2)), "text/html", "UTF-8", null);
                    }
                }
                break;
            case R.id.tv_behind:
                // The last reachable page is lists_content.size()+1: with 5 chapters fetched,
                // positions run 0 to 6, and moving onto 6 gives tv_behind the common_bg colour.
                if (position < (lists_content.size() + 1)) {
                    position = position + 1;
                    if (position == (lists_content.size() + 1)) {
                        tv_behind.setTextColor(getResources().getColor(R.color.common_bg));
                    }
                    tv_front.setTextColor(getResources().getColor(R.color.common_txt_highlight));
                    title_txt.setText(lists_title.get(position));
                    if (is_bought == 0) {
                        // Past the free pages the purchase panel replaces the content and the
                        // method returns, skipping the other branches.
                        if (position > 3) {
                            rl_book_content.setVisibility(View.INVISIBLE);
                            rl_buybook.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            if (position == 1) {
                                rl_book_content.setVisibility(View.VISIBLE);
                                image_main.setVisibility(View.INVISIBLE);
                                ll_copyright.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.INVISIBLE);
                                ll_author_describe.setVisibility(View.INVISIBLE);
                                rl_buybook.setVisibility(View.INVISIBLE);
                            } else {
                                rl_book_content.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.VISIBLE);
                                image_main.setVisibility(View.INVISIBLE);
                                ll_copyright.setVisibility(View.INVISIBLE);
                                webView.loadDataWithBaseURL(null, CommonUtils.getHtmlData(lists_content.get(position - 2)), "text/html", "UTF-8", null);
                            }
                        }

                    } else {
                        if (position == 1) {
                            rl_book_content.setVisibility(View.VISIBLE);
                            image_main.setVisibility(View.INVISIBLE);
                            ll_copyright.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.INVISIBLE);
                            ll_author_describe.setVisibility(View.INVISIBLE);
                            rl_buybook.setVisibility(View.INVISIBLE);
                        } else {
                            rl_book_content.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.VISIBLE);
                            image_main.setVisibility(View.INVISIBLE);
                            ll_copyright.setVisibility(View.INVISIBLE);
                            // Bought books can reach every fetched chapter, so no purchase check
                            // is made here.
                            webView.loadDataWithBaseURL(null, CommonUtils.getHtmlData(lists_content.get(position - 2)), "text/html", "UTF-8", null);
                        }
                    }
                }
                break;
            case R.id.btn_buy_book:
                // Request code 666 routes the purchase result back to onActivityResult, carrying
                // the price parsed from the menu.
                intent = new Intent(this, BuyBookActivity.class);
                intent.putExtra("bid", bid);
                intent.putExtra("price", price);
                startActivityForResult(intent, 666);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Every result is forwarded to the share SDK first, so share callbacks started from this
        // activity can complete.
        CINAPP.getUMShareAPI().onActivityResult(arg0, arg1, arg2);
        if (arg0 == 666) {
            // is_bought is read from the Intent returned by BuyBookActivity; only a value of 1
            // changes the page.
            is_bought = arg2.getIntExtra("is_bought", 0);
            if (is_bought == 1) {
                if (position == 0) {
                    tv_front.setTextColor(getResources().getColor(R.color.common_bg));
                }
                rl_book_content.setVisibility(View.VISIBLE);
                rl_buybook.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                // The paid chapters came without their text before the purchase: fetch them again.
                lists_content.clear();
                // These two requests run side by side: the type 1 chain rebuilds lists_content
                // from the first chapter, and the type 0 request renders the current page's
                // chapter in the WebView.
                getBookContent(mids.get(0), 1, 0);
                getBookContent(mids.get(position - 2), 0, 0);
            }
        }
    }


    //获取图书每一章的内容
    public void getBookContent(int id, final int type, final int index) {
        // The flag false keeps the library's default SSL socket factory, and 80 and 443 are the
        // HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("bid", bid);
        params.put("mid", id);
        // type 0 shows the response in the WebView and title bar; type 1 appends the text to
        // lists_content and then requests mids.get(index+1), so chapters are fetched strictly in
        // order, one request at a time.
        client.get("https://app.bookhub.example/index.php?s=/api2/book/content", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        //加载失败时关闭加载框
                        customDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Only the menu and content requests dismiss the dialog, since they are
                        // the ones it waits for.
                        customDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("topicpostlist", response.toString());
                        Gson gson = new Gson();
                        // The body is parsed twice: first as ReturnData only to read code, then,
                        // when code is 200, as GetBookContent.
                        ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetBookContent getBookContent = gson.fromJson(response.toString(), GetBookContent.class);
                            if (type == 0) {
                                content = getBookContent.getData().getContent();
                                title_txt.setText(getBookContent.getData().getTitle());
                                webView.loadDataWithBaseURL(null, CommonUtils.getHtmlData(content), "text/html", "UTF-8", null);
                            } else {
                                //依次加载下一章，全部加载完后关闭加载框
                                lists_content.add(getBookContent.getData().getContent());
                                // With 3 ids: index 0 requests id 1; index 1 requests id 2 and
                                // dismisses the dialog as that last request starts; index 2 falls
                                // to the else branch and dismisses again.
                                if (index < (mids.size() - 1)) {
                                    int next = index + 1;
                                    getBookContent(mids.get(next), 1, next);
                                    if (next == (mids.size() - 1)) {
                                        customDialog.dismiss();
                                    }
                                } else {
                                    customDialog.dismiss();
                                }
                                //打印查看列表里的元素
                                for (int i = 0; i < lists_content.size(); i++) {
                                    Log.e("aaa", lists_content.get(i));
                                }
                            }

                        } else {
                            // A non-200 code ends the chain here, so later chapters stay unfetched
                            // and navigation cannot reach them.
                            customDialog.dismiss();
                        }
                    }
                });
    }


    //获取本书的目录
    public void getBookData() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("bid", bid);
        // The menu is fetched with POST while the chapter and voice requests use GET; both send
        // uid and bid.
        client.post("https://app.bookhub.example/index.php?s=/api2/book/book_menu", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        customDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        customDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("topicpostlist", response.toString());
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetBook_Menu getBook_Menu = gson.fromJson(response.toString(), GetBook_Menu.class);
                            //柒币price
                            price = getBook_Menu.getExt();
                            // The button text is set only here, once the menu has arrived; until
                            // then it keeps its layout text.
                            btn_buy_book.setText("购买本书 " + price + "柒币");
                            // The two fixed titles go in first so that lists_title indexes match
                            // position.
                            lists_title.add("封面");
                            lists_title.add("版权信息");
                            for (int i = 0; i < getBook_Menu.getData().size(); i++) {
                                lists_title.add(getBook_Menu.getData().get(i).getTitle());
                                mids.add(getBook_Menu.getData().get(i).getId());
                                // The chain starts once, when the loop reaches the last entry, so
                                // every id is in mids before chapter 0 is requested; an empty menu
                                // starts no chain.
                                if (i == (getBook_Menu.getData().size() - 1)) {
                                    getBookContent(mids.get(0), 1, 0);
                                }
                            }
                            // mids.size()+1 is the last page index; opening there gives tv_behind
                            // the common_bg colour, for example 6 chapters and position 7.
                            if (position == mids.size() + 1) {
                                tv_behind.setTextColor(getResources().getColor(R.color.common_bg));
                            }
                        } else {
                            // A non-200 menu response closes the dialog without filling any list,
                            // which leaves navigation with nothing to reach.
                            customDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * 获取电台列表
     */

    public void voice_list() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("bid", bid);
        // Only the book id is sent; a failed request leaves the current list as it was.
        client.get("https://app.bookhub.example/index.php?s=/api2/book/voice_list", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                        super.onSuccess(statusCode, headers, json);
                        Log.e("topicpostlist", json.toString());
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(json.toString(), ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetVoiceList getVoiceList = gson.fromJson(json.toString(), GetVoiceList.class);
                            // Replacing instead of appending means repeated calls from update show
                            // the server's list once, with no duplicates.
                            voiceLists.clear();
                            voiceLists.addAll(getVoiceList.getData());
                            voiceListAdapter.notifyDataSetChanged();
                        } else {
                            // For a non-200 code the server's msg is shown as a toast and the list
                            // is kept.
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    //开启加载框
    public void openLoading() {
        // The dialog is opened before any request is sent and cannot be closed by an outside
        // touch; the request callbacks dismiss it.
        customDialog = new CustomDialog(this, "加载中...");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    /**
     * Reports the outcome of a share by toast, naming the platform on error or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BookContentActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BookContentActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BookContentActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            String title = "书友阅读";
            // WeChat and WeChat Moments get the book name as title; every other platform keeps the
            // default title.
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                Log.e("aaa", "我运行了");
                title = bookname;
            }
            // A fresh ShareAction is built for the chosen platform, with the book name as text, a
            // link built from bid and the cover image from img_url.
            new ShareAction(BookContentActivity.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText(bookname).withTitle(title).withTargetUrl("http://app.bookhub.example/index.php/Api2/BookShare/book_cover/id/" + bid + ".html")
                    .withMedia(new UMImage(BookContentActivity.this, img_url)).share();
        }
    };

    //电台列表
    public class VoiceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return voiceLists.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the data object; getView reads voiceLists
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final PostItem postItem;
            // View holder: the row's views are looked up once and stored as the tag, then reused
            // when the ListView hands back a recycled convertView.
            if (convertView == null) {
                postItem = new PostItem();
                convertView = getLayoutInflater().inflate(R.layout.item_voice, null);
                postItem.user_name = (TextView) convertView.findViewById(R.id.user_name);
                postItem.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                postItem.iv_avatar = (RoundImageView) convertView.findViewById(R.id.iv_avatar);
                postItem.voice_layout = (RelativeLayout) convertView.findViewById(R.id.voice_layout);
                postItem.iv_voice_image = (ImageView) convertView.findViewById(R.id.iv_voice_image);
                postItem.iv_voice_image_anim = (ImageView) convertView.findViewById(R.id.iv_voice_image_anim);
                postItem.my_progress = (ProgressBar) convertView.findViewById(R.id.my_progress);

                convertView.setTag(postItem);
            } else {
                postItem = (PostItem) convertView.getTag();
            }

            final GetVoiceList.Data data = voiceLists.get(position);
            postItem.user_name.setText(data.getUsername());
            // The clip length is shown with two apostrophes after it, the usual seconds mark.
            postItem.tv_time.setText(data.getTime() + "''");
            if (!TextUtils.isEmpty(data.getAvatar())) {
                ImageLoader.getInstance().displayImage(data.getAvatar(), postItem.iv_avatar, Options.getListOptions());
            } else {
                postItem.iv_avatar.setImageResource(R.drawable.wdltx);
            }
            // Every bind resets the row to its idle state, so notifyDataSetChanged after a stop
            // clears the animation and progress on whichever row was playing.
            postItem.iv_voice_image.setVisibility(View.VISIBLE);
            postItem.iv_voice_image_anim.setVisibility(View.GONE);
            postItem.my_progress.setMax(0);
            postItem.voice_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any row while a clip plays only stops it; a second tap is needed to
                    // start that row's clip.
                    if (mMediaPlayUtil.isPlaying()) {
                        mMediaPlayUtil.stop();
                        mImageAnim.stop();
                        mTimer.cancel();
                        voiceListAdapter.notifyDataSetChanged();
                    } else {
                        // mImageAnim must be taken from this row's animation image before
                        // startAnim, which starts it.
                        mImageAnim = (AnimationDrawable) postItem.iv_voice_image_anim
                                .getBackground();
                        startAnim(postItem.iv_voice_image, postItem.iv_voice_image_anim, postItem.my_progress, data.getPath());
                    }

                }
            });

            return convertView;
        }

        public class PostItem {
            TextView user_name, tv_time;
            RoundImageView iv_avatar;
            RelativeLayout voice_layout;
            ImageView iv_voice_image, iv_voice_image_anim;
            ProgressBar my_progress;
        }
    }


    /**
     * 播放动画
     *
     * @param mIvVoice     音乐播放键
     * @param mIvVoiceAnim 播放时的动画
     * @param path         音频地址
     */
    public void startAnim(final ImageView mIvVoice, final ImageView mIvVoiceAnim, final ProgressBar progressView, String path) {
        // Swaps the static icon for the animated one and sets the bar's maximum to the duration
        // read right after play is called.
        mIvVoice.setVisibility(View.GONE);
        mIvVoiceAnim.setVisibility(View.VISIBLE);
        mImageAnim.start();
        mMediaPlayUtil.play(path);
        Log.e("aaa", "mMediaPlayUtil.getDutation()===" + mMediaPlayUtil.getDutation());
        progressView.setMax(mMediaPlayUtil.getDutation());
        // 监听音乐播放完成
        mMediaPlayUtil.setPlayOnCompleteListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the row returns to idle and the timer stops; mTimer is read when
                // completion fires, so it is the timer created further down.
                mIvVoice.setVisibility(View.VISIBLE);
                mIvVoiceAnim.setVisibility(View.GONE);
                progressView.setMax(0);
                mTimer.cancel();
            }
        });
        //初始化Timer，先停掉上一次的
        if (mTimer != null) {
            // Cancelling the previous timer leaves only one task writing to a progress bar.
            mTimer.cancel();
        }
        mTimer = new Timer();
        //初始化TimerTask
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                //更新播放进度
                progressView.setProgress(mMediaPlayUtil.getCurrentPosition());
            }
        };
        // Runs every 10 ms from time 0 on the Timer's own thread, copying the player's current
        // position into the bar.
        mTimer.schedule(mTimerTask, 0, 10);
    }

    //分享本书
    public void share_book(View v) {
        // The share board offers these four platforms; the chosen one is handled by
        // shareBoardlistener.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
        };

        // The text, title, link and image set here match those that shareBoardlistener sets on its
        // own ShareAction.
        new ShareAction(this).setDisplayList(displaylist)
                .setListenerList(umShareListener)
                .setShareboardclickCallback(shareBoardlistener)
                .withText(bookname).withTitle("书友阅读").withTargetUrl("http://app.bookhub.example/index.php/Api2/BookShare/book_cover/id/" + bid + ".html")
                .withMedia(new UMImage(BookContentActivity.this, img_url))
                .open();
    }

    @Override
    public void update() {
        // Called through the Record interface registered with audioRecorder; reloads the voice
        // list from the server.
        voice_list();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player and the progress timer so neither keeps running after the
        // activity is gone.
        mMediaPlayUtil.stop();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
