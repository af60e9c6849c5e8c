/*
 * Activity that shows one folder level of the user's network disk as an expandable list. Each row
 * is a folder or a file, and expanding a row shows one child row of move, rename and delete
 * buttons. get_folder loads the current folder, fills list_folders, updates the quota text and
 * progress bar, and collapses every group. Pull-to-refresh, the sort popup, returning child
 * activities and successful delete or rename requests all call get_folder again. The adapter reads
 * list_folders directly, and each entry's type flag is kept in step with whether its group is
 * expanded. Opening a folder starts a new instance of this activity with that folder's id as pid.
 */
package com.hg707.platform.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetFolder;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles clicks for the search text, the add-folder button and the sort button in onClick. The
 * list rows use their own listeners, set up in the adapter.
 */
public class MyDiskActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_seek;
    /**
     * Kept as a field so that Edit_folder's success callback can dismiss it. Each call to
     * showRenameDialog replaces it with a new dialog.
     */
    private Dialog renamedialog;
    private EditText ed_name;
    private Button btnConfirm;
    private Button btnNo;

    /**
     * Builds one group per entry in list_folders and exactly one child per group, the operation
     * bar. The adapter holds no data of its own.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // The count is read from the shared list on every call, so any change to list_folders
            // must be followed by notifyDataSetChanged.
            return list_folders.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Groups and children are identified only by position. Callers look the data up in
            // list_folders themselves.
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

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
            // Ids are plain positions, so they are not stable when a reload reorders or replaces
            // the list.
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
            final GroupViewHolder holder;

            // A new layout is inflated only when there is no recycled view. Otherwise the holder
            // stored in the view's tag is reused.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(MyDiskActivity.this).inflate(R.layout.item_file_name, parent, false);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.btn_status = (CheckBox) convertView.findViewById(R.id.btn_status);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            final GetFolder.Data data = list_folders.get(groupPosition);
            holder.ll_status.setVisibility(View.VISIBLE);

            // dir_type 1 gets the fixed folder icon. Any other value loads the entry's cover URL
            // through ImageLoader into the same ImageView.
            if (data.getDir_type() == 1) {
                holder.img_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_small_folder));
            } else {
                ImageLoader.getInstance().displayImage(data.getCover(), holder.img_icon, Options.getListOptions());
            }
            holder.tv_name.setText(data.getTitle());
            // Set on every bind, because a recycled view may still carry the checked state of a
            // different group.
            if (isExpanded) {  //如果被展开
                holder.btn_status.setChecked(true);
            } else {
                holder.btn_status.setChecked(false);
            }

            // The position is stored on the view so the click handler can read it back when the
            // click happens.
            holder.ll_status.setTag(groupPosition);
            holder.ll_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clicked is the clicked position and equals groupPosition from this bind.
                    // expanded holds this entry's own flag.
                    int clicked = (Integer) v.getTag();
                    boolean expanded = data.getType();

                    // The clicked group toggles, and every other group is collapsed with its flag
                    // cleared. For example, with three entries and group 1 closed, clicking group
                    // 1 expands it and collapses groups 0 and 2.
                    for (int i = 0; i < list_folders.size(); i++) {
                        if (clicked == i) {
                            if (expanded) {
                                expandableListView.collapseGroup(i);
                                list_folders.get(i).setType(false);

                            } else {
                                expandableListView.expandGroup(i);
                                list_folders.get(i).setType(true);

                            }
                        } else {
                            list_folders.get(i).setType(false);
                            expandableListView.collapseGroup(i);
                        }
                    }
                }
            });

            // A click on the whole row opens the item instead of expanding it. The listener is
            // replaced on every bind so that it captures the current data.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A folder opens another MyDiskActivity with the folder id as pid, so each
                    // subfolder adds an activity to the stack.
                    if (data.getDir_type() == 1) {  //文件夹
                        intent = new Intent(getApplicationContext(), MyDiskActivity.class);
                        intent.putExtra("pid", data.getId());
                        startActivity(intent);

                    } else {
                        intent = new Intent(getApplicationContext(), DataDetailsActivity.class);
                        // The id is parsed as an int for the details screen. Integer.parseInt
                        // throws NumberFormatException if the id is not numeric.
                        intent.putExtra("id", Integer.parseInt(data.getId()));
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                    // Everything is collapsed, so the list is shown closed when the user comes
                    // back to it.
                    for (int i = 0; i < list_folders.size(); i++) {   //全部收缩
                        list_folders.get(i).setType(false);
                        expandableListView.collapseGroup(i);
                    }
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
            //item中的数据
            final ChildViewHolder holder;

            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(MyDiskActivity.this).inflate(R.layout.item_file_operation, parent, false);
                holder.btn_mobile = (Button) convertView.findViewById(R.id.btn_mobile);
                holder.btn_rename = (Button) convertView.findViewById(R.id.btn_rename);
                holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);

                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // The rename button is shown only for folders (dir_type 1) and hidden with GONE for
            // files.
            if(list_folders.get(groupPosition).getDir_type()==1){
                holder.btn_rename.setVisibility(View.VISIBLE);
            } else {
                holder.btn_rename.setVisibility(View.GONE);
            }

            holder.btn_mobile.setTag(groupPosition);
            holder.btn_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (Integer) v.getTag();

                    // Passes the item id, a pid of "0", the current folder as yid, and the item's
                    // dir_type. Request code 0 makes onActivityResult reload the list.
                    intent = new Intent(getApplicationContext(), MobileFileActivity.class);
                    intent.putExtra("id", list_folders.get(i).getId());
                    intent.putExtra("pid", "0");
                    intent.putExtra("yid", pid);
                    intent.putExtra("dir_type", list_folders.get(i).getDir_type());

                    startActivityForResult(intent,0);
                }
            });

            holder.btn_rename.setTag(groupPosition);
            holder.btn_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (Integer) v.getTag();

                    // Prefills the dialog with the current title. The id goes to Edit_folder when
                    // the user confirms.
                    showRenameDialog(list_folders.get(i).getId(),list_folders.get(i).getTitle());

                }
            });
            holder.btn_delete.setTag(groupPosition);
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (Integer) v.getTag();
                    // dir_type 1 calls the folder endpoint and dir_type 2 calls the file endpoint.
                    // Any other value sends no request, but the flag is still cleared.
                    if (list_folders.get(i).getDir_type() == 1) {
                        Delete_folder(list_folders.get(i).getId());
                    } else if (list_folders.get(i).getDir_type() == 2) {
                        Delete_File(list_folders.get(i).getId());
                    }
                    // Only the flag is reset here. The group collapses when a successful delete
                    // triggers get_folder, which collapses every group.
                    list_folders.get(i).setType(false);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable, because the three buttons handle their own clicks.
            return false;
        }

        /**
         * Caches the group row's views so recycled rows skip findViewById.
         */
        class GroupViewHolder {
            public TextView tv_name;
            public CheckBox btn_status;
            public ImageView img_icon;
            public LinearLayout ll_status;
        }

        /**
         * Caches the three operation buttons of the child row.
         */
        class ChildViewHolder {
            public Button btn_mobile;
            public Button btn_rename;
            public Button btn_delete;
        }
    }

    private ExpandableListView expandableListView;
    private PullToRefreshExpandableListView expandable_pull;
    private MyExpandableListAdapter myExpandableListAdapter;
    private PopupWindow popupWindow;
    private TextView tv_size, tv_rest_size;
    private LinearLayout img_sorting,img_addnew;
    private ProgressBar mProgressbar;
    /**
     * Shared by the adapter, the click handlers and get_folder. It is mutated in place and never
     * reassigned, so the adapter always reads the same list object.
     */
    private List<GetFolder.Data> list_folders = new ArrayList<GetFolder.Data>();
    /**
     * Reused for each navigation. onActivityResult passes whatever intent was last assigned here
     * to setResult.
     */
    private Intent intent = new Intent();
    /**
     * The current folder id, sent as pid to get_folder, AddFolderActivity and Edit_folder, and as
     * yid to Delete_File and MobileFileActivity.
     */
    private String pid = "0";  //当前文件夹id
    /**
     * Sent as the type parameter of get_folder. It is only ever set to 1 or 2, by the popup, and
     * it decides which popup entry is highlighted.
     */
    private int sortingtype=2; //1金额2时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_disk);
        // getStringExtra returns null when there is no extra. TextUtils.isEmpty treats null and ""
        // the same, so both fall back to the root folder "0".
        pid = getIntent().getStringExtra("pid");
        if (TextUtils.isEmpty(pid)) {
            pid = "0";
        }
        init();
    }

    private void init() {
        tv_seek = (TextView) findViewById(R.id.tv_seekall);
        tv_seek.setOnClickListener(this);

        img_addnew =(LinearLayout) findViewById(R.id.img_addnew);
        img_addnew.setOnClickListener(this);

        img_sorting = (LinearLayout) findViewById(R.id.img_sorting);
        img_sorting.setOnClickListener(this);

        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_rest_size = (TextView) findViewById(R.id.tv_rest_size);

        mProgressbar = (ProgressBar) findViewById(R.id.progress);

        expandable_pull = (PullToRefreshExpandableListView) findViewById(R.id.expandableListView);
        // Only pulling down from the top triggers a refresh. There is no pull-up loading.
        expandable_pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expandable_pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                get_folder();
            }
        });

        // The adapter is attached to the inner ExpandableListView, not to the pull-to-refresh
        // wrapper.
        expandableListView = expandable_pull.getRefreshableView();
        myExpandableListAdapter = new MyExpandableListAdapter();
        expandableListView.setAdapter(myExpandableListAdapter);

        // The first load happens here, after the adapter exists, so the success callback can
        // notify it.
        get_folder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_seekall:
                startActivity(new Intent(getApplicationContext(), SeekCardActivity.class));
                break;
            case R.id.img_addnew:
                // Creates the new folder under the current pid. Request code 0 makes this screen
                // reload when AddFolderActivity returns.
                intent=new Intent(this,AddFolderActivity.class);
                intent.putExtra("pid",pid);
                startActivityForResult(intent,0);

                break;
            case R.id.img_sorting:
                showPop();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload the list, whatever the resultCode is. For 1111 this activity
        // also sets result 1111, passing the signal on to whatever started it.
        if(requestCode==0||requestCode==1111){
            get_folder();
            if(requestCode==1111){
                setResult(1111,intent);
            }
        }
    }

    //     地址：index.php?s=/api2/disk/get_folder
    //     类型：GET
    //     说明：pid为0是主目录
    //          uid为用户id
    //          type为排序分类，1为金额排序，2为时间排序
    public void get_folder() {

        // A new client and parameter set are built on every call. uid comes from the application
        // singleton.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("pid", pid);
        params.put("type", sortingtype);

        client.get("https://app.netdisk.example/index.php?s=/api2/disk/get_folder", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The pull indicator is completed whatever the outcome, so a failed refresh can be
                // pulled again.
                expandable_pull.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Network or HTTP failures only show a toast asking the user to check the
                // connection. The list keeps its previous contents.
                Toast.makeText(getApplicationContext(), "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                Log.e("aaa", response.toString());
                // Parsed first as ReturnData just to read the code. The full GetFolder parse
                // happens only for code 200. Any other code leaves the list and the quota text
                // untouched and shows the server's message.
                ReturnData data = gson.fromJson(response.toString(), ReturnData.class);
                if (data.getCode() == 200) {
                    GetFolder getFolder = gson.fromJson(response.toString(), GetFolder.class);

                    tv_size.setText("已使用：" + getFolder.getExt().getSize());
                    tv_rest_size.setText("剩余：" + getFolder.getExt().getRest_size());
                    // The rate is a fraction scaled to a percentage and truncated. For example, a
                    // rate of 0.257 becomes a progress value of 25.
                    mProgressbar.setProgress((int) (getFolder.getExt().getRate() * 100));

                    // The list is cleared and refilled in place, because the adapter reads this
                    // same list object.
                    list_folders.clear();
                    list_folders.addAll(getFolder.getData());
                    // Clears every expanded flag and collapses every group, so expansion left from
                    // old positions does not carry over to new entries.
                    for (int i = 0; i < list_folders.size(); i++) {
                        list_folders.get(i).setType(false);
                        expandableListView.collapseGroup(i);
                    }
                    myExpandableListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //     * 地址：index.php?s=/api2/disk/delete_folder
    //     * 参数：id为文件夹ID
    //     * 类型：POST
    public void Delete_folder(String id) {

        // Sends only the folder id. Only a server code of 200 counts as success, and success
        // reloads the current folder.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("id", id);

        // There is no onFailure override here, so a request that fails at the network level gives
        // the user no message.
        client.post("https://app.netdisk.example/index.php?s=/api2/disk/delete_folder", params, new JsonHttpResponseHandler() {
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
                Log.e("aaa", response.toString());
                ReturnData data = gson.fromJson(response.toString(), ReturnData.class);
                if (data.getCode() == 200) {

                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    get_folder();
                } else {
                    Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //    * 地址：index.php?s=/api2/disk/delete_file
    //    * 类型：POST
    //    * 说明：uid为用户ID，id为文件ID，yid为上级文件夹ID
    public void Delete_File(String id) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Sends the user id, the file id and the current folder as yid.
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("id", id);
        params.put("yid", pid);
        Log.e("aaa", id + "==id" + pid + "===yid");
        client.post("https://app.netdisk.example/index.php?s=/api2/disk/delete_file", params, new JsonHttpResponseHandler() {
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
                Log.e("aaa", response.toString());
                ReturnData data = gson.fromJson(response.toString(), ReturnData.class);
                if (data.getCode() == 200) {

                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    // On success the current folder is reloaded, which also collapses the group
                    // that held the delete button.
                    get_folder();
                } else {
                    Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //重命名对话框
    private void showRenameDialog(final String id,String name) {
        // A new dialog is built on each call and replaces the field, so the confirm callback
        // always refers to the latest one.
        renamedialog = new Dialog(MyDiskActivity.this, R.style.MyDialogStyle);
        renamedialog.setContentView(R.layout.rename_dialog);

        ed_name=(EditText)renamedialog.findViewById(R.id.ed_name);
        ed_name.setText(name);

        btnNo = (Button) renamedialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renamedialog.dismiss();
            }
        });
        btnConfirm = (Button) renamedialog.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name shows a toast and leaves the dialog open. No request is sent.
                if(TextUtils.isEmpty(ed_name.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请填写文件夹名称",Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog is not closed here. Only a successful Edit_folder response
                    // dismisses it, so the user can retry after an error.
                    Edit_folder(id,ed_name.getText().toString());
                }
            }
        });
        renamedialog.show();
    }
    //重命名
    //     地址：index.php?s=/api2/disk/edit_folder
    //     参数：id、pid、title
    //     类型：POST
    public void Edit_folder(String id,String title) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Sends the current folder as pid together with the new title.
        params.put("id", id);
        params.put("pid", pid);
        params.put("title", title);

        client.post("https://app.netdisk.example/index.php?s=/api2/disk/edit_folder", params, new JsonHttpResponseHandler() {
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
                Log.e("aaa", response.toString());

                ReturnData data = gson.fromJson(response.toString(), ReturnData.class);
                if (data.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), "重命名成功", Toast.LENGTH_SHORT).show();
                    get_folder();
                    // Dismisses after starting the reload. The reload finishes later, on its own
                    // asynchronous callback.
                    renamedialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //////////////////////////顺序选择/////////////////////////////////////////////////////////////////////////////////
    public void showPop() {
        Log.e("aaa", "弹出视图");
        // The popup layout is inflated again on every call, so its highlight and listeners always
        // reflect the current sortingtype.
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_tips_view, null);

        TextView tv_scan, tv_moneypay;
        tv_scan = (TextView) contentView.findViewById(R.id.tv_scan);
        tv_moneypay = (TextView) contentView.findViewById(R.id.tv_moneypay);
        // Highlights the active sort: sortingtype 2 highlights tv_scan and 1 highlights
        // tv_moneypay. Any other value leaves the layout's default colours.
        if (sortingtype==1) {
            tv_scan.setTextColor(getResources().getColor(R.color.white));
            tv_moneypay.setTextColor(getResources().getColor(R.color.common_txt_highlight));
        }else if (sortingtype==2) {
            tv_scan.setTextColor(getResources().getColor(R.color.common_txt_highlight));
            tv_moneypay.setTextColor(getResources().getColor(R.color.white));
        }

        // Created as a focusable, wrap-content popup. The BitmapDrawable background lets the popup
        // react to touches outside it and dismiss.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //此时测量显示的图片的宽和高
        img_sorting.measure(0, 0);
        int position[] = new int[2];// 控件的坐标
        int imgWidth = img_sorting.getMeasuredWidth();
        Log.e("aaa", imgWidth + "img_sorting.getMeasuredWidth()");
        img_sorting.getLocationOnScreen(position);// 获取控件的坐标

        // 显示在所指的view 的下方
        popupWindow.showAtLocation(img_sorting, Gravity.NO_GRAVITY, imgWidth / 5, position[1] + position[1] / 3 - 5);


        // Choosing an entry stores the new sort type, reloads the folder with it and closes the
        // popup. tv_scan sets 2 and tv_moneypay sets 1.
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortingtype=2;
                get_folder();
                popupWindow.dismiss();
            }
        });
        tv_moneypay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortingtype=1;
                get_folder();
                popupWindow.dismiss();
            }
        });
    }


}
