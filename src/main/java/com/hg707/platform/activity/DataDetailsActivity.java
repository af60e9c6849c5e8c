/*
 * onCreate reads the extras; init binds the views and hides the keep button when the material is
 * already on the disk; getInfo loads the details from USERATTACH_GETINFO into info. The read
 * button does nothing until that request has succeeded, because read needs info. store posts to
 * USERATTACH_STORE and changes the keep button's text when the server answers 200. read opens an
 * already downloaded file at once, or downloads it behind a progress dialog, and openPdf passes
 * the URL-encoded path to PDFViewerActivity.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetAttachInfo;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One material of the library: its information, keeping it in the user's disk, and reading its
 * file, downloaded into Constant.FILE_PATH and opened in PDFViewerActivity. Started with "id" and
 * "title"; "type" 2 when it comes from the disk (already kept there), "adv" 1 from the start-up
 * ad, which opens MainActivity on leaving.
 */
public class DataDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are filled by getInfo once the server answers.
     */
    private TextView title_txt, tv_title, tv_content, tv_introduce, tv_collection, tv_read;
    private ImageView iv_cover;
    /**
     * A missing extra reads as 0, so only type 2 and adv 1 change the behaviour.
     */
    private int id, type, adv;
    /**
     * Null until getInfo succeeds; read and its button depend on it.
     */
    private GetAttachInfo.Data info;
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_details);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        adv = getIntent().getIntExtra("adv", 0);
        init();
        getInfo();
    }

    private void init() {
        findViewById(R.id.back).setOnClickListener(this);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText(getIntent().getStringExtra("title"));
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        tv_collection.setOnClickListener(this);
        tv_read = (TextView) findViewById(R.id.tv_read);
        tv_read.setOnClickListener(this);
        // A material opened from the disk is already kept, so there is nothing to store.
        if (type == 2) {
            tv_collection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_collection:
                // A user id of -1 opens LoginActivity instead of sending the store request.
                if (CINAPP.getInstance().getUserId() == -1) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    store();
                }
                break;
            case R.id.tv_read:
                // Ignored until the details have loaded.
                if (info != null) {
                    read();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With adv 1, leaving also starts MainActivity. In every case this screen finishes, and
        // the back view shares this path.
        if (adv == 1) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        finish();
    }

    public void getInfo() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // The uid is sent as it is, so the server can report is_store for this user.
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("id", id);
        client.get(Constant.USERATTACH_GETINFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                // The reply is parsed twice: first as ReturnData for the code and message, then,
                // only on 200, as GetAttachInfo for its data.
                ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
                if (returnData.getCode() == 200) {
                    info = gson.fromJson(response.toString(), GetAttachInfo.class).getData();
                    tv_title.setText(info.getTitle());
                    // One line with the uploader, the time and the size separated by two spaces
                    // each, then the download count.
                    tv_content.setText(info.getUsername() + "  " + info.getCtime() + "  " + info.getSize() + "  下载 " + info.getDownloads());
                    tv_introduce.setText(info.getDescription());
                    ImageLoader.getInstance().displayImage(info.getCover(), iv_cover, Options.getListOptions());
                    // is_store 1 means the user already keeps this material, so the button shows
                    // that.
                    if (info.getIs_store() == 1) {
                        tv_collection.setText("已存入网盘");
                    }
                } else {
                    // On any other code the server's message is shown and info stays null, so
                    // reading stays unavailable.
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 存入网盘
     */
    public void store() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("id", id);
        client.post(Constant.USERATTACH_STORE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only code 200 changes the button text; the server's message is shown either way.
                ReturnData returnData = new Gson().fromJson(response.toString(), ReturnData.class);
                if (returnData.getCode() == 200) {
                    tv_collection.setText("已存入网盘");
                }
                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 下载阅读: a file downloaded before is opened at once.
     */
    public void read() {
        // The file is named by title alone: a title "Manual" maps to FILE_PATH + "Manual.pdf", and
        // a file already at that path is opened without downloading.
        File file = new File(Constant.FILE_PATH + info.getTitle() + ".pdf");
        if (file.exists()) {
            openPdf(file);
            return;
        }
        // Creates the folder first so the handler can write the download into the file.
        file.getParentFile().mkdirs();
        customDialog = new CustomDialog(this, "正在下载...");
        // A touch outside cannot close the dialog; it stays until the download succeeds or fails.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        new AsyncHttpClient(false, 80, 443).get(info.getFile(), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                customDialog.dismiss();
                // response is the file given to the handler, now fully written.
                openPdf(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                customDialog.dismiss();
                // The partial file is deleted so the exists check above will not open it next
                // time.
                response.delete();
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openPdf(File file) {
        Intent intent = new Intent(this, PDFViewerActivity.class);
        try {
            // PDFViewerActivity decodes the path as UTF-8
            intent.putExtra("path", URLEncoder.encode(file.getPath(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this catch does not run in practice.
            e.printStackTrace();
        }
        startActivity(intent);
    }
}
