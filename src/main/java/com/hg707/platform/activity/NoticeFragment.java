/*
 * Shows one of two paged notification lists, chosen by the "num" argument: 0 loads message type 2
 * (replies, shown with NotificationAdapter2 from list2) and 1 loads message type 0 (notices, shown
 * with NotificationAdapter from list). Both loaders send the same GET request, differing only in
 * msg_type. They share the page and loadMode fields with the pull-to-refresh listener, which sets
 * both before each call. A row can open a post, a book page or a reply screen. When a post or
 * reply screen returns a non-zero "num" extra, a short popup shows the signed amount.
 */
package com.hg707.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.notification.Data;
import com.hg707.platform.gson.notification.Response;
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

public class NoticeFragment extends Fragment {
    /**
     * Selects which list this instance shows (0 or 1), parsed once in onCreateView. Any other
     * value makes init and the pull listener load nothing.
     */
    private int num;
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 by pull-down, is raised by
     * pull-up, and is lowered again when a pull-up fails.
     */
    private int page=1;
    /**
     * Rows for the type-0 list. The adapter reads this field on every call, so replacing the
     * reference is enough to swap the data.
     */
    private List<Data> list=new ArrayList<>();
    /**
     * Rows for the type-2 list, read by NotificationAdapter2 in the same way.
     */
    private List<Data> list2=new ArrayList<>();
    private ListViewForScrollView mListView;
    private PullToRefreshScrollView sv;
    /**
     * Row timestamps are shown as month-day hour:minute, for example "03-14 09:26".
     */
    private SimpleDateFormat df=new SimpleDateFormat("MM-dd HH:mm");
    // 0 = first load, 1 = pull-down refresh, 2 = pull-up load more
    private int loadMode;
    /**
     * Null until the first successful type-0 load. Its being null is how the success handler tells
     * a first fill from a refresh or an append.
     */
    private NotificationAdapter notificationAdapter;
    private NotificationAdapter2 notificationAdapter2;
    /**
     * Last non-zero amount returned by a post or reply screen.
     */
    private int popupNum;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument is a string ("0" or "1") put in by the pager adapter. A missing or
        // non-numeric value throws here.
        num = Integer.parseInt(getArguments().getString("num"));
        View view=inflater.inflate(R.layout.fragment_notice,null);
        init(view);
        return view;
    }
    private void init(View view) {
        sv=(PullToRefreshScrollView)view.findViewById(R.id.sv);
        // Enables both pull-down (reload page 1) and pull-up (next page).
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1 with mode 1, so a successful answer replaces the
                // whole list.
                if(num==0){
                    page=1;
                    loadMode=1;
                    getData2();
                }else if(num==1){
                    page=1;
                    loadMode=1;
                    getData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page with mode 2, so a successful answer is appended.
                // For example, page 2 becomes 3, and a failure puts it back to 2.
                if(num==0){
                    page++;
                    loadMode=2;
                    getData2();
                }else if(num==1){
                    page++;
                    loadMode=2;
                    getData();
                }
            }
        });
        mListView=(ListViewForScrollView)view.findViewById(R.id.mListView);
        // First load. loadMode is still its default 0, which matches neither refresh branch, so
        // only the create-adapter path can handle the answer.
        if(num==0){
            getData2();
        }else if(num==1){
            getData();
        }
    }
    public void getData(){
        // A loopj client that keeps its default SSL checks and uses the standard HTTP and HTTPS
        // ports.
        AsyncHttpClient client=new AsyncHttpClient(false,80,443);
        RequestParams sendparams=new RequestParams();
        sendparams.put("user_id", CINAPP.getInstance().getUserId());
        // msg_type 0 selects the notice list. getData2 sends 2 instead.
        sendparams.put("msg_type",0);
        sendparams.put("page",page);
        client.get("https://app.noticeboard.example/index.php?s=/api2/User/noticeList",sendparams,new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("json",responseString);
                // A failed pull-up asks for the same page next time.
                if(loadMode==2){
                    page--;
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if(loadMode==2){
                    page--;
                }
                // The view's context, since the page may be gone by now.
                Toast.makeText(sv.getContext(),"请检查您的网络连接！",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends a pull whatever the answer.
                sv.onRefreshComplete();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                // The JSON body is turned back into text and parsed by Gson into the response
                // model. Its code and data drive the branches below.
                Response notifyResponse = gson.fromJson(response.toString(), Response.class);
                // Only a body code of 200 touches the list. Other codes and HTTP failures leave it
                // as it is.
                if(notifyResponse.getCode()== 200){
                    Log.e("aaaa",response.toString());
                    // The adapter is created by the first load that succeeds. Refresh and
                    // load-more reuse it.
                    if(notificationAdapter==null){
                        // The first success takes the server's list object as its own and attaches
                        // a new adapter, whatever loadMode is.
                        list=notifyResponse.getData();
                        notificationAdapter = new NotificationAdapter();
                        mListView.setAdapter(notificationAdapter);
                    }else{
                        if(loadMode==1){
                            // Clearing empties the old list object before the field is pointed at
                            // the new page-1 data. notifyDataSetChanged then makes the adapter
                            // reread the field.
                            list.clear();
                            list=notifyResponse.getData();
                            notificationAdapter.notifyDataSetChanged();
                            // Ends the pull indicator (onFinish ends it too, for every answer).
                            sv.onRefreshComplete();
                        }else if(loadMode==2){
                            // Appends the next page to the list already shown, so earlier rows
                            // keep their positions.
                            list.addAll(notifyResponse.getData());
                            notificationAdapter.notifyDataSetChanged();
                            sv.onRefreshComplete();
                        }
                    }
                }else if(loadMode==2){
                    // A non-200 code on pull-up undoes the page increment, just as an HTTP failure
                    // does.
                    page--;
                }
            }
        });
    }
    /**
     * Mirrors getData step for step for message type 2, filling list2 and notificationAdapter2
     * instead.
     */
    public void getData2(){
        AsyncHttpClient client=new AsyncHttpClient(false,80,443);
        RequestParams sendparams=new RequestParams();
        sendparams.put("user_id", CINAPP.getInstance().getUserId());
        sendparams.put("msg_type",2);
        sendparams.put("page",page);
        client.get("https://app.noticeboard.example/index.php?s=/api2/User/noticeList",sendparams,new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("json",responseString);
                // A failed pull-up asks for the same page next time.
                if(loadMode==2){
                    page--;
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if(loadMode==2){
                    page--;
                }
                // The view's context, since the page may be gone by now.
                Toast.makeText(sv.getContext(),"请检查您的网络连接！",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends a pull whatever the answer.
                sv.onRefreshComplete();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                Response notifyResponse = gson.fromJson(response.toString(), Response.class);
                if(notifyResponse.getCode()== 200){
                    // Same first-fill, replace and append rules as getData, applied to the reply
                    // list.
                    if(notificationAdapter2==null){
                        list2=notifyResponse.getData();
                        notificationAdapter2 = new NotificationAdapter2();
                        mListView.setAdapter(notificationAdapter2);
                    }else{
                        if(loadMode==1){
                            list2.clear();
                            list2=notifyResponse.getData();
                            notificationAdapter2.notifyDataSetChanged();
                            sv.onRefreshComplete();
                        }else if(loadMode==2){
                            list2.addAll(notifyResponse.getData());
                            notificationAdapter2.notifyDataSetChanged();
                            sv.onRefreshComplete();
                        }
                    }
                }else if(loadMode==2){
                    page--;
                }
            }
        });
    }
    /**
     * Binds list rows to item_notification views. It reads the outer list field live, so it always
     * reflects the latest replacement or append.
     */
    class NotificationAdapter extends BaseAdapter {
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
            // The row id comes from the data item's own id, not its position.
            return list.get(position).getId();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            NotificationItem item;
            // View-holder pattern: a new row inflates its layout once and stores its views in the
            // tag, and a recycled row gets them back from that tag.
            if (convertView == null) {
                item = new NotificationItem();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_notification, null);
                item.title = (TextView) convertView.findViewById(R.id.title_notify);
                item.time = (TextView) convertView.findViewById(R.id.time_notify);
                item.content = (TextView) convertView.findViewById(R.id.content_notify);
                item.tv_checkCard = (TextView) convertView.findViewById(R.id.tv_checkCard);
                item.rl_item = (LinearLayout) convertView.findViewById(R.id.rl_item);
                convertView.setTag(item);
            }else{
                item = (NotificationItem) convertView.getTag();
            }
            item.title.setText(list.get(position).getTitle());
            // create_time is in seconds. Appending "000" turns it into milliseconds, so
            // "1500000000" becomes 1500000000000 before formatting. A non-numeric value throws.
            item.time.setText(df.format(Long.parseLong(list.get(position).getCreate_time() + "000")));
            item.content.setText(list.get(position).getContent());
            // A detail item of message type 2 shows a "view post" link that opens the post screen
            // with request code 1001, so onActivityResult sees its result.
            if(list.get(position).getIs_detail()==1&&list.get(position).getMsg_type()==2){
                item.tv_checkCard.setVisibility(View.VISIBLE);
                item.tv_checkCard.setText("查看帖子");
                item.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PostInfoActivity.class);
                        intent.putExtra("post", list.get(position).getDetail_id());
                        startActivityForResult(intent, 1001);
                    }
                });
            }else{
                // Message type 6 shows a "view details" link to the book page. startActivity asks
                // for no result, so no popup can follow.
                if(list.get(position).getMsg_type()==6){
                    item.tv_checkCard.setVisibility(View.VISIBLE);
                    item.tv_checkCard.setText("查看详情");
                    item.rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent();
                            intent.setClass(getActivity(),BookIntroduceActivity.class);
                            intent.putExtra("book_id", list.get(position).getDetail_id());
                            startActivity(intent);
                        }
                    });
                }else{
                    // Recycled rows may carry a link and listener from an earlier item, so both
                    // are hidden and removed here.
                    item.tv_checkCard.setVisibility(View.GONE);
                    item.tv_checkCard.setText("查看帖子");
                    item.rl_item.setOnClickListener(null);
                }
            }
            return convertView;
        }
    }
    /**
     * Holds the views of a type-0 row so recycled rows skip the findViewById lookups.
     */
    class NotificationItem {
        TextView title;
        TextView time;
        TextView content;
        TextView tv_checkCard;
        LinearLayout rl_item;
    }
    /**
     * Binds reply rows to item_notification2 views, each with "view post" (tv_seek) and "reply"
     * (tv_reply) actions.
     */
    class NotificationAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return list2.size();
        }
        @Override
        public Object getItem(int position) {
            return list2.get(position);
        }
        @Override
        public long getItemId(int position) {
            return list2.get(position).getId();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            NotificationItem2 item;
            if (convertView == null) {
                item = new NotificationItem2();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_notification2, null);
                item.authicon = (RoundImageView) convertView.findViewById(R.id.authicon);
                item.username = (TextView) convertView.findViewById(R.id.username);
                item.authname = (TextView) convertView.findViewById(R.id.authname);
                item.posttime = (TextView) convertView.findViewById(R.id.posttime);
                item.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                item.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
                item.tv_seek = (TextView) convertView.findViewById(R.id.tv_seek);
                item.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
                item.tv_comment =(TextView) convertView.findViewById(R.id.tv_comment);
                convertView.setTag(item);
            }else{
                item = (NotificationItem2) convertView.getTag();
            }
            // The avatar is loaded only when a URL is present. An empty URL leaves the image view
            // as it is.
            if(!TextUtils.isEmpty(list2.get(position).getAvatar())){
                ImageLoader.getInstance().displayImage(list2.get(position).getAvatar(), item.authicon, Options.getListOptions());
            }
            item.username.setText(list2.get(position).getUsername());
            item.authname.setText(list2.get(position).getTopic_name());
            item.posttime.setText(df.format(Long.parseLong(list2.get(position).getCreate_time() + "000")));
            item.tv_content.setText(list2.get(position).getComment_content());
            item.tv_comment_content.setText(list2.get(position).getTopic_content());
            // is_replay 0 shows "(not replied)". Any other value shows "(reply)".
            if(list2.get(position).getIs_replay()==0){
                item.tv_comment.setText("(未回复)");
            }else{
                item.tv_comment.setText("(回复)");
            }
            item.tv_seek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PostInfoActivity.class);
                    intent.putExtra("post", list2.get(position).getTopic_id());
                    // Request code 1001 sends the post screen's returned amount to
                    // onActivityResult.
                    startActivityForResult(intent, 1001);
                }
            });
            item.tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ReplyActivity.class);
                    intent.putExtra("postid", list2.get(position).getTopic_id());
                    intent.putExtra("comment_id",list2.get(position).getComment_id());
                    // The reply screen gets the topic id and comment id, and its result comes back
                    // under request code 1002.
                    startActivityForResult(intent, 1002);
                }
            });
            return convertView;
        }
    }
    /**
     * Holds the views of a reply row for reuse.
     */
    class NotificationItem2 {
        RoundImageView authicon;
        TextView username;
        TextView authname;
        TextView posttime;
        TextView tv_content;
        TextView tv_comment_content;
        TextView tv_comment;
        TextView tv_seek,tv_reply;
    }
    /**
     * Shows a popup with the amount for one second. The parameter num hides the field of the same
     * name.
     */
    public void getPopupWindow(Context mContext,int num){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.animation_pop, null);
        TextView tv_money= (TextView)contentView.findViewById(R.id.tv_money);
        String moneyText="";
        // Positive values get a plus sign (5 becomes "+5"), negative values keep their minus
        // ("-3"), and zero leaves the text empty.
        if(num>0){
            moneyText="+"+num;
        }else if(num<0){
            moneyText=num+"";
        }
        tv_money.setText(moneyText);
        final PopupWindow popupWindow=new PopupWindow(contentView,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        // Not focusable or touchable, so the popup never takes input from the list beneath it.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corner_et4));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Centered over the pull-to-refresh view, so the fragment's view must exist when this
        // runs.
        popupWindow.showAtLocation((View) getView().findViewById(R.id.sv), Gravity.CENTER, 0, 0);
        // The Handler is bound to the calling thread's looper and dismisses the popup after 1000
        // ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupWindow.dismiss();
            }
        }, 1000);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001||requestCode == 1002){
            if(data!=null) {
                // The "num" extra must be a numeric string, or parsing throws. Zero shows nothing.
                popupNum = Integer.parseInt(data.getStringExtra("num"));
                if (popupNum != 0) {
                    getPopupWindow(getActivity(), popupNum);
                }
            }
        }
    }
}
