/*
 * Builds the book home screen: a banner carousel, a paged grid of book categories, a row of
 * channel tabs whose taps load pages into an embedded WebView, and a list of hot books that grows
 * one page per pull. onCreateView inflates the layout and runs init, which finds the views and
 * wires their listeners; three asynchronous requests then fill the carousel, the category grid and
 * the first page of books. The banner, category, search and scan-login handlers parse with Gson
 * and act only when the reply's code is 200; the channel request uses code 0 instead. The channel
 * tabs are drawn from the locally stored channel list, and a separate request rewrites that store
 * from the server. One shared loading dialog is opened before WebView loads and the scan login,
 * and is dismissed when they finish.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.topnewgrid.dao.ChannelItem;
import com.example.topnewgrid.dao.ChannelManage;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.GridViewAdapter;
import com.hg707.platform.MainActivity;
import com.hg707.platform.MyViewPagerAdapter;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetBookBanner;
import com.hg707.platform.gson.GetBookCategory;
import com.hg707.platform.gson.GetBookSearch;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.gson.category.Data;
import com.hg707.platform.gson.category.Response;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.utils.GetAssetsFiles;
import com.hg707.platform.view.ColumnHorizontalScrollView;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.NoScrollGridView;
import com.hg707.platform.view.ScrollWebView;
import com.hg707.platform.view.WrapContentHeightViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.lib.ADInfo;
import com.widget.lib.CycleViewPager;
import com.widget.lib.ViewFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookHomeFragment extends Fragment {
    /**
     * The single loading dialog shared by the WebView and the scan login; openLoading replaces it,
     * and onPageFinished and the scan-login callbacks dismiss it. initWebiew calls openLoading
     * during init, so it is set before any of those callbacks can run.
     */
    private CustomDialog customDialog;
    private RelativeLayout rl_title;
    private View view;
    private RelativeLayout rl_me;
    private MainActivity mainActivity;
    private Intent intent;
    private RelativeLayout rl_barcode;
    private RelativeLayout rl_child_label;
    private ImageView img_add;
    private View radioButton;
    private View flagView;
    private RelativeLayout rl_column;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView1;
    private LinearLayout mRadioGroup_content;
    private LinearLayout mRadioGroup_content1;
    /** 屏幕宽度 */
    private int mScreenWidth = 0;
    public ImageView shade_left;
    public ImageView shade_right;
    /**
     * Channels drawn as tabs; loaded from the channel store in init and again when
     * AddTitleActivity returns with data.
     */
    public List<ChannelItem> defaultTechnologyChannels;

    /**
     * Snapshot of the stored channels taken when initColumnData runs; compared against the
     * server's list by id and written back by saveChannel.
     */
    public List<ChannelItem> existTechnologyChannels;
    /**
     * Filled in the channel handler with each stored channel whose id also appears in the server's
     * list.
     */
    public List<ChannelItem> newAddTechnologyChannels;

    /**
     * The server's channel list; after removeAll it holds only the channels not already stored,
     * and saveChannel writes it as the other list.
     */
    public List<ChannelItem> allChannels;
    /**
     * Index of the tab initTabColumn highlights while building; selectTab sets it.
     */
    private int columnSelectIndex = 0;
    private TextView tv_seekall;
    private TextView tv_allclass;
    private CycleViewPager cycleViewPager;
    /**
     * Carousel image views and their matching ADInfo entries, both rebuilt by initialize on each
     * banner reply.
     */
    private List<ImageView> views = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();
    private GridView gridView;
    /**
     * Number of category grid pages, set by initGridView and used to size the dot list in
     * initViewPager and resume.
     */
    private int pageCount;
    private ImageView index_home_rb;
    /**
     * listbtn holds one dot image per grid page in page order; listgrid holds the matching grid
     * views given to the pager adapter.
     */
    private List<ImageView> listbtn = new ArrayList<>();
    private List<View> listgrid = new ArrayList<>();// viewpager的页数
    private WrapContentHeightViewPager gridviewPager;
    private RadioGroup index_home_radiogroup;
    private PullToRefreshScrollView sv;
    private ScrollView scrollView;
    /**
     * One-based page of the hot-book list; a pull raises it before the request and a failed
     * request lowers it again, so it names the last page loaded.
     */
    private int page = 1;
    /**
     * Rows of the hot-book list; each successful search reply is appended, so pages accumulate in
     * the order they arrive.
     */
    private List<GetBookSearch.Data> Lists = new ArrayList<>();
    private ListViewForScrollView lv_cotent;
    private BookArticleAdapter bookArticleAdapter;
    /**
     * Adapter over Lists; since it reads the list directly, getBook_Search only has to call
     * notifyDataSetChanged after appending.
     */
    class BookArticleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Lists.size();
        }

        @Override
        public Object getItem(int position) {
            return Lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are reused through the tag holder, so findViewById runs only when a new
            // row is inflated.
            PostItem postItem = null;
            if (convertView == null) {
                postItem = new PostItem();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_book_list, null);
                postItem.tv_book_name = (TextView) convertView.findViewById(R.id.tv_book_name);
                postItem.tv_book_introduce = (TextView) convertView.findViewById(R.id.tv_book_introduce);
                postItem.tv_book_price = (TextView) convertView.findViewById(R.id.tv_book_price);
                postItem.img_book = (ImageView) convertView.findViewById(R.id.img_book);
                convertView.setTag(postItem);
            } else {
                postItem = (PostItem) convertView.getTag();
            }
            postItem.tv_book_name.setText(Lists.get(position).getName());
            postItem.tv_book_introduce.setText(Lists.get(position).getSummary());
            postItem.tv_book_price.setText(Lists.get(position).getPrice());
            // Shows the first cover image of the book, so each book in the reply must carry at
            // least one cover.
            ImageLoader.getInstance().displayImage(Lists.get(position).getCover().get(0).getImg_url(), postItem.img_book,Options.getListOptions());
         // The listener is set on every bind so it captures this row's current position; the tap
         // opens the book details with request code 1001.
         convertView.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent();
                 intent.setClass(getActivity(), BookIntroduceActivity.class);
                 intent.putExtra("book_id",Lists.get(position).getId());
                 startActivityForResult(intent, 1001);
             }
         });
            return convertView;
        }

        class PostItem {
            ImageView img_book;
            TextView tv_book_name;
            TextView tv_book_introduce;
            TextView tv_book_price;
        }
    }
    /**
     * Appended with each banner reply; onImageClick indexes it by the carousel position.
     */
    private List<GetBookBanner.Data> list_banner=new ArrayList<>();
    private ScrollWebView webview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_home, container, false);
        // init must run before the requests below, since their handlers write into the views and
        // adapter it sets up.
        init();
        // Cast to MainActivity; read later when the rl_me tap opens the side menu.
        mainActivity = (MainActivity) getActivity();
        // The banners, the categories and page 1 of the hot books; pulling up loads the pages after.
        getBook_Banner();
        getBook_Category();
        getBook_Search();
        return view;
    }

    /**
     * Finds the views, wires every listener and starts the channel request; the three content
     * requests are left to onCreateView.
     */
    private void init() {
        //屏幕宽度
        mScreenWidth = CommonUtils.getWindowsWidth(getActivity());
        defaultTechnologyChannels = new ArrayList<ChannelItem>();
        defaultTechnologyChannels.clear();
        // The tabs are built from this stored list; initColumnData's request only rewrites the
        // store, so server changes reach the tabs after a later reload such as the return from
        // AddTitleActivity.
        defaultTechnologyChannels = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).getTechnologyChannel();
        initColumnData();
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView)view.findViewById(R.id.mColumnHorizontalScrollView);
        mColumnHorizontalScrollView1 = (ColumnHorizontalScrollView)view.findViewById(R.id.mColumnHorizontalScrollView1);
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
        mRadioGroup_content1 = (LinearLayout) view.findViewById(R.id.mRadioGroup_content1);
        rl_column = (RelativeLayout) view.findViewById(R.id.rl_column);
        rl_child_label = (RelativeLayout) view.findViewById(R.id.rl_child_label);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        img_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddTitleActivity returns through request code 999, which onActivityResult uses
                // to rebuild the tabs.
                startActivityForResult(new Intent(getActivity(), AddTitleActivity.class).putExtra("isTechnology", true), 999);
            }
        });
        setChangelView();

        rl_barcode = (RelativeLayout) view.findViewById(R.id.rl_barcode);
        rl_barcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of -1 sends the tap to the login screen; otherwise the scanner opens
                // with type 2 and its result comes back on request code 9999.
                if (CINAPP.getInstance().getUserId()!=-1){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), CaptureActivity.class);
                    intent.putExtra("type",  2);
                    startActivityForResult(intent,9999);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

            }
        });
        rl_me = (RelativeLayout) view.findViewById(R.id.rl_me);
        rl_me.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showMenu();
            }
        });
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);

        tv_seekall= (TextView) view.findViewById(R.id.tv_seekall);

        tv_seekall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUserId()!=-1){
                    startActivity(new Intent(getActivity(), SeekAllContentActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

            }
        });
        tv_allclass= (TextView) view.findViewById(R.id.tv_allclass);
        // Looked up through the host activity's fragment manager rather than this fragment's view
        // tree.
        cycleViewPager = (CycleViewPager)getActivity().getFragmentManager()
                .findFragmentById(R.id.book_home_fragment_viewpager);
        tv_allclass= (TextView) view.findViewById(R.id.tv_allclass);
        tv_allclass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), AddFocusActivity.class);
                startActivity(intent);

            }
        });
        gridviewPager=(WrapContentHeightViewPager)view.findViewById(R.id.grid_viewpager);
        index_home_radiogroup=(RadioGroup)view.findViewById(R.id.index_home_radiogroup);


        sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
        // Only a pull at the bottom of the scroll view refreshes; each such refresh moves to the
        // next page and fetches it.
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                getBook_Search();

            }
        });


        scrollView = sv.getRefreshableView();
        // Tracks the scroll offset through a gesture to set the title bar background; returning
        // false leaves the touch to the scroll view so scrolling still works.
        scrollView.setOnTouchListener(new OnTouchListener() {
            private int ScrollY_Up;
            private int First_ScrollY_Move;
            boolean isFirst = true;
            private int ScrollY_Move;
            private int Cha;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // The first move of a gesture records the starting offset; ACTION_UP
                        // clears isFirst so the next gesture records a new one.
                        if (isFirst) {

                            First_ScrollY_Move = v.getScrollY();

                            isFirst = false;

                        }

                        ScrollY_Move = v.getScrollY();

                        // Distance scrolled since the gesture began; for a start of 100 and a
                        // current offset of 140 it is 40.
                        Cha = ScrollY_Move - First_ScrollY_Move;


                        // The outer test holds when the view has not scrolled down past the start;
                        // within it, the inner test breaks out without touching the background
                        // only when the offsets are equal and the view sits at 30 or more, for
                        // example a start and current offset of both 50.
                        if (First_ScrollY_Move >= ScrollY_Move && Cha <= 30) {

                            if (First_ScrollY_Move <= ScrollY_Move && Cha >= -200 && ScrollY_Move >= 30) {

                                break;

                            }

                            rl_title.setBackground(getResources().getDrawable(R.drawable.main_background));

                        } else {

                            rl_title.setBackground(getResources().getDrawable(R.drawable.main_background));

                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        ScrollY_Up = v.getScrollY();

                        isFirst = true;

                        // On release, the background is set only when the final offset is below
                        // 200.
                        if (ScrollY_Up < 200) {


                            rl_title.setBackground(getResources().getDrawable(R.drawable.main_background));


                        }

                        break;


                }


                return false;

            }

        });
        lv_cotent = (ListViewForScrollView) view.findViewById(R.id.lv_comment);
        bookArticleAdapter = new BookArticleAdapter();
        lv_cotent.setAdapter(bookArticleAdapter);
        webview= (ScrollWebView) view.findViewById(R.id.webview);
        // Runs before the scroll listener is attached; it opens the loading dialog and starts the
        // first page load.
        initWebiew();
        // onScrollChanged and onPageTop branch at an offset of 30 to set the title bar background;
        // onPageEnd does nothing.
        webview.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt, int scrollY) {


                if( scrollY <= 30) {
                    rl_title.setBackground(getResources().getDrawable(R.drawable.main_background));

                }else if(scrollY > 30){

                    rl_title.setBackground(getResources().getDrawable(R.drawable.main_background));
                }
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt, int y) {

                if( y <= 30) {
                    rl_title.setBackground(getResources().getDrawable(R.drawable.main_background));

                }else if(y > 30){

                    rl_title.setBackground(getResources().getDrawable(R.drawable.main_background));
                }
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt, int y) {
            }
        });

    }

    /**
     * 初始化下标
     */
    private void setChangelView() {
        // initTabColumn highlights the tab at columnSelectIndex, then selectTab(0) moves the
        // highlight and the scroll to the first tab, so a rebuild ends on tab 0.
        initTabColumn();
        selectTab(0);
    }

    /**
     * 初始化频道数据
     */

    private void initColumnData() {


        // Starts the request for the server's channel list and, on success, rewrites the channel
        // store; it does not touch the tabs on screen.
        allChannels = new ArrayList<ChannelItem>();
        allChannels.clear();

        existTechnologyChannels = new ArrayList<ChannelItem>();

        existTechnologyChannels = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).getTechnologyChannel();
        newAddTechnologyChannels = new ArrayList<ChannelItem>();
        newAddTechnologyChannels.clear();

        // The boolean is the library's no-HTTP-response workaround flag, left off here, with the
        // standard HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        client.get("https://app.bookhub.example/index.php?s=/api2/Classify/index", new JsonHttpResponseHandler() {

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

                try {
                    Response responseBean = new Response();

                    // A missing key throws JSONException, which the catch below logs, so nothing
                    // is saved for that reply.
                    int code = response.getInt("code");
                    String msg = response.getString("msg");

                    responseBean.setCode(code);
                    responseBean.setMsg(msg);

                    List<Data> datas = new ArrayList<Data>();

                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Data data = new Data();
                        data.setId(jsonObject.getInt("id"));
                        data.setPid(jsonObject.getInt("pid"));
                        data.setTitle(jsonObject.getString("title"));
                        // Children are added before their parent, so a parent A with children B
                        // and C yields B, C, A in datas and order values 0, 1, 2.
                        if (jsonObject.has("child")) {

                            JSONArray jsonArray1 = jsonObject.getJSONArray("child");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                Data data1 = new Data();
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                data1.setId(jsonObject1.getInt("id"));
                                data1.setPid(jsonObject1.getInt("pid"));
                                data1.setTitle(jsonObject1.getString("title"));

                                datas.add(data1);
                            }
                        }

                        datas.add(data);
                    }
                    responseBean.setData(datas);
                    // This endpoint reports success as code 0, unlike the 200 the book endpoints
                    // check.
                    if (code == 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            allChannels.add(new ChannelItem((datas.get(i)).getId(), (datas.get(i)).getTitle(), i, 1));
                        }

                        // Every server channel is matched against every stored one by id; with
                        // three server channels and two stored, both of them matching,
                        // newAddTechnologyChannels ends with those two.
                        for (int i = 0; i < allChannels.size(); i++) {
                            for (int j = 0; j < existTechnologyChannels.size(); j++) {
                                if (allChannels.get(i).getId() == existTechnologyChannels.get(j).getId()) {
                                    newAddTechnologyChannels.add(existTechnologyChannels.get(j));
                                }
                            }
                        }


                        // removeAll matches by ChannelItem.equals, not by the id test used in the
                        // loop above.
                        allChannels.removeAll(existTechnologyChannels);
                        // The store is rewritten only on a successful reply; a failure or parse
                        // error leaves it as it was.
                        saveChannel();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Only a 500 status shows a message; other failures pass silently.
                if (statusCode == 500) {
                    Toast.makeText(getActivity(), "系统发生错误", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * 保存频道列表
     */
    private void saveChannel() {
        // The delete call runs before both saves: the stored channels are written back first, then
        // the remaining server channels as the other list.
        ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).deleteAllChannel(true);
        ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).saveTechnologyChannel(existTechnologyChannels);
        ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).saveOtherTechnologyChannel(allChannels);

    }

    /**
     * Rebuilds the tab row from defaultTechnologyChannels, one inflated item per channel in list
     * order.
     */
    private void initTabColumn() {
        mRadioGroup_content.removeAllViews();
        View columnTextView;
        int count = defaultTechnologyChannels.size();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content,
                shade_left, shade_right, null, rl_column);
        for (int i = 0; i < count; i++) {

            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            // Margins are in pixels, giving 10 pixels between neighbouring tabs.
            params.leftMargin = 5;
            params.rightMargin = 5;
            columnTextView = LayoutInflater.from(getActivity()).inflate(R.layout.column_radio_item, null);
            Button button=(Button) columnTextView.findViewById(R.id.button);
            TextView tv_line=(TextView) columnTextView.findViewById(R.id.tv_line);
            button.setText(defaultTechnologyChannels.get(i).getName());
            button.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                tv_line.setBackground(getResources().getDrawable(R.drawable.circle_corner_et24));
                button.setSelected(true);
            }
            // Captured per tab so each click loads its own channel's page.
            final int id=defaultTechnologyChannels.get(i).getId();
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click loads the channel page directly, then walks every tab so that only
                    // the clicked button is selected and underlined.
                    webview.loadUrl("https://app.bookhub.example/index.php?s=/api2/Classify/technology/class_id/"+id);
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {

                        View localView = mRadioGroup_content.getChildAt(i);
                        Button button=(Button) localView.findViewById(R.id.button);
                        TextView tv_line=(TextView) localView.findViewById(R.id.tv_line);
                        if (button != v)

                        {

                            tv_line.setBackground(getResources().getDrawable(R.color.none_color));
                            button.setSelected(false);
                        }
                        else{
                            tv_line.setBackground(getResources().getDrawable(R.drawable.circle_corner_et24));
                            button.setSelected(true);
                        }

                    }
                    // Remembers the last tab clicked.
                    flagView = v;
                }
            });
            // Inserting at index i keeps the child order equal to the channel order, which
            // selectTab relies on when it indexes children.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Scrolls the row so the chosen tab's centre sits a third of the screen from the left,
        // then marks only that tab selected.
        columnSelectIndex=tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            // For a tab at left 400 and 120 wide on a 1080-pixel screen, the scroll target is 400
            // + 60 - 360 = 100.
            int left = checkView.getLeft() + width / 2 - mScreenWidth / 3;
            mColumnHorizontalScrollView.smoothScrollTo(left, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            TextView tv_line=(TextView) checkView.findViewById(R.id.tv_line);
            Button button=(Button) checkView.findViewById(R.id.button);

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return carrying data reloads the stored channels and rebuilds the tabs.
        if (requestCode==999&&data!=null){
            defaultTechnologyChannels.clear();
            defaultTechnologyChannels = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).getTechnologyChannel();
            setChangelView();
        }
        // The scanner's result string is sent to the scan-login endpoint as the code.
        if (requestCode==9999&&data!=null){
            if (data!=null){
                // Opened before the request. postQrloginLogin dismisses it on any reply or failure.
                openLoading();
                postQrloginLogin(data.getStringExtra("result"));
            }
        }
    }
    /**
     * Fetches the banner list and, on code 200, feeds it to the carousel.
     */
    public void getBook_Banner() {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();

        client.get("https://app.bookhub.example/index.php?s=/api2/book/banner", params, new JsonHttpResponseHandler() {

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
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("topicpostlist", response.toString());
                Gson gson = new Gson();
                com.hg707.platform.gson.ReturnData returnData = gson.fromJson(response.toString(), com.hg707.platform.gson.ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetBookBanner getBookBanner = gson.fromJson(response.toString(), GetBookBanner.class);
                    // list_banner keeps growing across replies while initialize receives only this
                    // reply's list.
                    list_banner.addAll(getBookBanner.getData());
                    initialize(getBookBanner.getData());

                }

            }
        });


    }

    /**
     * Builds the carousel pages from the banner covers and hands them to the cycle pager. The list
     * must hold at least one banner, since its first and last entries are read.
     */
    private void initialize(List<GetBookBanner.Data> list) {
        infos.clear();
        for (int i = 0; i < list.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl(list.get(i).getCover().get(0).getImg_url());
            info.setContent("图片" + i);
            infos.add(info);
        }
        views.clear();
        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
        if (list.size() > 1) {
            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(true);
        }else {
            // With a single banner the dots are hidden and swiping, cycling and auto-play are off;
            // onImageClick then opens nothing, since it acts only while cycling.
            cycleViewPager.indicatorLayout.setVisibility(View.GONE);
            cycleViewPager.setScrollable(false);
            cycleViewPager.setCycle(false);
            cycleViewPager.setWheel(false);
        }
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            // Clicks open a book only while the carousel cycles, using the position to index
            // list_banner.
            if (cycleViewPager.isCycle()) {
                intent = new Intent(getActivity(), BookIntroduceActivity.class);
                intent.putExtra("book_id", list_banner.get(position).getId());
                startActivity(intent);
            }

        }

    };
    /**
     * Fetches the category list and, on code 200, builds the grid pages and then the pager.
     */
    public void getBook_Category() {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();

        client.get("https://app.bookhub.example/index.php?s=/api2/book/book_category", params, new JsonHttpResponseHandler() {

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
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("topicpostlist", response.toString());
                Gson gson = new Gson();
                com.hg707.platform.gson.ReturnData returnData = gson.fromJson(response.toString(), com.hg707.platform.gson.ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetBookCategory getBookCategory = gson.fromJson(response.toString(), GetBookCategory.class);
                    initGridView(getBookCategory.getData());
                    // The pager is built on the next pass of the handler's thread, after
                    // initGridView has added every dot and grid.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Adds one dot to the radio group and one grid to listgrid per page of eight categories;
     * neither list is cleared first.
     */
    private void initGridView(List<GetBookCategory.Data> data) {
        // Page count from the category list, 8 to a page. For example, 20 items gives 3 pages, 16
        // gives 2 and 8 gives 1. An empty list gives 0 pages, so no dots or grids are added.
        if (data.size() % 8 == 0) {
            pageCount = data.size() / 8;
        } else {
            pageCount = data.size() / 8 + 1;
        }
        for (int i = 0; i < pageCount; i++) {

            //添加相应的小圆点
            radioButton = LayoutInflater.from(getActivity()).inflate(R.layout.item_radiobutton, null);
            // The page index tag lets initViewPager find this dot with findViewWithTag.
            radioButton.setTag(i);
            index_home_radiogroup.addView(radioButton);
            // 添加每页显示对应的GridView
            gridView = (NoScrollGridView) LayoutInflater.from(getActivity()).inflate(R.layout.index_home_gridview, null);
            // Each page's adapter receives its page index together with the whole category list.
            gridView.setAdapter(new GridViewAdapter(getActivity(), i, data));
            listgrid.add(gridView);
        }

    }
    /**
     * Created when the fragment is constructed, so it dispatches on that thread's looper; message
     * 1 builds the category pager.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                initViewPager();
            }
            return false;
        }
    });
    /**
     * Collects the dot images in page order, marks the first as current and attaches the grid
     * pages. pageCount must be at least 1, since the first dot is read.
     */
    private void initViewPager() {
        listbtn.clear();
        for (int i = 0; i < pageCount; i++) {
            index_home_rb = (ImageView) index_home_radiogroup.findViewWithTag(i).findViewById(R.id.index_home_rb);
            listbtn.add(index_home_rb);
        }
        listbtn.get(0).setImageResource(R.drawable.xz);
        gridviewPager.setAdapter(new MyViewPagerAdapter(listgrid));
        gridviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resume();
                listbtn.get(position).setImageResource(R.drawable.xz);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Resets all dots to the unselected image; used before marking the current page.
     */
    private void resume() {
        for (int i = 0; i < pageCount; i++) {
            listbtn.get(i).setImageResource(R.drawable.wxz);
        }
    }
    /**
     * Fetches one page of hot books for the current page number and appends it to the list. Every
     * outcome ends the pull refresh; every outcome except success with code 200 lowers page back.
     */
    public void getBook_Search() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // hot=1 limits the search to hot books; page selects which slice of them comes back.
        params.put("hot",1);
        params.put("page",page);
        client.get("https://app.bookhub.example/index.php?s=/api2/book/search", params, new JsonHttpResponseHandler() {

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
                // The refresh ends and the next pull asks for the failed page again.
                sv.onRefreshComplete();
                page--;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                sv.onRefreshComplete();
                page--;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("topicpostlist", response.toString());
                Gson gson = new Gson();
                com.hg707.platform.gson.ReturnData returnData = gson.fromJson(response.toString(), com.hg707.platform.gson.ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetBookSearch getBookSearch = gson.fromJson(response.toString(), GetBookSearch.class);
                    // Appends rather than replaces, so the list shows every page loaded so far.
                    Lists.addAll(getBookSearch.getData());
                    bookArticleAdapter.notifyDataSetChanged();
                    sv.onRefreshComplete();
                } else {
                    sv.onRefreshComplete();
                    page--;
                }
            }
        });
    }
    /**
     * 扫码登录
     */
    private void postQrloginLogin(String code) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams sendparams = new RequestParams();
        sendparams.put("token", CINAPP.getInstance().getToken());
        sendparams.put("code", code);
        Log.e("aaa", "code=="+code);
        client.post("https://app.bookhub.example/index.php?s=/api2/Qrlogin/login", sendparams, new JsonHttpResponseHandler() {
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
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Success and refusal both show the server's message; only the code decides
                // nothing further here.
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                Log.e("aaa", response.toString());
                if (returnData.getCode() == 200) {
                    Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    customDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    customDialog.dismiss();
                }
            }
        });

    }
    public void openLoading() {
        // Each call replaces customDialog, so the one still shown is closed first: dismiss calls
        // act on the newest dialog only.
        if (customDialog != null) {
            customDialog.dismiss();
        }
        customDialog = new CustomDialog(getActivity(), "加载中...");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        // Opened before the first load; onPageFinished dismisses it.
        openLoading();
        webview.loadUrl("https://app.bookhub.example/index.php?s=/api2/Classify/technology/class_id");
        // Page scripts call these objects by the names given as the second argument; article_info
        // opens the article screen with the given id.
        webview.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void article_info(int id)
            {
                Intent intent = new Intent(getActivity(), ArtileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("id", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, "article3");
        // book_detail opens the book details with request code 1001, the same screen the list rows
        // open.
        webview.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void book_detail(int id, String title)
            {

                intent = new Intent();
                intent.putExtra("book_id",id);
                intent.setClass(getActivity(),BookIntroduceActivity.class);
                startActivityForResult(intent,1001);
            }
        }, "books");
        // The proff and company bridges both open WebsActivity2 with a detail address built from
        // the id, plus the title.
        webview.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void getdetail(int id, String title)
            {
                Intent intent = new Intent(getActivity(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", "http://app.bookhub.example/index.php/Home/Proff/detail/id/" + id);
                bundle.putSerializable("title", title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, "proff");
        webview.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void getdetail(int id, String title)
            {
                Intent intent = new Intent(getActivity(), WebsActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("title", title);
                bundle.putSerializable("url", "http://app.bookhub.example/index.php/Home/Company/detail/id/" + id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, "company");
        webview.setWebViewClient(new WebViewClient() {

            // Links on the site's own host over http or https load inside the view behind a fresh
            // loading dialog; any other link goes to an outside app, and a missing handler is only
            // logged. Returning true in both cases stops the view from loading the link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                        && "app.bookhub.example".equalsIgnoreCase(uri.getHost())) {
                    openLoading();
                    view.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Switches the view to a hardware layer after each page finishes and closes the
                // loading dialog.
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                customDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webview.loadUrl("");
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 请求的资源若在assets中有本地副本，则直接返回本地文件
                InputStream is = null;
                int index = url.lastIndexOf("/");
                if (index != -1) {
                    // For a request to the site prefix followed by js/app.js, filename is app.js,
                    // path is js/app.js and dir is js, so the js asset folder is listed and
                    // checked for app.js.
                    String filename = url.substring(index + 1); //得到url后的文件名,来判断该文件是否在local目录下存在，不存在就从服务器下载
                    String path = url.replace("https://app.bookhub.example/", "");
                    String dir = path.replace("/" + filename, "");
                    String[] asspath = GetAssetsFiles.getfilesFromAssets(getActivity(), dir);
                    List<String> list = Arrays.asList(asspath);
                    if (list.contains(filename)) {
                        //判断后缀名,为图片，js等不同的文件后缀申明不同ContentType
                        final String MINE_TYPE_JS = "text/javascript";
                        final String MINE_TYPE_CSS = "text/css";
                        final String MINE_TYPE_PNG = "image/png";
                        final String MINE_TYPE_JPG = "image/jpg";
                        final String MINE_TYPE_GIF = "image/gif";
                        final String MINE_TYPE_HTML = "text/html";

                        // The type comes from the file extension, with text/html for any extension
                        // not listed.
                        String mimeType = MINE_TYPE_HTML;
                        if (filename.endsWith(".js")) {
                            mimeType = MINE_TYPE_JS;
                        } else if (filename.endsWith(".css")) {
                            mimeType = MINE_TYPE_CSS;
                        } else if (filename.endsWith(".png")) {
                            mimeType = MINE_TYPE_PNG;
                        } else if (filename.endsWith(".jpg")) {
                            mimeType = MINE_TYPE_JPG;
                        } else if (filename.endsWith(".gif")) {
                            mimeType = MINE_TYPE_GIF;
                        } else {
                            mimeType = MINE_TYPE_HTML;
                        }
                        try {
                            //从assets中得到流
                            is = getActivity().getAssets().open(path);
                            Log.i("shouldInterceptRequest", "有: " + path);
                            return new WebResourceResponse(mimeType, "UTF-8", is);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached when the URL has no slash, the file is not bundled or opening it failed.
                return super.shouldInterceptRequest(view, url);
            }
        });

    }

}
