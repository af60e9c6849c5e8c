/*
 * Shows a list of users with a number each, loaded once from a score-detail endpoint for the topic
 * id passed in the "id" extra. init opens a loading dialog, attaches the adapter and sends the
 * request. The response handler parses the reply with Gson, replaces the list field on success and
 * dismisses the dialog on success, on an error code and on failure. GetGradeAdapter reads the list
 * field on every call, so replacing it and then notifying redraws the rows.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetGradeList;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GradeListActivity extends BaseActivity
{
    private ListViewForScrollView lv_gradelist;
    private GetGradeAdapter getGradeAdapter;
    /**
     * Starts empty, so getCount returns 0 before the reply arrives. On success it is replaced as a
     * whole rather than filled in place.
     */
    private List<GetGradeList.Data> list = new ArrayList<>();
    private Intent intent;
    /**
     * String extra; it is null when the intent lacks it and is sent unchanged.
     */
    private String id;
    private CustomDialog customDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_list);
        intent = getIntent();
        id = intent.getStringExtra("id");
        init();
    }
    
    private void init()
    {
        // The dialog is created before the request, so customDialog is non-null when a response
        // or a failure dismisses it.
        openLoading();
        lv_gradelist = (ListViewForScrollView) findViewById(R.id.lv_gradelist);
        getGradeAdapter = new GetGradeAdapter();
        lv_gradelist.setAdapter(getGradeAdapter);
        getGradeList();
    }
    
    private void getGradeList()
    {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams sendparams = new RequestParams();
        // The current user's id is sent along with the topic id.
        sendparams.put("user_id",CINAPP.getInstance().getUserId());
        sendparams.put("id", id);
        client.get("https://app.sample.example/index.php?s=/api2/Topic/Scoredetail", sendparams, new JsonHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Both failure overloads close the dialog. The dialog cannot be closed by a touch
                // outside it, so without this it would stay on screen.
                customDialog.dismiss();
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                customDialog.dismiss();
            }
            
            @Override
            public void onStart()
            {
                super.onStart();
            }
            
            @Override
            public void onFinish()
            {
                super.onFinish();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                GetGradeList getGradeList = gson.fromJson(response.toString(), GetGradeList.class);
                // For any code other than 200 the list stays as it was, which is empty on the
                // first load, and no message is shown. The dialog closes either way.
                if (getGradeList.getCode() == 200)
                {
                    // Reassigning the field is enough because the adapter reads list on each call
                    // rather than keeping its own copy.
                    list = getGradeList.getData();
                    getGradeAdapter.notifyDataSetChanged();
                }
                customDialog.dismiss();
            }
        });
    }
    /**
     * Creates a new dialog on each call and keeps it in customDialog, which the response handler
     * dismisses.
     */
    public void openLoading()
    {
        customDialog = new CustomDialog(this, "加载中...");
        // A touch outside the dialog does not close it.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }
    
    /**
     * Holds the three views of one row and is stored as that row's tag.
     */
    class PostItem
    {
        RoundImageView item_avatar;
        TextView tv_name, tv_num;
    }
    
    class GetGradeAdapter extends BaseAdapter
    {
        
        @Override
        public int getCount()
        {
            return list.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            PostItem postItem;
            // A view is inflated only when none is offered for reuse; a recycled row gets its
            // holder back from the tag.
            if (convertView == null)
            {
                postItem = new PostItem();
                convertView = getLayoutInflater().inflate(R.layout.item_grade, null);
                postItem.item_avatar = (RoundImageView) convertView.findViewById(R.id.item_avatar);
                postItem.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                postItem.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(postItem);
            } else
            {
                postItem = (PostItem) convertView.getTag();
            }
            postItem.tv_name.setText(list.get(position).getUsername());
            postItem.tv_num.setText(list.get(position).getNum());
            // The image loader fills the avatar asynchronously, with no display options passed.
            ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), postItem.item_avatar);
            return convertView;
        }
    }
}
