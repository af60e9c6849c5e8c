/*
 * Shows one article. onCreate reads the article id and adv flag from the intent, then initView
 * binds views and listeners and initData fetches the article info. A successful fetch fills the
 * header, video player and WebView, then calls getComments for the first page of comments. The
 * loading dialog opened in initData closes on a failed fetch or when MyWebViewClient reports the
 * page finished; that callback also injects script so every img src reaches JavascriptInterface
 * and a tap opens ImagePagerActivity. Comments live in the shared list field, paged by currentPage
 * and pageSize and drawn by CommentAdapter. Follow, collect, like and comment actions post to the
 * server, and most change local state only when the body code is 200.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.bean.NewsEntity;
import com.hg707.platform.gson.comment.Response;
import com.hg707.platform.gson.news.newResponse;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.view.CommentPopWindow;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * NewApi silences API-level lint for calls such as setDisplayZoomControls, and
 * SetJavaScriptEnabled covers initWebView and MyWebViewClient turning scripts on for the article
 * WebView.
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class ArtileActivity extends BaseActivity implements OnClickListener {
    // Created by openLoading at the start of initData. It is dismissed when the info request
    // fails, when the info code is not 200, or when the WebView finishes loading the article body.
    private CustomDialog customDialog;
    private JCVideoPlayerStandard videoView;
    // Adapter and list view share the list field below, so every change to list must be followed
    // by notifyDataSetChanged to redraw the rows.
    private CommentAdapter commentAdapter;
    private ListViewForScrollView lv_comment;
    // Comments of every page loaded so far, in arrival order. getComments appends to it, and
    // deleteComment and commentComment clear it before reloading from page 1.
    private List<com.hg707.platform.gson.comment.Data> list = new ArrayList<com.hg707.platform.gson.comment.Data>();
    private TextView item_title, item_source, publish_time, name_tv, comment_count,
            dingyue_textview;
    private TextView comment;
    private TextView tv_comment;
    private TextView tv_source;
    private TextView tv_addcomment;
    private ImageView title_back;
    private TextView title_txt;
    private RoundImageView iv_subscribe;
    // Read from the "id" intent extra, with 0 when the extra is absent, and sent as article_id in
    // the articleInfo request.
    private int article_id;
    // Page index for commentList, starting at 1. A pull-up increments it before fetching, a failed
    // fetch undoes that step (never below 1), and a post or delete resets it to 1.
    private int currentPage = 1;
    private int pageSize = 10;
    // Read from the "adv" extra. When it equals 1, leaving by the title back button or the back
    // key starts MainActivity before this activity finishes.
    private int adv;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    // Formats timestamps that arrive in seconds. Callers append "000" to turn them into
    // milliseconds, so a create_time of 1500000000 becomes 1500000000000 before formatting as
    // month-day hour:minute.
    final SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
    // Filled from the articleInfo response in initData. Share, praise, favirate and getComments
    // all read its id, title, pictures and flags, so before that response arrives it holds only
    // default values.
    private NewsEntity news = new NewsEntity();
    private ImageView iv_comment;
    private LinearLayout ll_item_source;
    private LinearLayout ll_dingyue;
    private RelativeLayout title;
    private LinearLayout id_bottom_layout;
    private RelativeLayout info_layout;
    private PullToRefreshScrollView sv;
    private EditText et_comment;
    // Id of the comment a reply targets. It is set by a row's reply button and sent only when the
    // comment flag is 0, so its value is ignored for top-level comments.
    private int currCommnetid = 0;
    // Flag for the next post: -1 for a top-level comment, 0 for a reply. It is stored in a field
    // because the popup's OK listener is built once and reused, so it must read the current value
    // on each press.
    private int commentFlag;
    private AlertDialog dialog;
    private Button btnOk;
    private LinearLayout ll_source;
    private ImageView iv_favirate;
    private ImageView iv_share;
    private LinearLayout ll_title;
    private WebView item_content;
    private CommentPopWindow menuWindow;
    DisplayImageOptions options;
    private PopupWindow popWindow;
    // Starts empty and is replaced when articleInfo succeeds. Follow and openMediaAccount check
    // getData for null so taps before that point do nothing.
    private newResponse responseJson = new newResponse();
    // Device model and OS release, set in initView and joined into the User-Agent header of the
    // articleInfo request.
    private static String model;
    private static String release;
    // Full-size image URLs reported by the injected script, with "_thumb" removed. openImage hands
    // the whole list to the image pager and uses the position as the start index.
    private ArrayList<String> urls = new ArrayList<String>();
    private LinearLayout ll_comment;
    private Animation animFadein;
    private LinearLayout ll_titletop;
    private RoundImageView iv_titletop;
    // Reports the share outcome with a toast. Error and cancel messages are prefixed with the
    // platform name.
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ArtileActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArtileActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ArtileActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    // Runs when a platform is picked on the board opened by share(). The two WEIXIN targets get
    // the article title as the share title, and every other platform gets a fixed app title. The
    // text is always the article title, the link is built from the article id, and the image is
    // the first cover when one exists.
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            String title;
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                title = news.getTitle();
            } else {
                title = "资讯平台";
            }
            new ShareAction(ArtileActivity.this).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText(news.getTitle())
                    .withTitle(title)
                    .withTargetUrl("http://app.chemnews.example/index.php?s=/index/detail/is_mobile/1/article_id/"
                            + news.getId() + ".html")
                    .withMedia(news.getPicList().isEmpty() ? null : new UMImage(ArtileActivity.this, news.getPicList().get(0)))
                    .share();
        }
    };

    // Created during field setup, which happens on the main thread when the activity is built, so
    // runnables posted here run on the UI thread.
    Handler handler = new Handler();

    // The extras must be read before initData, because that method sends article_id. initView must
    // also run before initData, because the response handlers write into the bound views.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artile);

        article_id = getIntent().getIntExtra("id", 0);
        adv = getIntent().getIntExtra("adv", 0);

        initView();
        initData();
    }

    // Stops and releases any playing video, so sound does not continue after the activity leaves
    // the foreground.
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    // Handles the views that initView registers with this activity as their listener. The title
    // bar, avatar, source row and name all lead to openMediaAccount, and ll_source toggles the
    // follow state.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // When the page was opened with adv 1, MainActivity is started first so that
                // finishing this page does not leave the user with no main screen.
                if (adv == 1) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.ll_titletop:
                openMediaAccount();
                break;
            case R.id.iv_subscribe:
                openMediaAccount();
                break;
            case R.id.ll_item_source:
                openMediaAccount();
                break;
            case R.id.ll_source: {
                // A user id of -1 means nobody is logged in, so the login screen opens instead.
                // The null check makes taps before the article info arrives do nothing.
                if ((-1) == CINAPP.getInstance().getUserId()) {
                    toLogin();
                } else if (responseJson.getData() != null) {
                    //关注化工号
                    AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                    RequestParams params = new RequestParams();
                    params.put("user_id", CINAPP.getInstance().getUserId());
                    params.put("media_id", responseJson.getData().getAuthor_id());

                    // The same focus endpoint both follows and unfollows. The client does not say
                    // which it wants, so success simply flips the label shown.
                    client.post("https://app.chemnews.example/index.php?s=/api2/Media/focus", params, new JsonHttpResponseHandler() {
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

                            super.onSuccess(statusCode, headers, response);
                            Gson gson = new Gson();
                            Log.i("info", response.toString() + "========");
                            WebResponse webResponse = gson.fromJson(
                                    response.toString(), WebResponse.class);
                            // Success is judged by the code field in the JSON body, which is
                            // separate from the HTTP status. A non-200 body still reaches
                            // onSuccess and only shows the server message.
                            if (webResponse.getCode() == 200) {
                                // The current label is the only local record of the follow state.
                                // Both labels are flipped together so the header and the bottom
                                // row stay in step.
                                if ("已关注".equals(dingyue_textview.getText().toString())) {
                                    dingyue_textview.setText("关注");
                                    tv_source.setText("关注");
                                } else {
                                    dingyue_textview.setText("已关注");
                                    tv_source.setText("已关注");
                                }
                                Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
            break;
            case R.id.name_tv:
                openMediaAccount();
                break;
            default:
                break;
        }
    }


    // Looks up every view the response handlers write into and wires the click, pull and comment
    // listeners. It must run before initData for that reason.
    @SuppressWarnings("deprecation")
    private void initView() {
        // The static model and release values are captured here for the User-Agent built in
        // initData.
        model = android.os.Build.MODEL;
        release = android.os.Build.VERSION.RELEASE;
        title = (RelativeLayout) findViewById(R.id.title);
        id_bottom_layout = (LinearLayout) findViewById(R.id.id_bottom_layout);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_txt = (TextView) findViewById(R.id.title_txt);
        iv_titletop = (RoundImageView) findViewById(R.id.iv_titletop);
        ll_titletop = (LinearLayout) findViewById(R.id.ll_titletop);
        ll_titletop.setOnClickListener(this);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        item_title = (TextView) findViewById(R.id.item_title);
        ll_dingyue = (LinearLayout) findViewById(R.id.ll_dingyue);
        info_layout = (RelativeLayout) findViewById(R.id.info_layout);
        item_content = (WebView) findViewById(R.id.item_content);
        videoView = (JCVideoPlayerStandard) findViewById(R.id.videocontroller);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        item_source = (TextView) findViewById(R.id.item_source);
        comment_count = (TextView) findViewById(R.id.comment_count);
        publish_time = (TextView) findViewById(R.id.publish_time);
        ll_item_source = (LinearLayout) findViewById(R.id.ll_item_source);
        ll_item_source.setOnClickListener(this);
        dingyue_textview = (TextView) findViewById(R.id.dingyue_textview);
        name_tv = (TextView) findViewById(R.id.name_tv);
        name_tv.setOnClickListener(this);
        comment = (TextView) findViewById(R.id.comment);
        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        iv_favirate = (ImageView) findViewById(R.id.iv_favirate);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        lv_comment = (ListViewForScrollView) findViewById(R.id.lv_comment);

        commentAdapter = new CommentAdapter();
        lv_comment.setAdapter(commentAdapter);

        // The pull-to-refresh wrapper hosts the whole article and its comment list. Its inner
        // ScrollView is the one that comment() scrolls.
        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        // Only pulling up at the end of the content triggers a refresh. That refresh loads the
        // next comment page rather than reloading the article.
        sv.setMode(Mode.PULL_FROM_END);

        sv.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request. getComments's failure handlers step it
                // back so a failed pull can be retried for the same page.
                currentPage++;
                getComments();
            }
        });

        tv_addcomment = (TextView) findViewById(R.id.tv_addcomment);
        // Prompt shown in place of the list when no comments exist. A logged-in tap opens the
        // comment popup with flag -1, a top-level comment.
        tv_addcomment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (CINAPP.getInstance().getUserId() == (-1)) {
                    toLogin();
                } else {
                    showCommentDialog(-1);
                }
            }
        });

        // The bottom comment bar behaves the same way as the empty-list prompt.
        comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (CINAPP.getInstance().getUserId() == (-1)) {
                    toLogin();
                } else {
                    showCommentDialog(-1);
                }
            }
        });
        ll_source = (LinearLayout) findViewById(R.id.ll_source);
        ll_source.setOnClickListener(this);
        tv_source = (TextView) findViewById(R.id.tv_source);
        iv_subscribe = (RoundImageView) findViewById(R.id.iv_subscribe);
        iv_subscribe.setOnClickListener(this);

    }

    //初始化数据
    private void initData() {
        // The loading dialog is created before the request, so every handler below that dismisses
        // it finds it already assigned.
        openLoading();
        options = Options.getListOptions();
        //客户端
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("user_id", CINAPP.getInstance().getUserId());
        params.put("article_id", article_id);

        // Builds a header of the form "Mobile  <model> , Android  <release>" from the values
        // captured in initView.
        client.addHeader("User-Agent", "Mobile  " + model + " , Android  " + release);
        client.get("https://app.chemnews.example/index.php?s=/api2/Article/articleInfo", params, new JsonHttpResponseHandler() {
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
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                Log.i("info", response.toString());

                // The body is first parsed into WebResponse only to read its code. It is then
                // parsed again into newResponse to get the article data and its ext block.
                WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                if (webResponse.getCode() == 200) {

                    responseJson = gson.fromJson(response.toString(), newResponse.class);

                    // The same server id is stored as both id and newsId. Later requests send
                    // getId().
                    news.setId(responseJson.getData().getId());
                    news.setNewsId(responseJson.getData().getId());
                    news.setCollectStatus(false);
                    news.setCommentNum(responseJson.getData().getComment_total());
                    news.setInterestedStatus(true);
                    news.setLikeStatus(true);
                    news.setReadStatus(false);
                    news.setNewsCategory(responseJson.getData().getCategory_name());
                    news.setNewsCategoryId(responseJson.getData().getCategory_id());
                    news.setTitle(responseJson.getData().getTitle());
                    news.setPublishTime(responseJson.getData().getCreate_time());
                    news.setReadStatus(false);

                    news.setSource(responseJson.getData().getAuthor_name());
                    news.setSummary(responseJson.getData().getContent());
                    news.setIsLarge(false);
                    // These two flags overwrite the defaults set a few lines above, so collect and
                    // like state come from the server's is_collect and is_admire values of 1.
                    news.setCollectStatus(responseJson.getData().getIs_collect() == 1);
                    news.setLikeStatus(responseJson.getData().getIs_admire() == 1);

                    news.setIs_adv(responseJson.getData().getAd_type());

                    news.setVideo(responseJson.getData().getVideo());


                    List<String> url_list = new ArrayList<String>();
                    // A single cover whose width exceeds its height by at least 360 px marks the
                    // article as large. For example, 1080x720 gives 360 and counts, while 900x600
                    // gives 300 and does not.
                    if (responseJson.getData().getCover().size() == 1 && responseJson.getData().getCover().get(0).getWidth() - responseJson.getData().getCover().get(0).getHeight() >= 360) {

                        news.setIsLarge(true);
                    }
                    // Every cover URL is kept in order. share() and the board listener use only
                    // the first one as the shared image.
                    for (int j = 0; j < responseJson.getData().getCover().size(); j++) {
                        url_list.add(responseJson.getData().getCover().get(j).getImg_url());
                    }
                    news.setPicList(url_list);

                    name_tv.setText("化工号/" + responseJson.getData().getAuthor_name());
                    item_title.setText(news.getTitle());
                    title_txt.setText(responseJson.getData().getAuthor_name());
                    item_source.setText(news.getSource());
                    // The player is shown and prepared only when the article carries a non-empty
                    // video URL; otherwise it is removed from the layout.
                    if (!TextUtils.isEmpty(news.getVideo())) {
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setUp(news.getVideo(), news.getTitle());
                    } else {
                        videoView.setVisibility(View.GONE);
                    }

                    // initWebView loads the body from news.getSummary(), so it must run after
                    // setSummary above.
                    initWebView();
                    imageLoader.displayImage(responseJson.getData().getAvatar(), iv_subscribe);
                    imageLoader.displayImage(responseJson.getData().getAvatar(), iv_titletop);
                    comment_count.setText(news.getCommentNum() + "评论");
                    // Follow state is read from the ext block as the string "1". Any other value,
                    // including null, shows the unfollowed label.
                    if ("1".equals(responseJson.getExt().getIs_focus())) {
                        dingyue_textview.setText("已关注");
                        tv_source.setText("已关注");
                    } else {
                        dingyue_textview.setText("关注");
                        tv_source.setText("关注");
                    }

                    // Same follow toggle as the ll_source case in onClick. Here, though, a
                    // logged-out tap only shows a toast instead of opening the login screen.
                    dingyue_textview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //关注化工号
                            if ((-1) == CINAPP.getInstance().getUserId()) {
                                Toast.makeText(ArtileActivity.this, "你还没有登录哦", Toast.LENGTH_SHORT).show();
                            } else {

                                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                                RequestParams params = new RequestParams();
                                params.put("user_id", CINAPP.getInstance().getUserId());
                                params.put("media_id", responseJson.getData().getAuthor_id());

                                client.post("https://app.chemnews.example/index.php?s=/api2/Media/focus", params, new JsonHttpResponseHandler() {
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

                                        super.onSuccess(statusCode, headers, response);
                                        Gson gson = new Gson();
                                        Log.i("info", response.toString() + "========");
                                        WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                                        if (webResponse.getCode() == 200) {
                                            if ("已关注".equals(dingyue_textview.getText().toString())) {
                                                dingyue_textview.setText("关注");
                                                tv_source.setText("关注");
                                            } else {
                                                dingyue_textview.setText("已关注");
                                                tv_source.setText("已关注");
                                            }
                                            Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        }
                    });

                    // The creation time comes in seconds, and "000" is appended to make
                    // milliseconds. A value that is not all digits makes Long.parseLong throw
                    // NumberFormatException.
                    publish_time.setText(df.format(Long.parseLong(news.getPublishTime() + "000")));

                    // Only the collected state changes the icon. Otherwise the drawable set in the
                    // layout stays.
                    if (news.getCollectStatus())
                        iv_favirate.setImageResource(R.drawable.ic_favirate_ok);
                    if (news.getLikeStatus()) {
                    }

                    // The badge count appears only for a positive total and is hidden at zero.
                    if (news.getCommentNum() > 0) {
                        tv_comment.setVisibility(View.VISIBLE);
                        tv_comment.setText("" + news.getCommentNum());
                    } else
                        tv_comment.setVisibility(View.GONE);

                    // The first comment page is requested only after news has its id, because
                    // getComments sends news.getId() as article_id.
                    getComments();

                } else {
                    // A non-200 info response closes the dialog and the activity, since there is
                    // no article to show.
                    customDialog.dismiss();
                    Toast.makeText(ArtileActivity.this, "服务器正在维护中,请重试", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Unlike the non-200 case, a transport or parse failure leaves the activity open
                // on an empty page after the toast.
                customDialog.dismiss();
                Toast.makeText(ArtileActivity.this, "服务器正在维护中,请稍等", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                customDialog.dismiss();
                Toast.makeText(ArtileActivity.this, "服务器正在维护中,请稍等", Toast.LENGTH_SHORT).show();
            }
        });

    }

    // Configures the article WebView and loads the article HTML. It is called from initData once
    // news holds the content.
    public void initWebView() {
        item_content.getSettings().setDefaultTextEncodingName("utf-8");
        // Text auto-sizing exists from KITKAT on; older versions fall back to the normal layout
        // algorithm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            item_content.getSettings().setLayoutAlgorithm(LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            item_content.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
        }
        item_content.getSettings().setPluginState(PluginState.ON);
        // Overview mode together with the wide viewport fits the page width to the screen at load.
        item_content.getSettings().setLoadWithOverviewMode(true);
        item_content.getSettings().setUseWideViewPort(true);
        item_content.getSettings().setSupportZoom(true);
        item_content.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls, while the on-screen zoom
        // buttons are hidden.
        item_content.getSettings().setDisplayZoomControls(false);

        item_content.setVerticalScrollBarEnabled(false);
        item_content.setVerticalScrollbarOverlay(false);
        item_content.setHorizontalScrollBarEnabled(false);
        item_content.setHorizontalScrollbarOverlay(false);

        Log.e("aaa", CommonUtils.getHtmlData(news.getSummary()));
        // The article markup is wrapped by CommonUtils.getHtmlData and loaded with a null base
        // URL, so relative links have no base.
        item_content.loadDataWithBaseURL(null, CommonUtils.getHtmlData(news.getSummary()), "text/html", "UTF-8", null);
        item_content.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered under the name imagelistner, the same name the script in
        // addImageClickListner calls.
        item_content.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        // onPageFinished in this client reveals the layout, injects the image script and closes
        // the loading dialog.
        item_content.setWebViewClient(new MyWebViewClient());
    }

    // 注入js函数监听
    public void addImageClickListner() {
        // For each img element the script first reports its src attribute to getimglist, then sets
        // a click handler that passes this.src to openImage. Both sides strip "_thumb", so a
        // thumbnail tap matches the full-size entry in urls.
        item_content.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" + "    window.imagelistner.getimglist(objs[i].getAttribute('src')); " +
                "     objs[i].onclick=function()  " +
                "     {  " + "         window.imagelistner.openImage(this.src);  " +
                "     }  " +
                " }" + "})()");
    }


    // Likes or unlikes the article. is_cancel is 1 when the article is currently liked. On a 200
    // response the local flag flips, so liked true sends is_cancel 1 and becomes false.
    public void praise(View v) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        RequestParams params = new RequestParams();
        params.put("user_id", CINAPP.getInstance().getUserId());
        params.put("article_id", news.getId());
        params.put("is_admire", 1);
        params.put("is_cancel", news.getLikeStatus() ? 1 : 0);

        client.post("https://app.chemnews.example/index.php?s=/api2/Article/createAdmire", params, new JsonHttpResponseHandler() {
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

                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();

                WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                if (webResponse.getCode() == 200) {
                    Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                    news.setLikeStatus(!news.getLikeStatus());
                } else {
                    Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Jumps between the article top and the bottom where the comments sit. From scrollY 0 it
    // scrolls fully down; from any other position it scrolls back up.
    public void comment(View v) {

        if (sv.getRefreshableView().getScrollY() == 0) {
            sv.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
        } else {
            sv.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
        }
    }

    //收藏文章
    public void favirate(View v) {
        //判断登录状态 跳转登录页面
        if (CINAPP.getInstance().getUserId() == (-1)) {
            toLogin();
        } else {
            // is_collect is 1 to collect and 0 to remove. The local flag and icon flip only when
            // the server answers with 200.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            params.put("user_id", CINAPP.getInstance().getUserId());
            params.put("article_id", news.getId());
            params.put("is_collect", news.getCollectStatus() ? 0 : 1);

            client.post("https://app.chemnews.example/index.php?s=/api2/Article/collect", params, new JsonHttpResponseHandler() {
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
                    super.onSuccess(statusCode, headers, response);

                    Gson gson = new Gson();

                    WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                    if (webResponse.getCode() == 200) {
                        Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                        if (news.getCollectStatus()) {
                            news.setCollectStatus(false);
                            iv_favirate.setImageResource(R.drawable.ic_favirate);
                        } else {
                            news.setCollectStatus(true);
                            iv_favirate.setImageResource(R.drawable.ic_favirate_ok);
                        }
                    } else {
                        Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    // Opens the share board for the four listed platforms after a login check. picList is non-null
    // only once articleInfo has filled it, so before that the tap does nothing. The platform
    // picked on the board is handled by shareBoardlistener, which builds and sends its own
    // ShareAction.
    public void share(View v) {

        if (CINAPP.getInstance().getUserId() == (-1)) {
            toLogin();
        } else if (news.getPicList() != null) {

            SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                    {
                            SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.SINA,
                            SHARE_MEDIA.QQ
                    };

            new ShareAction(this).setDisplayList(displaylist)
                    .setListenerList(umShareListener)
                    .setShareboardclickCallback(shareBoardlistener)
                    .withText(news.getTitle())
                    .withTitle("资讯平台")
                    .withTargetUrl("http://app.chemnews.example/index.php?s=/index/detail/is_mobile/1/article_id/"
                            + news.getId() + ".html")
                    .withMedia(news.getPicList().isEmpty() ? null : new UMImage(ArtileActivity.this, news.getPicList().get(0)))
                    .open();
        }
    }

    // Forwards the result to the share API so the SDK can complete platform callbacks. The login
    // request code 1004 passes through here too.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getUMShareAPI().onActivityResult(requestCode, resultCode, data);
    }

    /*
    评论列表
     */
    private void getComments() {
        // Fetches page currentPage of comments and appends it to list. Whether the list or the
        // empty prompt is shown depends on the total size after the append. Callers that want a
        // fresh list clear it and reset the page first.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams sendparams = new RequestParams();
        sendparams.put("user_id", CINAPP.getInstance().getUserId());
        sendparams.put("article_id", news.getId());
        sendparams.put("page", currentPage);
        sendparams.put("page_size", pageSize);

        client.get("https://app.chemnews.example/index.php?s=/api2/Article/commentList", sendparams, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Both failure variants roll back the page that onRefresh advanced, but
                        // keep it at 1 or above, then stop the pull indicator.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        sv.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        sv.onRefreshComplete();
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
                        super.onSuccess(statusCode, headers, response);
                        Log.e("getComments", response.toString());
                        Gson gson = new Gson();

                        Response commentResponse = gson.fromJson(response.toString(), Response.class);
                        if (commentResponse.getCode() == 200) {
                            // A non-200 body adds nothing and leaves visibility as it was, but the
                            // adapter is still notified and the refresh still completes below.
                            list.addAll(commentResponse.getData());
                            if (list.size() == 0) {
                                lv_comment.setVisibility(View.GONE);
                                tv_addcomment.setVisibility(View.VISIBLE);
                            } else {
                                lv_comment.setVisibility(View.VISIBLE);
                                tv_addcomment.setVisibility(View.GONE);
                            }
                        }
                        commentAdapter.notifyDataSetChanged();
                        // TRANSCRIPT_MODE_ALWAYS_SCROLL makes the list move to its end when data
                        // is added, so newly loaded rows come into view.
                        lv_comment.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        // Ends the pull-to-refresh animation. Without this call in each path the
                        // indicator keeps spinning and blocks the next pull.
                        sv.onRefreshComplete();

                    }
                }
        );
    }

    /*
    评论点赞
     */
    public void praiseComment(int comment_id, int is_cancel, final ImageView iv_like_comment, final int position) {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("user_id", CINAPP.getInstance().getUserId());
        params.put("article_id", news.getId());
        params.put("comment_id", comment_id);
        params.put("is_admire", 1);
        params.put("is_cancel", is_cancel);

        client.post("https://app.chemnews.example/index.php?s=/api2/Article/createAdmire", params, new JsonHttpResponseHandler() {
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

                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();

                WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                if (webResponse.getCode() == 200) {
                    Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                    // Updates the row in place. For example, with admire_count 5 and is_cancel 0
                    // the row becomes liked with 6; with is_cancel 1 it becomes unliked with 4.
                    list.get(position).setIs_admire(is_cancel == 1 ? 0 : 1);
                    list.get(position).setAdmire_count(list.get(position).getAdmire_count() + (is_cancel == 1 ? -1 : 1));
                    commentAdapter.notifyDataSetChanged();
                    iv_like_comment.setEnabled(true);
                } else {
                    Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                    iv_like_comment.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iv_like_comment.setEnabled(true);
            }
        });
    }

    //删除评论
    public void deleteComment(int comment_id) {

        // Deletes one comment by id for the current user. On a 200 response the list is cleared
        // and reloaded from page 1, so the removed row and the page positions are both refreshed.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        RequestParams params = new RequestParams();
        //评论人
        params.put("user_id", CINAPP.getInstance().getUserId());
        params.put("comment_id", comment_id);

        client.post("https://app.chemnews.example/index.php?s=/api2/Article/doComment", params, new JsonHttpResponseHandler() {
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

                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();

                WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                if (webResponse.getCode() == 200) {
                    Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                    currentPage = 1;
                    list.clear();
                    getComments();
                } else {
                    Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //评论/回复评论
    public void commentComment(int comment_id, String comment, int flag) {

        // Empty input shows a toast and sends nothing. The popup has already been dismissed by the
        // caller either way.
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(ArtileActivity.this, "请填写评论内容！", Toast.LENGTH_LONG).show();
        } else {
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

            RequestParams params = new RequestParams();
            //评论人
            params.put("user_id", CINAPP.getInstance().getUserId());
            params.put("article_id", news.getId());
            //被评论id
            if (flag == 0) {
                params.put("comment_id", comment_id);
            }
            params.put("comment", comment);

            client.post("https://app.chemnews.example/index.php?s=/api2/Article/comment", params, new JsonHttpResponseHandler() {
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

                    super.onSuccess(statusCode, headers, response);
                    Gson gson = new Gson();

                    WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                    if (webResponse.getCode() == 200) {
                        Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ArtileActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    // Whatever the code, the popup closes, the soft keyboard is hidden and the
                    // comments reload from page 1, so a new reply appears in place.
                    popWindow.dismiss();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(sv.getApplicationWindowToken(), 0);
                    }
                    currentPage = 1;
                    list.clear();
                    getComments();
                }
            });
        }
    }

    // Builds the comment popup once and reuses it on later calls. The flag goes into commentFlag
    // because the OK listener, created on the first call only, reads the field each time rather
    // than capturing this call's value.
    private void showCommentDialog(final int flag) {
        commentFlag = flag;
        if (popWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.dialog_comment, null);
            et_comment = (EditText) view.findViewById(R.id.et_e_c_name);
            btnOk = (Button) view.findViewById(R.id.dialog_save);
            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cName = et_comment.getText().toString();
                    // Sends whatever text is in the field together with the current reply target
                    // and flag, then closes the popup.
                    commentComment(currCommnetid, cName, commentFlag);
                    popWindow.dismiss();
                }
            });
            // The focusable argument lets the EditText inside the popup receive keyboard input.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // A translucent background drawable is set on the popup window each time it is shown.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
        // ADJUST_RESIZE lets the window resize when the keyboard opens, keeping the input row
        // above it.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to mainLayout at the bottom of the screen, so this layout id must exist in
        // activity_artile.
        popWindow.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The keyboard is requested after showAtLocation, once the popup and its EditText are on
        // screen.
        popupInputMethodWindow();
    }

    // Posts with a zero delay so the request runs after the current call stack returns. It toggles
    // the soft keyboard, which shows it when hidden.
    private void popupInputMethodWindow() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);

    }

    // Alternative comment entry built on CommentPopWindow. Each call creates a new window with the
    // flag captured in its listener. The TimerTask runs after 100 ms on the Timer's own thread and
    // asks the input method to show for the window's comment field.
    private void showCommentDialog2(final int flag) {
        menuWindow = new CommentPopWindow(this, new OnClickListener() {
            public void onClick(View v) {
                String cName = menuWindow.getComment().getText().toString();
                commentComment(currCommnetid, cName, flag);
                menuWindow.dismiss();
            }
        });
        //显示窗口
        menuWindow.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

        //软键盘自动弹出
        Timer timer = new Timer();
        timer.schedule(new java.util.TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) menuWindow.getComment().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(menuWindow.getComment(), 0);
            }
        }, 100);
    }

    // Alternative comment entry using an AlertDialog with the dialog_comment layout. Focus is
    // requested before show so the keyboard call after 100 ms has a focused field to attach to.
    private void showCommentDialog1(final int flag) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(layout);
        final EditText et_e_c_name = (EditText) layout.findViewById(R.id.et_e_c_name);
        //界面一进来就获得了焦点，才能自动弹出软键盘吧。
        et_e_c_name.setFocusable(true);
        et_e_c_name.setFocusableInTouchMode(true);
        et_e_c_name.requestFocus();
        Button btnOK = (Button) layout.findViewById(R.id.dialog_save);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String cName = et_e_c_name.getText().toString();
                commentComment(currCommnetid, cName, flag);
                dialog.dismiss();

            }
        });
        // Stretches the dialog to the full screen width and sits it at the bottom, so it looks
        // like an input bar.
        dialog.getWindow().setAttributes(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        Timer timer = new Timer();
        timer.schedule(new java.util.TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_e_c_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_e_c_name, 0);
            }
        }, 100);
    }

    // Drives the page once the article HTML is in the WebView. onPageFinished is the step that
    // reveals the content and closes the loading dialog.
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default handling of links inside the article.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Title and comment sections are revealed only after the body has rendered, so the
            // page does not show empty blocks during loading.
            ll_title.setVisibility(View.VISIBLE);
            ll_comment.setVisibility(View.VISIBLE);

            // is_adv holds the article's ad_type. Any value other than 1 shows the author block
            // and the top avatar; the value 1 hides both.
            if (news.getIs_adv() != 1) {
                info_layout.setVisibility(View.VISIBLE);
                iv_titletop.setVisibility(View.VISIBLE);
            } else {
                info_layout.setVisibility(View.GONE);
                iv_titletop.setVisibility(View.GONE);
            }

            // The image script is injected only now, because the img elements exist only after the
            // page has loaded.
            addImageClickListner();

            customDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Scripts are switched on again at the start of every page load, before the injected
            // script needs them.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    // js通信接口
    public class JavascriptInterface {

        /**
         * Context used to launch the image pager; initWebView passes the activity itself.
         */
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called by the injected script once per img tag. It removes "_thumb" and appends the
         * result, so "a_thumb.jpg" is stored as "a.jpg". Calls from JavaScript arrive on a WebView
         * background thread, not the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void getimglist(String url) {
            String bigurl = url.replace("_thumb", "");
            urls.add(bigurl);
        }

        //js 方法 js调用之后
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            for (int i = 0; i < urls.size(); i++) {
                if (urls.get(i).equals(img.replace("_thumb", ""))) {
                    Intent intent = new Intent(ArtileActivity.this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", urls);
                    intent.putExtra("image_index", i);
                    context.startActivity(intent);
                }
            }
        }
    }

    // Adapter over the shared list field. getItemId returns the server comment id, and each row's
    // buttons call back into praiseComment, showCommentDialog and deleteComment.
    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return list.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentItem item;
            // A new row is inflated only when no recycled view exists. The looked-up child views
            // are stored as the row's tag so later binds skip findViewById.
            if (convertView == null) {
                item = new CommentItem();
                convertView = getLayoutInflater().inflate(R.layout.item_comment, null);
                item.icon = (RoundImageView) convertView.findViewById(R.id.icon_comment);
                item.pusername = (TextView) convertView.findViewById(R.id.puser_comment);
                item.time = (TextView) convertView.findViewById(R.id.time_comment);
                item.content = (TextView) convertView.findViewById(R.id.content_comment);
                item.likecount = (TextView) convertView.findViewById(R.id.like_comment);
                item.commentcount = (TextView) convertView.findViewById(R.id.comment_count);
                item.iv_like_comment = (ImageView) convertView.findViewById(R.id.iv_like_comment);
                item.comment = (ImageView) convertView.findViewById(R.id.comment_comment);
                item.delete_comment = (ImageView) convertView.findViewById(R.id.delete_comment);
                item.tv_del_comment = (TextView) convertView.findViewById(R.id.tv_del_comment);
                convertView.setTag(item);
            } else {
                item = (CommentItem) convertView.getTag();
            }

            item.pusername.setText(list.get(position).getUsername());
            // Same seconds-to-milliseconds trick as the publish time, so create_time must be all
            // digits.
            item.time.setText(df.format(Long.parseLong(list.get(position).getCreate_time() + "000")));
            item.content.setText(list.get(position).getComment());
            item.likecount.setText(list.get(position).getAdmire_count() + "");
            // The reply count field is always cleared for every row.
            item.commentcount.setText("");

            imageLoader.displayImage(list.get(position).getUseravatar(), item.icon);

            //是否已点赞1是0否
            if (list.get(position).getIs_admire() == 0) {
                item.iv_like_comment.setImageResource(R.drawable.ic_praise);
            } else {
                item.iv_like_comment.setImageResource(R.drawable.ic_praise_ok);
            }
            // Delete is offered only on rows whose user_id equals the current user id.
            if (list.get(position).getUser_id() == CINAPP.getInstance().getUserId()) {
                item.tv_del_comment.setVisibility(View.VISIBLE);
            } else {
                item.tv_del_comment.setVisibility(View.GONE);
            }

            //点赞
            item.iv_like_comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // The button is disabled until praiseComment's callback re-enables it, which
                    // blocks repeated taps. is_admire 0 sends is_cancel 0, a like; anything else
                    // sends 1, an undo.
                    item.iv_like_comment.setEnabled(false);
                    praiseComment(list.get(position).getId(), list.get(position).getIs_admire() == 0 ? 0 : 1, item.iv_like_comment, position);
                }
            });

            item.comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // Records which comment is being replied to, then opens the popup with flag 0
                    // so commentComment sends comment_id.
                    currCommnetid = list.get(position).getId();
                    showCommentDialog(0);
                }
            });

            item.tv_del_comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // Deletes immediately on tap with no confirmation step; the reload happens in
                    // deleteComment on success.
                    deleteComment(list.get(position).getId());
                }
            });

            return convertView;
        }
    }

    // Holds one row's child views, found once when the row is inflated and reused through the view
    // tag.
    class CommentItem {
        RoundImageView icon;
        TextView pusername;
        TextView time;
        TextView content;
        TextView likecount;
        TextView commentcount;
        ImageView iv_like_comment;
        ImageView comment;
        TextView tv_del_comment;
        ImageView delete_comment;
    }

    // Plays the titleexit animation on the top title bar.
    public void startAnim() {
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.titleexit);
        ll_titletop.startAnimation(animFadein);
    }

    // Plays the titleeend animation on the top title bar.
    public void endAnim() {
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.titleeend);
        ll_titletop.startAnimation(animFadein);
    }

    // Opens the author's account list page. It does nothing before articleInfo has loaded. isFocus
    // is 1 when the follow label currently reads as followed and 0 otherwise.
    public void openMediaAccount() {
        if (responseJson.getData() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(ArtileActivity.this, DingYueListActivity.class);
        intent.putExtra("media_id", responseJson.getData().getAuthor_id());
        intent.putExtra("isFocus", "已关注".equals(dingyue_textview.getText().toString()) ? 1 : 0);
        startActivity(intent);
    }

    // Starts login with request code 1004. onActivityResult only forwards that result to the share
    // API.
    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 1004);
    }

    // Creates a fresh dialog on every call, and touches outside it do not close it.
    public void openLoading() {
        customDialog = new CustomDialog(this, "加载中...");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    // On MOVE the top title bar appears when scrollY is over 200, and on UP when it is 200 or
    // more; at exactly 200 the two cases disagree. CANCEL plays the enter or exit animation
    // instead. Returning false lets the scroll view still handle the touch.
    private class TouchListenerImpl implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = sv.getChildAt(0).getMeasuredHeight();
                    if (scrollY > 200) {
                        ll_titletop.setVisibility(View.VISIBLE);
                    } else {
                        ll_titletop.setVisibility(View.GONE);
                    }
                    // True when the visible bottom edge meets the measured height of sv's first
                    // child. For example, scrollY 1400 plus height 600 against a child of 2000
                    // counts as the bottom.
                    if (scrollY + height == scrollViewMeasuredHeight) {
                        System.out.println("滑动到了底部 scrollY=" + scrollY);
                        System.out.println("滑动到了底部 height=" + height);
                        System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int scro = view.getScrollY();
                    if (scro < 200) {
                        ll_titletop.setVisibility(View.GONE);
                    } else {
                        ll_titletop.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    int scroY = view.getScrollY();
                    if (scroY < 200) {
                        endAnim();
                    } else {
                        startAnim();
                    }
                    break;
            }
            return false;
        }

    }

    // Back is consumed here: with adv 1 it first starts MainActivity, then it finishes and returns
    // true. Every other key goes to the default handling.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (adv == 1) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
            finish();

        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }
}
