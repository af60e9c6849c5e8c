/*
 * Lets the user pick a destination folder for a cloud-disk item and move it there, one folder
 * level per screen. Each instance asks the move_folderlist endpoint for the folders under pid and
 * lists their titles. Tapping a row opens a new instance with that folder as pid, while id, yid
 * and dir_type are passed down unchanged. The confirm button posts to move_folder or move_attach,
 * depending on dir_type, with the shown pid; on code 200 it returns result 1111, which every
 * parent instance forwards before finishing. The other button opens AddFolderActivity for the
 * current pid and reloads the list when it returns.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetMoveFolderlist;
import com.hg707.platform.gson.ReturnData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述：云盘移动文件
 */
public class MobileFileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * List of the folders offered as move targets; each row shows only the folder's title.
     */
    private ListView listView;
    /**
     * id is sent as id to every endpoint and never changes between levels. pid is the folder this
     * level lists and the value sent on confirm. yid is only forwarded to child levels and sent by
     * Move_Attach.
     */
    private String id,pid,yid;
    /**
     * Chooses the confirm endpoint: 1 posts move_folder and 2 posts move_attach. Any other value,
     * including the default 0 when the extra is absent, makes confirm do nothing.
     */
    private int dir_type;
    private MyListviewAdapter myListviewAdapter;
    /**
     * Holds the folders from the last successful list response. Its positions are the adapter
     * rows, and the row click reads a folder id from them.
     */
    private List<GetMoveFolderlist.Data> movelists = new ArrayList<>();
    private Button btnConfirm,btnNo;
    /**
     * Reused for every launch: row clicks and the new-folder button replace it. Both Move_ methods
     * and onActivityResult pass whatever it holds at that moment to setResult.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_file);
        id = getIntent().getStringExtra("id");
        pid = getIntent().getStringExtra("pid");
        yid = getIntent().getStringExtra("yid");
        dir_type = getIntent().getIntExtra("dir_type",0);
        Log.e("aaa", pid + "==pid+" + id+"==id"+yid+"==yid"+dir_type+"==dir_type");
        init();

    }

    /**
     * 初始化控件
     */
    private void init() {
        listView = (ListView) findViewById(R.id.listView);
        btnNo = (Button) findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        myListviewAdapter = new MyListviewAdapter();
        listView.setAdapter(myListviewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(getApplicationContext(), MobileFileActivity.class);
                intent.putExtra("id",MobileFileActivity.this.id);
                // The tapped folder becomes the child level's pid, so the child lists that
                // folder's contents and sends it on confirm.
                intent.putExtra("pid",movelists.get(position).getId());
                intent.putExtra("yid",yid);
                intent.putExtra("dir_type",dir_type);
                // Request code 1111 is matched with result code 1111 in onActivityResult to close
                // this level after a move made below it.
                startActivityForResult(intent,1111);
            }
        });

        // Loads this level's folders once; after this the list is reloaded only when
        // AddFolderActivity returns.
        GetMove_Folderlist();
    }

    @Override
    public void onClick(View v) {
           switch (v.getId()){
               //新建文件夹
               case R.id.btnNo:
                  intent = new Intent(this, AddFolderActivity.class);
                  intent.putExtra("pid",pid);
                  // Request code 0 makes onActivityResult reload the list, so a newly made folder
                  // appears.
                  startActivityForResult(intent,0);
                   break;
               case R.id.btnConfirm:
                   //移动文件夹
                   if (dir_type == 1 ){
                       Move_Folder();
                   }else if (dir_type == 2){
                       //移动文件
                       Move_Attach();
                   }
                   break;
           }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Reloads for any result code, including when the new-folder screen was left with Back.
         if (requestCode==0){
           GetMove_Folderlist();
         }

        // When a nested level reports 1111 (a move was made), this level also reports 1111 and
        // closes. One successful move at the deepest level therefore closes every level of the
        // chain back to the screen that opened the first one; Back at a nested level keeps this one.
        if (requestCode==1111 && resultCode==1111){
            setResult(1111, intent);
            finish();
        }
    }
    /**
     * 获取文件夹列表
     */
    public void GetMove_Folderlist() {
        // false leaves the library's NoHttpResponseException workaround off; 80 and 443 are the
        // HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("id", id);
        params.put("pid", pid);
        client.get("https://app.example/index.php?s=/api2/disk/move_folderlist", params, new JsonHttpResponseHandler() {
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
                Log.e("aaa",response.toString());
                final ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                // Only code 200 replaces the rows. Any other code leaves the current list as it is
                // and shows nothing to the user.
                if (returnData.getCode() == 200) {
                    GetMoveFolderlist getMoveFolderlist = gson.fromJson(response.toString(), GetMoveFolderlist.class);
                    // Clearing before adding stops a reload after creating a folder from listing
                    // every folder twice.
                    movelists.clear();
                    movelists.addAll(getMoveFolderlist.getData());
                    myListviewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 移动文件夹
     */
    public void Move_Folder() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        // Confirm always sends the folder this level shows as pid; rows only navigate and never
        // select a value to send.
        params.put("pid", pid);
        params.put("id", id);
        Log.e("aaa", pid + "==pid+" + id+"==id");
        client.post("https://app.example/index.php?s=/api2/disk/move_folder", params, new JsonHttpResponseHandler() {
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
                Log.e("aaa",response.toString());
                final ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                // Result 1111 reaches the parent's onActivityResult, which sets the same result
                // and finishes. So a success at level three closes levels three, two and one.
                if (returnData.getCode() == 200) {
                    setResult(1111, intent);
                    Toast.makeText(getApplicationContext(), "移动成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // A refused move keeps this level open, so the user can pick another folder or
                    // retry.
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 移动文件
     */
    public void Move_Attach() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("pid", pid);
        // yid is sent only by the file move, never by the folder move or the list request.
        params.put("yid", yid);
        params.put("id", id);
        Log.e("aaa", pid + "==pid" + id+"==id"+yid+"==yid");
        client.post("https://app.example/index.php?s=/api2/disk/move_attach", params, new JsonHttpResponseHandler() {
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
                Log.e("aaa",response.toString());
                final ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                // Same code-200 rule and closing cascade as Move_Folder.
                if (returnData.getCode() == 200) {
                    setResult(1111, intent);
                    Toast.makeText(getApplicationContext(), "移动成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * listview的配置器
     */
    public class MyListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows movelists, so calling notifyDataSetChanged after changing it
            // is what redraws the list.
            return movelists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(MobileFileActivity.this).inflate(R.layout.item_file_name, parent, false);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.btn_status = (CheckBox) convertView.findViewById(R.id.btn_status);
                viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                viewHolder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GetMoveFolderlist.Data data = movelists.get(position);
            // The status area is hidden on every bind, so a recycled row never shows it; the icon
            // and check box keep whatever the layout gives them.
            viewHolder.ll_status.setVisibility(View.GONE);
            viewHolder.tv_name.setText(data.getTitle());
            return convertView;
        }

        class ViewHolder {
            ImageView img_icon;
            TextView tv_name;
            CheckBox btn_status;
            LinearLayout ll_status;
        }

    }
}
