/*
 * Shows a topic screen with three parts: a banner carousel, the signed-in user's followed topics
 * in a flat list, and all topics grouped by category in a list whose groups stay expanded. Each
 * part is filled by an asynchronous HTTP request (android-async-http), whose JSON reply Gson
 * parses into a fragment field, after which the matching adapter is told to redraw. getData is the
 * shared refresh entry point, run on creation, when the fragment is shown again, on pull-down, and
 * after a follow succeeds. It branches on whether the user id is -1, which the code treats as
 * signed out. initView must run before any request, since every reply callback touches views it
 * binds.
 */
package com.hg707.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetHomeBannerList;
import com.hg707.platform.gson.GetTopicListAll;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.gson.topic.Data;
import com.hg707.platform.gson.topic.Response;
import com.hg707.platform.news.Options;
import com.hg707.platform.view.ExpandableListViewForScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.lib.ADInfo;
import com.widget.lib.CycleViewPager;
import com.widget.lib.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Host screen for topic browsing; the views bound in initView and the three data lists below are
 * shared by the request callbacks and both adapters.
 */
public class TopicFragment extends Fragment {
    private RelativeLayout rl_addfocus;
    private PullToRefreshScrollView sv;
    private LinearLayout ll_myfocus;
    private ListView lv_topic_focus;
    private ExpandableListViewForScrollView lv_topic_nofocus;
    private FocusAdapter focusAdapter;
    /**
     * Backing list for FocusAdapter, which reads this field on every call. A successful
     * followed-topic reply replaces the list object, and the next notify picks up the new one.
     */
    private List<Data> focuslist = new ArrayList<Data>();
    private MainActivity mainActivity;
    /**
     * Sent as the page parameter of the followed-topic request, alongside a page_size of 50.
     */
    private int page = 1;
    private ImageView img_seek;

    private MyExpandableListAdapter myExpandableListAdapter;
    /**
     * Category groups, each holding its own topic list. After each successful reply this field and
     * the adapter's own field point to the same list, so focusTopic can flip a topic's follow flag
     * here by group and child position.
     */
    private List<GetTopicListAll.DataBean> topicGroups = new ArrayList<GetTopicListAll.DataBean>();

    private DisplayImageOptions options;

    private TextView logo;
    private ImageView img_notice;

    private CycleViewPager cycleViewPager;
    /**
     * Carousel pages built by initialize: one image per slide plus a copy of the last slide in
     * front and a copy of the first slide at the end.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Banner data in carousel order; the click listener indexes it by the clicked position to read
     * each slide's type, url and title.
     */
    private List<GetHomeBannerList.Data> list_slide = new ArrayList<GetHomeBannerList.Data>();
    /**
     * Reused by every banner tap; each case overwrites it before starting the activity.
     */
    private Intent intent;

    /**
     * Maps a banner tap to a screen by slide type. The slide's url field holds an id that is
     * parsed as an int for types 1, 2, 7 and 8. For types 4 to 6 it is appended to a fixed page
     * path. Type 3 passes it as a string, and type 9 uses it unchanged as a full address.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // Cycling is switched on only when there is more than one slide, so with a single
            // banner a tap does nothing.
            if (cycleViewPager.isCycle()) {
                int type=list_slide.get(position).getType();
                Bundle mMap = new Bundle();
                switch (type) {
                    case 1://资讯
                        intent = new Intent(getActivity(), ArtileActivity.class);
                        // Integer.parseInt throws NumberFormatException if the slide's url is not
                        // all digits.
                        mMap.putSerializable("id", Integer.parseInt(list_slide.get(position).getUrl()));
                        intent.putExtras(mMap);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), PostInfoActivity.class);
                        mMap.putSerializable("post", Integer.parseInt(list_slide.get(position).getUrl()));
                        intent.putExtras(mMap);
                        startActivity(intent);
                        break;
                    case 3://公众号列表
                        intent = new Intent(getActivity(), DingYueListActivity.class);
                        // Type 3 passes the id as a string extra, not in a Bundle, and opens the
                        // list with isFocus 0.
                        intent.putExtra("media_id", list_slide.get(position).getUrl());
                        intent.putExtra("isFocus", 0);
                        startActivity(intent);
                        break;
                    case 4://动画
                        intent = new Intent(getActivity(), WebsActivity2.class);
                        // The page address is the fixed detail path followed by the slide's id,
                        // and the title is passed along for the web screen's header.
                        mMap.putSerializable("url", "http://app.topicplatform.example/index.php/Home/Animate/detail/id/" + list_slide.get(position).getUrl());
                        mMap.putSerializable("title", list_slide.get(position).getTitle());
                        intent.putExtras(mMap);
                        startActivity(intent);

                        break;
                    case 5:
                        intent = new Intent(getActivity(), WebsActivity2.class);
                        mMap.putSerializable("url", "http://app.topicplatform.example/index.php/Home/Proff/detail/id/" + list_slide.get(position).getUrl());
                        mMap.putSerializable("title", list_slide.get(position).getTitle());
                        intent.putExtras(mMap);
                        startActivity(intent);
                        break;
                    case 6://企业
                        intent = new Intent(getActivity(), WebsActivity2.class);
                        mMap.putSerializable("url", "http://app.topicplatform.example/index.php/Home/Company/detail/id/" + list_slide.get(position).getUrl());
                        mMap.putSerializable("title", list_slide.get(position).getTitle());

                        intent.putExtras(mMap);
                        startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(getActivity(), DataDetailsActivity.class);
                        // Here the id and title go directly as intent extras, not through the
                        // Bundle.
                        intent.putExtra("id", Integer.parseInt(list_slide.get(position).getUrl()));
                        intent.putExtra("title", list_slide.get(position).getTitle());
                        startActivity(intent);
                        break;
                    case 8://书籍
                        intent = new Intent();
                        intent.setClass(getActivity(), BookIntroduceActivity.class);
                        intent.putExtra("book_id", Integer.parseInt(list_slide.get(position).getUrl()));
                        startActivity(intent);
                        break;
                    case 9://链接
                        intent = new Intent(getActivity(), WebsActivity2.class);
                        // Type 9 treats the slide's url as a complete address and opens it as is.
                        mMap.putSerializable("url", list_slide.get(position).getUrl());
                        mMap.putSerializable("title", list_slide.get(position).getTitle());
                        intent.putExtras(mMap);
                        startActivity(intent);
                        // A type outside 1 to 9 matches no case, so the tap has no effect.
                        break;

                }

            }
        }
    };

    /**
     * Order matters: initView binds views and starts the banner and all-topic requests, and only
     * then does getData run. mainActivity is set before any click can reach the search button. The
     * cast throws if the host activity is not MainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        initView(view);
        mainActivity = (MainActivity) getActivity();
        getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fires when a show/hide switch makes this fragment visible again, so topics followed
     * elsewhere appear on return.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            getData();
        }
    }

    private void initView(View view) {
        logo = (TextView) view.findViewById(R.id.logo);
        img_notice = (ImageView) view.findViewById(R.id.img_notice);
        img_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of -1 is treated as signed out, and only a signed-in user can mark
                // messages read and open notifications.
                if (CINAPP.getInstance().getUserId() != -1) {
                    // The read request is only started; the notification screen opens at once
                    // without waiting for the reply.
                    markMessagesRead();
                    startActivity(new Intent(getActivity(), NotificationActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_LONG).show();
                }
            }
        });
        //刷新控件设置
        sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
        // Both pull directions are enabled, but only pull-down reloads data; pull-up just closes
        // its indicator, because no further pages are loaded.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The indicator is closed by getData itself when signed out, or by the
                // followed-topic request's callbacks when signed in.
                getData();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                sv.onRefreshComplete();
            }
        });


        options = Options.getListOptions();
        lv_topic_nofocus = (ExpandableListViewForScrollView) view.findViewById(R.id.lv_topic_nofocus);
        // The adapter starts with the fragment's empty list; upData later swaps in each reply's
        // list.
        myExpandableListAdapter = new MyExpandableListAdapter(getActivity(), topicGroups);

        //实现去除android自带的箭头
        lv_topic_nofocus.setGroupIndicator(null);
        //消费分组点击，使分组不能被折叠
        lv_topic_nofocus.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true consumes the tap, so the default collapse never runs and every group
            // stays expanded.
            @Override
            public boolean onGroupClick(android.widget.ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                return true;
            }
        });

        lv_topic_nofocus.setAdapter(myExpandableListAdapter);
        // Starts loading all topics as soon as the list has its adapter; getData also requests
        // them.
        getNoFocusTopic();

        rl_addfocus = (RelativeLayout) view.findViewById(R.id.rl_addfocus);
        ll_myfocus = (LinearLayout) view.findViewById(R.id.ll_myfocus);
        lv_topic_focus = (ListView) view.findViewById(R.id.lv_topic_focus);
        // FocusAdapter has no list of its own and reads focuslist directly.
        focusAdapter = new FocusAdapter();
        lv_topic_focus.setAdapter(focusAdapter);
        img_seek = (ImageView) view.findViewById(R.id.img_seek);
        img_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mainActivity, which onCreateView sets right after initView returns and
                // before any click can arrive.
                mainActivity.showMenu();
            }
        });

        //轮播
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
                .findFragmentById(R.id.fragment_viewpager);

        // Must follow the cycleViewPager lookup above, because the reply handler passes slides to
        // initialize, which configures that pager.
        getSlide();

    }

    /**
     * Loads the banners with a parameterless GET. The reply is parsed twice: first into the
     * generic ReturnData to check for code 200, then into GetHomeBannerList for the slides. The
     * constructor's false keeps the library's default HTTPS handling; 80 and 443 are the standard
     * ports.
     */
    public void getSlide(){
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        client.get("https://app.topicplatform.example/index.php?s=/api2/UserAttach/getTechnology", params,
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
                    // On failure nothing is shown and the carousel keeps whatever it already had.
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Gson gson = new Gson();
                        ReturnData data = gson.fromJson(response.toString(), ReturnData.class);
                        if (data.getCode() == 200) {
                            GetHomeBannerList banners = gson.fromJson(response.toString(), GetHomeBannerList.class);
                            // Appends rather than replaces, and initialize() is handed the whole
                            // accumulated list once it holds a slide, since it wraps around the first
                            // and the last one.
                            list_slide.addAll(banners.getData());
                            // The guard keeps initialize from running on an empty list, where
                            // reading the first and last entries would throw.
                            if (list_slide.size() > 0) {
                                initialize(list_slide);
                            }
                        }
                    }

                });
    }

    //轮播

    private void initialize(List<GetHomeBannerList.Data> slides) {
        // infos is rebuilt from scratch on each call, one entry per slide, and each entry's
        // content is just a label with its index.
        infos.clear();
        for (int i = 0; i < slides.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl(slides.get(i).getCover().getImg_url());
            info.setContent("图片" + i);
            infos.add(info);
        }

        // 将最后一个ImageView添加进来
        views.clear();
        // For slides A, B and C, views becomes C, A, B, C, A: five pages, so swiping past either
        // end lands on a copy and the pager can wrap around without a visible jump.
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(),
                    infos.get(i).getUrl()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView1(getActivity(), infos.get(0).getUrl()));
        // With one slide there is nothing to cycle through, so the indicator dots are hidden and
        // swiping and auto-play are turned off.
        if (slides.size() > 1) {
            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(true);
        } else {
            cycleViewPager.indicatorLayout.setVisibility(View.GONE);

            cycleViewPager.setScrollable(false);
            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(false);
            cycleViewPager.setWheel(false);
        }
        // Hands over the pages, the slide info and the tap listener; setCycle and setWheel have to
        // be set before this call.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setTime(5000);
        // 设置指示点居中
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Expands as many groups as the fragment's topicGroups has entries.
     */
    private void expandAllGroup() {
        // Must run after upData so the adapter already reports the new group count; expanding an
        // index the adapter does not have yet would fail.
        for (int i = 0; i < topicGroups.size(); i++) {
            lv_topic_nofocus.expandGroup(i);

        }
    }

    /**
     * Signed out, my topics are hidden, the follow prompt is shown, all topics are reloaded without
     * follow marks, and the refresh indicator is ended here.
     */
    private void getData() {
        if (CINAPP.getInstance().getUserId() != -1) {

            // Signed in, the refresh indicator is closed by getFocusTopic's callbacks, not here.
            // getNoFocusTopic never touches it.
            getFocusTopic();
            getNoFocusTopic();
        } else {
            rl_addfocus.setVisibility(View.VISIBLE);
            ll_myfocus.setVisibility(View.GONE);
            getNoFocusTopic();
            sv.onRefreshComplete();
        }
    }

    /**
     * Requests up to 50 followed topics (is_focus 1) for the current user. Every outcome closes
     * the refresh indicator: both failure overloads do so, and so does success whatever its code.
     */
    private void getFocusTopic() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams sendparams = new RequestParams();
        sendparams.put("user_id", CINAPP.getInstance().getUserId());
        sendparams.put("is_focus", "1");
        sendparams.put("page", page);
        sendparams.put("page_size", "50");
        client.get("https://app.topicplatform.example/index.php?s=/api2/Topic/topicList", sendparams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The library calls one of the two onFailure overloads depending on whether the
                // error body parsed as JSON, so both have to close the indicator.
                super.onFailure(statusCode, headers, responseString, throwable);
                sv.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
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
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Cleared before parsing, so a reply whose code is not 200 leaves the followed
                // list empty.
                focuslist.clear();
                Gson gson = new Gson();
                Response topicResponse = gson.fromJson(response.toString(), Response.class);
                if (topicResponse.getCode() == 200) {
                    // Replaces the list object; FocusAdapter needs no handover because it reads
                    // this field on every call.
                    focuslist = topicResponse.getData();
                    // No followed topics keeps the "add focus" prompt visible. Otherwise it is
                    // hidden. The list is redrawn whatever the reply, since it was cleared above.
                    if (focuslist.size() == 0) {
                        rl_addfocus.setVisibility(View.VISIBLE);
                        // The followed section is shown in both branches; only the prompt's
                        // visibility differs.
                        ll_myfocus.setVisibility(View.VISIBLE);
                    } else if (focuslist.size() > 0) {
                        rl_addfocus.setVisibility(View.GONE);
                        ll_myfocus.setVisibility(View.VISIBLE);
                    }

                }
                focusAdapter.notifyDataSetChanged();
                sv.onRefreshComplete();
            }
        });
    }

    /**
     * Loads all topics grouped by category (group 1, is_focus 0, up to 50). user_id is added only
     * when signed in, so the reply can carry a per-topic follow flag for that user. A failure
     * changes nothing on screen, and the refresh indicator is left alone.
     */
    private void getNoFocusTopic() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams sendparams = new RequestParams();
        if (CINAPP.getInstance().getUserId() != -1) {
            sendparams.put("user_id", CINAPP.getInstance().getUserId());
        }
        sendparams.put("is_focus", "0");
        sendparams.put("page_size", "50");
        sendparams.put("group", "1");
        client.get("https://app.topicplatform.example/index.php?s=/api2/Topic/topicList", sendparams, new JsonHttpResponseHandler() {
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
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                GetTopicListAll topicResponse = gson.fromJson(response.toString(), GetTopicListAll.class);
                if (topicResponse.getCode() == 200) {
                    // Order matters: the field is replaced, the same list is handed to the
                    // adapter, and then the groups are expanded. After this, the fragment and the
                    // adapter share one list.
                    topicGroups = topicResponse.getData();
                    myExpandableListAdapter.upData(topicGroups);
                    expandAllGroup();
                }
            }
        });
    }


    /**
     * Posts the user id to mark messages read. On code 200 it only writes a log entry; other
     * replies and network failures are silent.
     */
    private void markMessagesRead() {
        if (CINAPP.getInstance().getUserId() > -1) {
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            params.put("user_id", CINAPP.getInstance().getUserId());
            client.post("https://app.topicplatform.example/index.php?s=/api2/user/messageRead", params,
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
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Gson gson = new Gson();
                            WebResponse data = gson.fromJson(response.toString(), WebResponse.class);
                            if (data.getCode() == 200) {
                                Log.e("aaaa", "成功了-----------------------------");

                            }
                        }

                    });
        } else {
            // Reached only when the stored user id is -1 or below; the toast asks the user to sign
            // in first.
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Follows one topic, at groupPosition and childPosition in the expandable list.
     * Signed out, the login screen opens instead.
     */
    private void focusTopic(String topicid, final int groupPosition, final int childPosition) {
        // Sends is_focus 1 for the topic. On code 200 the local flag is flipped first, so the
        // row's follow button hides at once, and getData then reloads both lists from the server.
        // Any other code shows the server's message and leaves the flag unchanged. Network
        // failures use the library's default handler, so nothing is shown.
        if (CINAPP.getInstance().getUserId() > -1) {
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            params.put("user_id", CINAPP.getInstance().getUserId());
            params.put("topic_id", topicid);
            params.put("is_focus", 1);
            client.post("https://app.topicplatform.example/index.php?s=/api2/Topic/focus", params,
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
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Gson gson = new Gson();
                            WebResponse data = gson.fromJson(response.toString(), WebResponse.class);
                            if (data.getCode() == 200) {
                                Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                                // The positions were taken when the row was bound and are applied
                                // to the fragment's current topicGroups list.
                                topicGroups.get(groupPosition).getTopic().get(childPosition).setIs_focus(1);
                                myExpandableListAdapter.notifyDataSetChanged();
                                getData();
                            } else {
                                Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                    });
        } else {
            // Signed out, tapping follow opens the login screen and sends no request.
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * View holder for FocusAdapter rows; that adapter binds only icon, title and the three count
     * fields.
     */
    class TopicItem {
        ImageView icon;
        TextView title;
        TextView focusnum;
        TextView postnum;
        TextView today_post;
        LinearLayout ll_topic_focus;
        Button btn_topic_focus;
    }

    /**
     * Inside this class, topicGroups means the adapter's own field, which shadows the fragment's.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        private List<GetTopicListAll.DataBean> topicGroups;

        private Context mContext;

        /**
         * Stores the list reference it is given, without copying it.
         */
        public MyExpandableListAdapter(Context context, List<GetTopicListAll.DataBean> groups) {
            this.mContext = context;
            this.topicGroups = groups;
        }

        /**
         * Swaps in the new list reference and redraws; the caller expands the groups afterward.
         */
        public void upData(List<GetTopicListAll.DataBean> groups) {
            this.topicGroups = groups;
            this.notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {

            return topicGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 while there are no groups, before the first reply arrives or after an
            // empty one.
            return topicGroups.size() == 0 ? 0 : topicGroups.get(groupPosition).getTopic().size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return topicGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return topicGroups.get(groupPosition).getTopic().get(childPosition);
        }

        /**
         * Ids are just positions; hasStableIds returns false, so the list does not match rows by
         * id across data changes.
         */
        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Recycles group rows through the view tag, so each group layout is inflated only
            // once.
            GroupViewHolder groupViewHolder = null;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();

                //这里写上要显示的父item的布局，放到缓存中
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_elv_group_test, parent, false);
                //取得父条目上得textView
                groupViewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();

            }
            //给父条目赋值
            groupViewHolder.tv_group_name.setText(topicGroups.get(groupPosition).getCategory_name());

            return convertView;
        }

        /**
         * Rows are recycled through the tag, and the click listeners are set again on every bind
         * so a reused row acts on its current positions. The follow area is visible only when the
         * topic's is_focus is 0.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder topicItem = null;
            if (convertView == null) {
                topicItem = new ChildViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_nofocus, null);
                topicItem.icon = (ImageView) convertView.findViewById(R.id.topic_item_icon);
                topicItem.title = (TextView) convertView.findViewById(R.id.topic_item_title);
                topicItem.focusnum = (TextView) convertView.findViewById(R.id.topic_item_focusnum);
                topicItem.postnum = (TextView) convertView.findViewById(R.id.topic_item_postnum);
                topicItem.ll_topic_focus = (LinearLayout) convertView.findViewById(R.id.ll_topic_focus);
                topicItem.today_post = (TextView) convertView.findViewById(R.id.topic_item_today_post);
                topicItem.btn_topic_focus = (Button) convertView.findViewById(R.id.btn_topic_focus);
                convertView.setTag(topicItem);
            } else {
                topicItem = (ChildViewHolder) convertView.getTag();
            }
            if (topicGroups.get(groupPosition).getTopic().get(childPosition).getIs_focus() == 0) {
                topicItem.ll_topic_focus.setVisibility(View.VISIBLE);
            } else {
                topicItem.ll_topic_focus.setVisibility(View.GONE);
            }
            // Creates a fresh set of list image options from Options instead of using the
            // fragment's options field.
            ImageLoader.getInstance().displayImage(topicGroups.get(groupPosition).getTopic().get(childPosition).getLogo(), topicItem.icon, Options.getListOptions());
            topicItem.title.setText(topicGroups.get(groupPosition).getTopic().get(childPosition).getTitle());
            topicItem.focusnum.setText(topicGroups.get(groupPosition).getTopic().get(childPosition).getFocus_count() + "人已关注");
            topicItem.postnum.setText(topicGroups.get(groupPosition).getTopic().get(childPosition).getPost_count() + "条帖子");
            // The inner parentheses make this integer addition before string concatenation: 3
            // posts and 5 comments today show as 8, not 35.
            topicItem.today_post.setText("今日" + "   " + (topicGroups.get(groupPosition).getTopic().get(childPosition).getToday_post_count() +
                    topicGroups.get(groupPosition).getTopic().get(childPosition).getToday_post_comment()));


            //item 的点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the topic with isFocus 0 for every row in this list; FocusAdapter
                    // passes 1.
                    Intent intent = new Intent();
                    intent.setClass(mContext, TopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tid", topicGroups.get(groupPosition).getTopic().get(childPosition).getId());
                    bundle.putInt("isFocus", 0);
                    intent.putExtras(bundle);

                    mContext.startActivity(intent);
                }
            });

            //关注点击事件
            topicItem.btn_topic_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the topic id to a string and passes the row's positions so
                    // focusTopic can update the local flag after success.
                    focusTopic(topicGroups.get(groupPosition).getTopic().get(childPosition).getId() + "", groupPosition, childPosition);
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child taps are handled by each row's own click listener, not by the list's
            // child-click callback.
            return false;
        }

        class GroupViewHolder {
            TextView tv_group_name;
        }

        class ChildViewHolder {
            ImageView icon;
            TextView title;
            TextView focusnum;
            TextView postnum;
            TextView today_post;
            LinearLayout ll_topic_focus;
            Button btn_topic_focus;
        }

    }


    /**
     * Adapter over focuslist. It reads the fragment field directly, so replacing the list and
     * calling notifyDataSetChanged is enough to show new data.
     */
    private class FocusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return focuslist.size();
        }

        @Override
        public Object getItem(int position) {
            return focuslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Defers to the base class, which reports every row as enabled.
            return super.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TopicItem topicItem;
            // Captured as final so the click listener opens the topic bound to this row.
            final Data data = focuslist.get(position);
            if (convertView == null) {
                topicItem = new TopicItem();
                // The followed-topic row layout has no follow button, so those holder fields stay
                // unset here.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_focus, null);
                topicItem.icon = (ImageView) convertView.findViewById(R.id.topic_item_icon);
                topicItem.title = (TextView) convertView.findViewById(R.id.topic_item_title);
                topicItem.focusnum = (TextView) convertView.findViewById(R.id.topic_item_focusnum);
                topicItem.postnum = (TextView) convertView.findViewById(R.id.topic_item_postnum);
                topicItem.today_post = (TextView) convertView.findViewById(R.id.topic_item_today_post);
                convertView.setTag(topicItem);
            } else {
                topicItem = (TopicItem) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(data.getLogo(), topicItem.icon, options);
            topicItem.title.setText(data.getTitle());
            topicItem.focusnum.setText(data.getFocus_count() + "人已关注");
            topicItem.postnum.setText(data.getPost_count() + "条帖子");
            // Adds posts and comments before concatenating, as in the grouped list: 2 posts plus 1
            // comment show 3.
            topicItem.today_post.setText("今日" + "   " + (data.getToday_post_count() + data.getToday_post_comment()));


            //item 的点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tid", data.getId());
                    // Marks the opened topic as already followed, since every row here comes from
                    // the followed list.
                    bundle.putInt("isFocus", 1);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
