/*
 * Shows a swipeable news screen inside MainActivity: a horizontal strip of channel tabs above a
 * ViewPager of NewsFragment pages, both built from the user's channel list stored through
 * ChannelManage. On creation, the stored list drives the tabs and pages right away. A background
 * request fetches the server's group 4 categories and rewrites the stored user and other channel
 * lists for later loads. Tab clicks move the pager, page changes move the tab highlight and scroll
 * position, and columnSelectIndex tracks the chosen column. A scanned QR code is posted with the
 * login token while a modal loading dialog is shown.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.topnewgrid.dao.ChannelItem;
import com.example.topnewgrid.dao.ChannelManage;
import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.gson.category.Response;
import com.hg707.platform.news.NewsFragment;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.view.ColumnHorizontalScrollView;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 咨询
 */
public class ConsultingActivity extends Fragment {

    /**
     * Host activity, cast in onCreateView; the menu button calls its showMenu, so this fragment
     * must be attached to a MainActivity.
     */
    private MainActivity mainActivity;
    /**
     * Column area handed to the scroll view's setParam together with the tab container.
     */
    private RelativeLayout rl_column;

    /** Title的外层layout【含所有】 */
    private LinearLayout mRadioGroup_content;
    /** 快速添加更多频道布局 */
    private LinearLayout ll_more_columns;
    /** 新闻内容 */
    private ViewPager mViewPager;
    /** 标题加 */
    private ImageView img_add;

    /** 可横向滚动的标题的HorizontalScrollView */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /** 网络获取标题的集合 */
    public List<ChannelItem> allChannels;
    /** 获取频道存本地集合 */
    public List<ChannelItem> userChannels;

    /** 网络与本地都存在的用户频道 */
    public List<ChannelItem> newAddUserChannels;
    /** 屏幕宽度 */
    private int mScreenWidth = 0;
    /** 当前选中的栏目 */
    private int columnSelectIndex = 0;

    /** 用于放左阴影 */
    public ImageView shade_left;
    /** 用于放右阴影 */
    public ImageView shade_right;
    /** 用于放Title数据 */
    public List<ChannelItem> defaultUserChannels;

    /** Item宽度 */
    private int mItemWidth = 0;

    /** 搜索 */
    private TextView tv_seekall;

    /**
     * Opens the QR scanner for signed-in users; the scan result comes back through request code
     * 9999.
     */
    private RelativeLayout rl_barcode;

    /** 右侧菜单 */
    private RelativeLayout rl_me;
    /**
     * Holds the most recent dialog from openLoading; each call replaces the reference with a new
     * dialog.
     */
    private CustomDialog customDialog;

    /**
     * The screen width is read before initView because selectTab centers tabs against a third of
     * it; the item width is one seventh, e.g. 1080 px gives 154 by integer division.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View homeview = inflater.inflate(R.layout.activity_consulting, container, false);
        mScreenWidth = CommonUtils.getWindowsWidth(getActivity());
        mItemWidth = mScreenWidth / 7;// 一个Item宽度
        mainActivity = (MainActivity) getActivity();
        initView(homeview);
        return homeview;
    }

    private void initView(View homeview) {
        defaultUserChannels = new ArrayList();
        defaultUserChannels.clear();
        // The stored user channels are loaded synchronously and are what the tabs and pages show;
        // the network result from initColumnData does not change them for this view.
        defaultUserChannels = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).getUserChannel();
        // Starts an asynchronous fetch whose handler only writes to storage, so the view setup
        // below does not wait for it.
        initColumnData();


        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) homeview.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) homeview.findViewById(R.id.mRadioGroup_content );
        rl_column = (RelativeLayout) homeview.findViewById(R.id.rl_column);
        mViewPager = (ViewPager) homeview.findViewById(R.id.mViewPager);
        img_add =  (ImageView) homeview.findViewById(R.id.img_add);
        // Opens the channel editor with request code 999; onActivityResult reloads the stored
        // channels when it returns data.
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(),
                        AddTitleActivity.class).putExtra("isTechnology", false), 999);
            }
        });

        // 二维码
        rl_barcode = (RelativeLayout) homeview.findViewById(R.id.rl_barcode);
        rl_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of -1 means no one is signed in, so the login screen opens instead of
                // the scanner.
                if (CINAPP.getInstance().getUserId() != -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 9999);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        // 全部搜索
        tv_seekall = (TextView) homeview.findViewById(R.id.tv_seekall);
        tv_seekall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is gated on sign-in the same way as the scanner.
                if (CINAPP.getInstance().getUserId() != -1) {
                    startActivity(new Intent(getActivity(), SeekAllContentActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        // 搜索
        tv_seekall = (TextView) homeview.findViewById(R.id.tv_seekall);
        tv_seekall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUserId() != -1) {
                    startActivity(new Intent(getActivity(), SeekAllContentActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        // 右侧菜单
        rl_me = (RelativeLayout) homeview.findViewById(R.id.rl_me);
        rl_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the host's side menu through the cast MainActivity.
                mainActivity.showMenu();
            }
        });

        // Builds tabs and pages from defaultUserChannels, which must already be loaded at this
        // point.
        setChangeView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-null result triggers a reload: the list is re-read from storage and the tabs
        // and pages are rebuilt, which also resets the selection to the first channel.
        if (requestCode == 999 && data != null) {
            defaultUserChannels.clear();
            defaultUserChannels = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).getUserChannel();
            setChangeView();
        }
        if (requestCode == 9999 && data != null) {
            if (data != null) {
                // openLoading assigns customDialog before the request starts, and the response
                // handler dismisses that same dialog.
                openLoading("登录中...");
                // The scanner's text arrives under the extra key "result" and is sent as the login
                // code.
                postQrloginLogin(data.getStringExtra("result"));
            }
        }

    }
    /**
     * Sends the scanned code with the current token as a form POST; both success branches show the
     * server's msg and close the loading dialog, and only the failure path shows a fixed text.
     */
    private void postQrloginLogin (String code){

        // false leaves the library's NoHttpResponseException workaround off; 80 and 443 are the
        // HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams sendparams = new RequestParams();

        sendparams.put("token", CINAPP.getInstance().getToken());

        sendparams.put("code", code);

        Log.e("aaa", "code==" +code);

        String url = "https://app.platform.example/index.php?s=/api2/Qrlogin/login";
        client.post(url, sendparams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A screen already closed has nothing to show; otherwise the dialog closes.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                customDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // JSON-object error bodies are routed to the string overload, so they get the same
                // toast and dialog dismissal as plain-text failures.
                onFailure(statusCode, headers, (String) null, throwable);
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
                // A detached fragment has no context for a toast, so the response is dropped and
                // the dialog is left as it is.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                ReturnData returnData =gson.fromJson(response.toString(), ReturnData.class);
                Log.e("aaa", response.toString());
                // Code 200 and any other code are handled alike: both show msg and dismiss the
                // dialog.
                if (returnData.getCode() == 200) {
                    Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    customDialog.dismiss();

                }else{
                    Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    customDialog.dismiss();
                }

            }
        });




    }

    /**
     * Order matters: the tab views must exist before selectTab reads them, and the pager needs its
     * new adapter before setCurrentItem. With no channels, selectTab(0) finds no children and
     * changes nothing.
     */
    private void setChangeView() {
        initTabColumn();
        initFragment();

        mViewPager.setCurrentItem(0);
        selectTab(0);
    }

    /**
     *  获取Column栏目 数据
     */
    private void initColumnData() {
        // Each call starts from fresh lists; userChannels comes from storage and is compared
        // against the server's categories.
        allChannels=new ArrayList<ChannelItem>();
        allChannels.clear();
        userChannels = new ArrayList();
        userChannels = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).getUserChannel();
        newAddUserChannels = new ArrayList();
        newAddUserChannels.clear();
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("group", 4);

        String url = "https://app.platform.example/index.php?s=/api2/Category/index";
        client.get(url, params, new JsonHttpResponseHandler() {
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

                final Gson gson = new Gson();
                Response responseJson = gson.fromJson(response.toString(), Response.class);
                if (responseJson.getCode() == 200) {
                    //频道
                    for (int i = 0; i < responseJson.getData().size(); i++) {
                        // Server order becomes each item's position value i; the fourth argument
                        // is 1 for every item.
                        allChannels.add(new ChannelItem(responseJson.getData().get(i).getId(), responseJson.getData().get(i).getTitle(), i, 1));
                    }

                    // Keeps the stored user channels whose id matches a server channel, in server
                    // order. Example: server ids 3, 5, 8 and stored ids 5, 9 keep only stored item
                    // 5 and drop 9. A stored id matched by two server entries would be added
                    // twice.
                    for (int i=0;i< allChannels.size();i++){
                        for (int j=0; j<userChannels.size();j++){
                            if(allChannels.get(i).getId()==userChannels.get(j).getId()){
                                newAddUserChannels.add(userChannels.get(j));
                            }
                        }
                    }

                    // removeAll matches by ChannelItem.equals, leaving the server channels that
                    // are not user channels to be saved as the other list.
                    allChannels.removeAll(userChannels);

                    // Storage is rewritten, but the tabs on screen stay as built from
                    // defaultUserChannels until the next rebuild.
                    saveChannel();

                }

            }
        });




    }

    private void saveChannel() {
        // Clears the stored channels before writing the matched user list and the remaining server
        // list.
        ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).deleteAllChannel(false);

        ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).saveUserChannel(newAddUserChannels);
        ChannelManage.getManage(CINAPP.getInstance().getSQLHelper()).saveOtherChannel(allChannels);

    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clears old tabs so a rebuild after the channel editor does not duplicate them.
        mRadioGroup_content.removeAllViews();
        int count = defaultUserChannels.size();
        // The scroll view receives the screen width and its surrounding views here, before any tab
        // is added.
        mColumnHorizontalScrollView.setParam(
                getActivity(),
                mScreenWidth,
                mRadioGroup_content,
                shade_left,
                shade_right,
                ll_more_columns,
                rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins are raw pixels, not dp.
            params.leftMargin = 5;
            params.rightMargin = 5;

            View columnTextView  = LayoutInflater.from(getActivity()).inflate(R.layout.column_radio_item, null);

            Button button = (Button) columnTextView.findViewById(R.id.button);
            TextView tv_line = (TextView) columnTextView .findViewById(R.id.tv_line);
            button.setText(defaultUserChannels.get(i).getName());
            button.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            // The stored selection is highlighted at build time; setChangeView then calls
            // selectTab(0), which moves the highlight to the first tab.
            if (columnSelectIndex == i) {
                tv_line.setBackground(getResources().getDrawable(R.drawable.circle_corner_et24));
                button.setSelected(true);
            }
            // On click, every tab in the container is visited. The clicked button gets the
            // underline and selected state and the pager jumps to that tab's index, and all others
            // are cleared. If the page changes, pageListener then runs selectTab as well.
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        Button button = (Button) localView.findViewById(R.id.button);
                        TextView tv_line = (TextView) localView .findViewById(R.id.tv_line);
                        if (button != v) {
                            tv_line.setBackground(getResources().getDrawable(R.color.none_color));
                            button.setSelected(false);
                        } else {
                            tv_line.setBackground(getResources().getDrawable(R.drawable.circle_corner_et24));
                            button.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });

            // Inserting at index i keeps the container order equal to the channel order, which is
            // what maps a tab's index to its page.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int position) {
        // Records the selection so a later initTabColumn highlights the same index.
        columnSelectIndex = position;

        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(position);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centers the chosen tab at one third of the screen. Example: left 600, width 150,
            // screen 1080 gives 600 + 75 - 360 = 315. Every pass of this loop computes the same
            // target.
            int x = left + width / 2 - mScreenWidth / 3;
            mColumnHorizontalScrollView.smoothScrollTo(x, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            TextView tv_line = (TextView) checkView .findViewById(R.id.tv_line);
            Button button = (Button) checkView.findViewById(R.id.button);
            boolean ischeck;
            // Only the tab at position gets the underline; every other tab gets the empty
            // background.
            if (j == position) {
                ischeck = true;
                tv_line.setBackground(getResources().getDrawable(R.drawable.circle_corner_et24));
            } else {
                ischeck = false;
                tv_line.setBackground(getResources().getDrawable(R.color.none_color));
            }
            button.setSelected(ischeck);
        }
    }

    /** 初始化ViewPager */
    private void initFragment() {
        // A new adapter is set on each rebuild, so the page count follows the current
        // defaultUserChannels size; it uses the activity's fragment manager, not this fragment's
        // child manager.
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(pageListener);

    }

    /** ViewPager切换监听方法 */
    public ViewPager.OnPageChangeListener pageListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {

                    mViewPager.setCurrentItem(position);
                    // Keeps the tab strip in step with swipes.
                    selectTab(position);

                }
            };

    /** 新闻的适配器 */
    public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public NewsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            NewsFragment newFragment = new NewsFragment();
            Bundle data = new Bundle();
            // Each page receives the channel's name, its id and its page index as arguments.
            data.putString("text", defaultUserChannels.get(position).getName());
            data.putInt("id", defaultUserChannels.get(position).getId());
            data.putInt("type", position);
            newFragment.setArguments(data);//传递参数

            return newFragment;
        }

        @Override
        public int getCount() {
            // The field is read on every call, so the count reflects whatever list
            // defaultUserChannels currently holds.
            return defaultUserChannels.size();
        }
    }
    public void openLoading(String message) {

        // Each call creates and shows a new dialog that an outside touch cannot close.
        customDialog = new CustomDialog(getActivity(), message);
        //设置Touch屏幕外部不能取消
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }
}
