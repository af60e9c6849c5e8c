/*
 * Shows the signed-in user's posts in a pull-to-refresh list, one server page at a time, with edit
 * and delete actions on each row. getMyPosts fetches a page through a shared Volley queue and
 * appends it. Pull-down, onResume after the first load and a successful delete all clear the list
 * and restart at page 1; pull-up requests the next page. Tapping a post opens PostInfoActivity,
 * and the num extra it returns is shown briefly as a signed number in a centred popup. Deletion
 * goes through a separate AsyncHttpClient call that reloads from page 1 on success.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.post.Data;
import com.hg707.platform.gson.post.ext.WebResponse;
import com.hg707.platform.news.Options;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述：我发的帖子
 */
public class MyCard extends BaseActivity {
    private MyAdapter myAdapter;
    private ListViewForScrollView mListView;
    private PullToRefreshScrollView sv;
    /**
     * page is the next page number to request. loadStage changes from 1 to 2 after the first
     * response of any kind, which lets onResume tell a first start apart from a return.
     */
    private int page = 1, loadStage = 1;
    /**
     * The value PostInfoActivity last returned under the num extra.
     */
    private int num;
    @SuppressLint("SimpleDateFormat")
    final SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
    private RequestQueue requestQueue;
    private List<Data> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. At that point loadStage is still 1 and initView
        // has already asked for the first page, so no second request is made.
        if (loadStage == 2) {
            list.clear();
            myAdapter.notifyDataSetChanged();
            page = 1;
            getMyPosts("https://app.example/index.php?s=/api2/User/mytopic/user_id/" + CINAPP.getInstance().getUserId() + "/page/" + page);
        }
    }

    private void initView() {
        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        // BOTH enables pull-down for a reload and pull-up for the next page.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clears and restarts at page 1. getMyPosts only appends, so skipping the clear would
                // show duplicate posts.
                page = 1;
                list.clear();
                myAdapter.notifyDataSetChanged();
                getMyPosts("https://app.example/index.php?s=/api2/User/mytopic/user_id/" + CINAPP.getInstance().getUserId() + "/page/" + page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page is raised before the request is sent; the response and error handlers lower
                // it again when that page fails.
                page++;
                getMyPosts("https://app.example/index.php?s=/api2/User/mytopic/user_id/" + CINAPP.getInstance().getUserId() + "/page/" + page);
            }
        });
        mListView = (ListViewForScrollView) findViewById(R.id.mListView);
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
        // The first request has no page segment and page stays 1, so the first pull-up asks for
        // page 2.
        getMyPosts("https://app.example/index.php?s=/api2/User/mytopic/user_id/" + CINAPP.getInstance().getUserId());
    }

    /**
     * Adds the returned posts to list and does not replace it. Callers that want a fresh list
     * clear it (and tell the adapter) and reset page first. The screen keeps one request queue.
     */
    private void getMyPosts(String url) {
        // Created once on first use and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        loadStage = 2;
                        Gson gson = new Gson();
                        final com.hg707.platform.gson.post.Response response = gson.fromJson(json, com.hg707.platform.gson.post.Response.class);
                        // Only code 200 adds rows; rows already shown stay in either case.
                        if (response.getCode() == 200) {
                            list.addAll(response.getData());
                            myAdapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            // a refused pull-up asks for the same page next time
                            page--;
                        }
                        // Ends the pull indicator whether or not the page was accepted.
                        sv.onRefreshComplete();
                        // The click listener is set again on every response. position indexes list
                        // directly, so row order must match list order.
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.setClass(MyCard.this,PostInfoActivity.class);
                                intent.putExtra("post",list.get(position).getId());
                                // Request code 1001 is the one onActivityResult reads num for.
                                startActivityForResult(intent,1001);
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("aaa", "---------------------------失败" + volleyError);
                        // Network failures take the same step back as refused pages, and page
                        // never drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        sv.onRefreshComplete();
                        Toast.makeText(getApplicationContext(), "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // The returned Intent must carry num as a numeric string; a value of 0 skips the
            // popup.
            num = Integer.parseInt(data.getStringExtra("num"));
            if (num == 0) {
                return;
            }
            getPopupWindow(this, num);
        }
    }

    public void getPopupWindow(Context context, int num) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.animation_pop, null);
        TextView tv_money = (TextView)contentView.findViewById(R.id.tv_money);
        String moneyText = "";
        // Builds the sign by hand: num 5 shows "+5" and num -3 shows "-3". A 0 is filtered out by
        // the caller and would leave the text empty.
        if (num>0) {
            moneyText = "+" + num;
        }else if (num<0){
            moneyText = ""+num;
        }
        tv_money.setText(moneyText);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Neither focusable nor touchable, so the list underneath keeps receiving touches while
        // the popup shows.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corner_et4));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation((View) findViewById(R.id.sv), Gravity.CENTER, 0, 0);
        // The popup dismisses itself after 1000 milliseconds through a Handler on the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupWindow.dismiss();
            }
        }, 1000);
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come straight from list, and every change to list in this class is followed by
            // notifyDataSetChanged.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(MyCard.this).inflate(R.layout.item_mycard, null);
                mHolder.authicon = (RoundImageView) convertView.findViewById(R.id.authicon);
                mHolder.username = (TextView) convertView.findViewById(R.id.username);
                mHolder.authname = (TextView) convertView.findViewById(R.id.authname);
                mHolder.posttime = (TextView) convertView.findViewById(R.id.posttime);
                mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                mHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
                mHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // The image loader is called only when the post has a non-empty avatar address.
            if (!TextUtils.isEmpty(list.get(position).getAvatar())) {
                ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), mHolder.authicon, Options.getListOptions());
            }
            mHolder.username.setText(list.get(position).getUser_name());
            mHolder.authname.setText(list.get(position).getTopic_title());
            // utime is in seconds. Appending three zeros turns it into milliseconds for the
            // formatter, so 1500000000 becomes 1500000000000 before formatting.
            mHolder.posttime.setText(df.format(Long.parseLong(list.get(position).getUtime() + "000")));
            mHolder.tv_content.setText(list.get(position).getTitle());
            mHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCard.this, PostActivity2.class);
                    // Both ids are sent to the editor as strings.
                    intent.putExtra("id", list.get(position).getId() + "");
                    intent.putExtra("tid", list.get(position).getTid() + "");
                    // Coming back, onResume reloads from page 1 whatever result the editor returns.
                    startActivityForResult(intent, 1005);
                }
            });
            mHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the post deleted is the one
                    // that row showed at that time.
                    deletepost(list.get(position).getId());
                }
            });
            return convertView;
        }

        class ViewHolder {
            RoundImageView authicon;
            TextView username;
            TextView authname;
            TextView posttime;
            TextView tv_content;
            TextView tv_edit,tv_delete;
        }
    }

    private void deletepost(int id) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("user_id", CINAPP.getInstance().getUserId());
        params.put("id", id);
        // is_topic 1 is sent with every delete from this screen.
        params.put("is_topic", 1);
        client.post("https://app.example/index.php?s=/api2/Topic/deletecomment", params, new JsonHttpResponseHandler() {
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
                com.hg707.platform.gson.post.ext.WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                // On 200 the server message is shown and the list is rebuilt from page 1, dropping
                // any later pages already loaded. Otherwise only the message is shown and the rows
                // stay.
                if (webResponse.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), webResponse.getMsg(), Toast.LENGTH_LONG).show();
                    page = 1;
                    list.clear();
                    myAdapter.notifyDataSetChanged();
                    getMyPosts("https://app.example/index.php?s=/api2/User/mytopic/user_id/" + CINAPP.getInstance().getUserId() + "/page/" + page);
                } else {
                    Toast.makeText(getApplicationContext(), webResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
