/*
 * Shows a list of users, each as an avatar and a name, loaded from one of two server endpoints
 * chosen by the "type" extra. Types 1 and 2 fetch a paged list for the user in "buid", and type 3
 * fetches the whole team for the book in "bid". init starts the first load, and after that the
 * pull-to-refresh view drives reloads: pulling down resets to page 1 and replaces the rows, while
 * pulling up asks for the next page and appends it. Both request handlers parse the JSON reply
 * with Gson into the shared lists field, notify FocusListAdapter and end the refresh indicator.
 * Tapping a row opens PersonalCenterActivity for that row's user.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetFocusListData;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FocusOreFansActivity extends BaseActivity
{
    private ListView lv_table;
    /**
     * Page sent to the focus-list endpoint. It starts at 1, is reset to 1 on pull-down and goes up
     * by one on each pull-up.
     */
    private int page = 1;
    /**
     * Chooses the title, the endpoint and the request fields. Values 1 and 2 use the focus list
     * and 3 uses the book team. Any other value, including the default 0 when the extra is absent,
     * sends no request and keeps the title from the layout.
     */
    private int type;
    private int uid;
    /**
     * User whose list is requested; it is sent as the "uid" parameter of getFocusList.
     */
    private int buid;
    private TextView title_txt;
    private FocusListAdapter focusListAdapter;
    /**
     * Backing rows of FocusListAdapter, shared by both response handlers. It is created once in
     * init and afterwards only cleared or appended to, so the adapter always reads the same list.
     */
    private List<GetFocusListData.Data> lists;
    /**
     * Book whose team getBookTeams requests.
     */
    private int bid;
    private PullToRefreshScrollView sv;
    /**
     * 0 means the next reply replaces the rows and 1 means it is appended. getFocusList's handler
     * reads it when the reply arrives.
     */
    private int pull_type = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_ore_fans);
        
        // Each extra defaults to 0 when the intent lacks it.
        type = getIntent().getIntExtra("type", 0);
        uid = getIntent().getIntExtra("uid", 0);
        buid = getIntent().getIntExtra("buid", 0);
        bid = getIntent().getIntExtra("bid", 0);
        
        init();
    }
    
    private void init()
    {
    
        title_txt = (TextView) findViewById(R.id.title_txt);
        if (type == 1)
        {
            title_txt.setText("关注");
        } else if (type == 2)
        {
            title_txt.setText("粉丝");
        } else if (type == 3)
        {
            title_txt.setText("主创团队");
        }
        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        
        // BOTH enables the pull-down and the pull-up gestures, which are handled by the two
        // callbacks below.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                pull_type = 0;
                page = 1;
                if (type == 1 || type == 2)
                {
                    getFocusList();
                } else if (type == 3)
                {
                    getBookTeams();
                }
                
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                pull_type = 1;
                // Example: after the first load page is 1, the first pull-up sends page=2 and the
                // next sends page=3. getBookTeams sends no page, so for type 3 a pull-up reloads
                // and replaces the whole team.
                page++;
                if (type == 1 || type == 2)
                {
                    getFocusList();
                } else if (type == 3)
                {
                    getBookTeams();
                }
            }
        });
        
        lv_table = (ListView) findViewById(R.id.lv_table);
        // lists must exist before the adapter is attached and before any request, because getCount
        // reads it and the handlers add to it.
        lists = new ArrayList<>();
        focusListAdapter = new FocusListAdapter();
        lv_table.setAdapter(focusListAdapter);
        // The first load runs with page 1 and pull_type 0, so it fills the still-empty list.
        if (type == 1 || type == 2)
        {
            getFocusList();
        } else if (type == 3)
        {
            getBookTeams();
        }
        
        lv_table.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(FocusOreFansActivity.this, PersonalCenterActivity.class);
                // The viewer's own id goes in "uid" and the tapped row's user goes in "buid".
                intent.putExtra("uid", CINAPP.getInstance().getUserId());
                if (type == 1 || type == 2)
                {
                    // position indexes lists in the same order the adapter shows it.
                    intent.putExtra("buid", lists.get(position).getUid());
                } else if (type == 3)
                {
                    intent.putExtra("buid", lists.get(position).getUid());
                }
                startActivity(intent);
            }
        });
    }
    
    //获取关注列表/粉丝列表
    private void getFocusList()
    {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // The viewed user, the list type and the page are the only request fields.
        params.put("uid", buid);
        params.put("type", type);
        params.put("page", page);
        client.get("https://app.sample.example/index.php?s=/api2/UserFocus/getFocusList", params, new JsonHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Both failure overloads end the refresh indicator, so the pull view stops
                // spinning when the request fails.
                sv.onRefreshComplete();
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                sv.onRefreshComplete();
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
                Log.e("response", response.toString());
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                // The reply is parsed twice: first as ReturnData to read the code and the message,
                // then, only for code 200, as GetFocusListData for the rows.
                final ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                if (returnData.getCode() == 200)
                {
                    GetFocusListData getFocusListData = gson.fromJson(response.toString(), GetFocusListData.class);
                    // For the first load or a pull-down (pull_type 0) the old rows are dropped.
                    // For a pull-up the page is appended, so 20 rows from page 1 plus 20 from page
                    // 2 give 40 rows.
                    if (pull_type == 0)
                    {
                        lists.clear();
                    }
                    lists.addAll(getFocusListData.getData());
                    focusListAdapter.notifyDataSetChanged();
                    // The refresh indicator is cleared here, and on any other code or a failure.
                    sv.onRefreshComplete();
                } else
                {
                    // Any other code shows the server's message and keeps the current rows.
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_LONG).show();
                    sv.onRefreshComplete();
                }
            }
        });
    }
    
    //获取书籍所有主创
    private void getBookTeams()
    {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // Only the book id is sent, so every call returns the same full team.
        params.put("bid", bid);
        client.get("https://app.sample.example/index.php?s=/api2/book/teams", params, new JsonHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                sv.onRefreshComplete();
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                sv.onRefreshComplete();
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
                Log.e("response", response.toString());
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                final ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                if (returnData.getCode() == 200)
                {
                    GetFocusListData getFocusListData = gson.fromJson(response.toString(), GetFocusListData.class);
                    // The team comes whole, not in pages, so it always replaces the list.
                    lists.clear();
                    lists.addAll(getFocusListData.getData());
                    focusListAdapter.notifyDataSetChanged();
                    sv.onRefreshComplete();
                } else
                {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_LONG).show();
                    sv.onRefreshComplete();
                }
            }
        });
    }
    
    public class FocusListAdapter extends BaseAdapter
    {
        
        @Override
        public int getCount()
        {
            // The row count follows lists, so each notifyDataSetChanged after a change redraws
            // every row.
            return lists.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return position;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Rows are recycled: a view is inflated only when none is offered, and its ViewHolder
            // is kept as the tag so later calls skip findViewById.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_focusorfans, parent, false);
                holder = new ViewHolder();
                holder.image = (RoundImageView) convertView.findViewById(R.id.image);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null or empty avatar URL shows the default drawable. Setting it explicitly also
            // replaces an avatar left over from a recycled row.
            if (!TextUtils.isEmpty(lists.get(position).getAvatar()))
            {
                ImageLoader.getInstance().displayImage(lists.get(position).getAvatar(), holder.image, Options.getListOptions());
            } else
            {
                holder.image.setImageResource(R.drawable.wdltx);
            }
            holder.tv_name.setText(lists.get(position).getUsername());
            return convertView;
        }
        
        public class ViewHolder
        {
            public RoundImageView image;
            public TextView tv_name;
        }
    }
}
