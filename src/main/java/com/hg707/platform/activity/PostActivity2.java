/*
 * Loads the post named by the "id" extra into a form, lets the user change its title, body, type
 * and pictures, and submits it with the "tid" extra. Pictures live in the static
 * Bimp.tempSelectBitmap list, which the album screen also uses. Their server ids and names are
 * kept as comma-terminated strings in CINAPP (pics and rimgs), and these must stay in the same
 * order as the grid. Every camera result goes through uploadImage, and every adapter.update()
 * starts loading(), whose handler messages refresh the grid and, in advanced mode, rebuild advlist
 * so each image has a caption row. Leaving the screen, or posting successfully, clears the shared
 * selection and broadcasts "data.broadcast.action"; a successful post also returns result 1005
 * with the score.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.activity.photo.AlbumActivity;
import com.hg707.platform.activity.photo.util.Bimp;
import com.hg707.platform.activity.photo.util.FileUtils;
import com.hg707.platform.activity.photo.util.ImageItem;
import com.hg707.platform.activity.photo.util.PublicWay;
import com.hg707.platform.activity.photo.util.Res;
import com.hg707.platform.gson.post.Data;
import com.hg707.platform.gson.post.WebResponse;
import com.hg707.platform.gson.post.ext.Ext;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Picture state is spread across the Bimp list, post.getPics(), the CINAPP id and name strings and
 * advlist, all indexed by grid position. The delete handler in GridAdapter updates each of them at
 * the same position, and any new way of removing a picture has to do the same to keep them
 * aligned.
 */
public class PostActivity2 extends BaseActivity {

    private GridView noScrollgridview;
    private GridAdapter adapter;
    @SuppressLint("HandlerLeak")
    private PopupWindow pop = null;
    private CustomDialog customDialog;
    private static final int TAKE_PICTURE = 1;
    //相片
    private LinearLayout ll_popup;
    public static Bitmap bimap;
    private PopupWindow popWindow;
    ImageView iv_post_photo, iv_post_keyboard;
    DisplayImageOptions options;
    private EditText posttitle, postcontent;
    InputMethodManager imm;
    LinearLayout ll_option;

    Button btn_add_option;
    ListView lv_option;
    private ImageView title_back;
    /**
     * Comma-terminated ids of uploaded images, e.g. "12,15,". An upload first takes the shared
     * CINAPP value when that is non-empty, then appends.
     */
    String pics = "";
    int uploadnum = 0;
    /**
     * Holds one placeholder label per vote row; its size sets the row count, while the typed text
     * is kept in optionTexts.
     */
    List<String> dataList = new ArrayList<String>();

    OptionAdapter optionAdapter;
    /**
     * Typed vote option text, keyed by row position; post() walks it in row order.
     */
    HashMap<Integer, String> optionTexts = new HashMap<Integer, String>();
    String optionItems = "";
    String pics_remark = "";
    /**
     * Holds the type chosen in selectOption (0 plain, 1 vote, 2 advanced); post() and the handler
     * branch on it.
     */
    private int postType = 0;

    /**
     * Advanced rows, each a map with a "text" caption and an "image" local path, index-aligned
     * with Bimp.tempSelectBitmap while the advanced type is on.
     */
    List<Map<String, String>> advlist = new ArrayList<Map<String, String>>();
    ListView postcontentlv;
    AdvancedAdapter advancedAdapter;
	/**
	 * Position of the advanced row last touched, or -1 for none; used to give focus back when rows
	 * rebind.
	 */
	int index = -1;
	private Intent intent;
    private String tid;
    private String id;
    /**
     * Comma-terminated server image names in upload order, e.g. "x.jpg,y.jpg,". The advanced post
     * content splits it to pair each name with a caption.
     */
    String rimgs = "";
    String remainingPics = "";
    /**
     * Where the camera app is told to write. It must still hold that path when request 2222
     * returns, because the image is read from this file and not from the result intent.
     */
    String mFilePath = "";
    private ArrayList<ImageItem> imgList;

    private Ext ext = new Ext();
    /**
     * Result intent sent with code 1005. It starts as "num" "0", "type" "0" and is rewritten after
     * a successful post.
     */
    Intent in = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        id = intent.getStringExtra("id");
        tid = intent.getStringExtra("tid");
        Log.e("postinit", "" + tid);

        // A not-posted result is set up front, so the caller gets 1005 with type "0" however the
        // screen closes; success later replaces it with type "1" and the score.
        in.putExtra("num","0");
        // 0:未发帖子
        in.putExtra("type","0");
        setResult(1005,in);
        parentView = getLayoutInflater().inflate(R.layout.activity_post, null);
        setContentView(parentView);
        Res.init(this);
    	bimap = BitmapFactory.decodeResource(
    			getResources(),
    			R.drawable.icon_addpic_unfocused);
        // Registering here lets the back key and the title-back button finish every activity in
        // PublicWay.activityList, this one included.
        PublicWay.activityList.add(this);


        // initView must come first: initData's callback writes into posttitle and postcontent and
        // calls initPictures, which uses imm and the views found there.
        initView();
        initData();
    }
   
    
    private View parentView;

	//选择帖子类型
	public void selectOption(View view) {

		final Button typeButton = (Button)view;
		// The type popup is built on the first call only; later calls just show it again.
		if (popWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.dialog_option, null);
			Button btn_op1 = (Button) contentView.findViewById(R.id.btn_op1);
			Button btn_op2 = (Button) contentView.findViewById(R.id.btn_op2);
			Button btn_op3 = (Button) contentView.findViewById(R.id.btn_op3);
			
			btn_op1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					typeButton.setText("普通");
					// The plain type hides both the vote rows and the advanced rows, so the body
					// field alone is sent as content.
					postType = 0;
					ll_option.setVisibility(View.GONE);
					postcontentlv.setVisibility(View.GONE);
					popWindow.dismiss();
				}
			});
			btn_op2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					typeButton.setText("投票");
					// The vote type shows the option rows; post() then sends their text joined
					// with "#".
					postType = 1;
					ll_option.setVisibility(View.VISIBLE);
					postcontentlv.setVisibility(View.GONE);
					popWindow.dismiss();
				}
			});
			btn_op3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					typeButton.setText("高级");
					postType = 2;
					postcontentlv.setVisibility(View.VISIBLE);
					ll_option.setVisibility(View.GONE);
		            // Switching to the advanced type drops any selected images with their server
		            // pictures, ids and names and resets Bimp.max. It then sends
		            // "data.broadcast.action" so receivers of that action see the cleared selection.
		            if(Bimp.tempSelectBitmap.size()>0){
		            	advlist.clear();
		            	Bimp.tempSelectBitmap.clear();
		            	Bimp.max=0;
		            	post.getPics().clear();
		            	rimgs = "";
		            	CINAPP.getInstance().setPics("");
		            	CINAPP.getInstance().setRimgs("");
		            	adapter.update();
		                sendBroadcast(new Intent("data.broadcast.action"));
		            }
					popWindow.dismiss();
				}
			});
			
			
			

			// The popup is 300 by 400 pixels, and getHeight() below returns the 400 given here.
			popWindow = new PopupWindow(contentView, 300, 400, true);
		}
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);
		popWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The popup sits just above the button: a button at screen y 1200 puts its top at y 800
		// (1200 - 400).
		popWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
				location[1] - popWindow.getHeight());

		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the popup's normal handling.
				return false;
			}
		});
	}

    public String getString(String value) {
        String path = null;
        if (value==null){
            path = "";
        }else {
            for(int i=value.length()-1;i>0;i++){
                value.charAt(i);
            }
        }
        return path;
    }
	
	//拍照
	public void photo() {
        // The file is named by the current time under FileUtils.SDPATH. EXTRA_OUTPUT makes the
        // camera app write the full image there, and request 2222 reads it back from mFilePath.
        String filename = String.valueOf(System.currentTimeMillis());
        mFilePath = FileUtils.SDPATH + filename;
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(mFilePath);
        Uri uri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        startActivityForResult(openCameraIntent, 2222);
		
	}
  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There are three request codes: TAKE_PICTURE (1) reads a thumbnail from the intent, 1001
        // is the album, and 2222 is the camera writing to mFilePath.
        switch (requestCode) {

            // For this request only the small bitmap in the "data" extra is used; it is saved to a
            // file and uploaded. No image is added once 9 are already selected.
            case TAKE_PICTURE:
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    File file = FileUtils.saveBitmap(bm, fileName);

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    takePhoto.setImagePath(file.getAbsolutePath());
                    Bimp.tempSelectBitmap.add(takePhoto);
                    uploadImage(file);
                }
                break;
            case 1001:
                // Back from the album, the selection is kept if the server ids or the image names
                // are non-empty (the post's own images have ids but no names), and the image names
                // (none yet: "") are taken for the post; otherwise the selection is cleared and
                // Bimp.max reset. The single | evaluates both sides.
                if (!TextUtils.isEmpty(CINAPP.getInstance().getPics()) | !TextUtils.isEmpty(CINAPP.getInstance().getRimgs())) {
                    rimgs = TextUtils.isEmpty(CINAPP.getInstance().getRimgs()) ? "" : CINAPP.getInstance().getRimgs();
                    adapter.update();
                    break;
                } else {
                    Bimp.tempSelectBitmap.clear();
                    Bimp.max = 0;
                    adapter.update();
                    break;
                }
            case 2222: {//系统拍照后回调
                // This uses the same nine-picture cap as the grid; a cancelled capture (not
                // RESULT_OK) adds nothing.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    FileInputStream is = null;
                    try {
                        try {
                            is = new FileInputStream(mFilePath);
                            // The file is decoded for the grid cell, then uploaded from the same
                            // path.
                            Bitmap bm = BitmapFactory.decodeStream(is);
                            ImageItem takePhoto = new ImageItem();
                            takePhoto.setBitmap(bm);
                            takePhoto.setImagePath(mFilePath);
                            Bimp.tempSelectBitmap.add(takePhoto);
                            uploadImage(new File(mFilePath));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } finally {
                        // The stream is closed whether or not decoding worked; it stays null when
                        // the file was missing.
                        try {
                            if (is!=null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

        }
		
    }

    public void finish(View v) {
        // This hides the keyboard and finishes, but unlike the title-back button it leaves the
        // shared picture selection as it is.
        imm.hideSoftInputFromWindow(posttitle.getWindowToken(),0);
        PostActivity2.this.finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does the same cleanup as the title-back button: it finishes every registered
        // activity, empties the shared ids, names and selection, and broadcasts so other screens
        // drop the selection too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for(int i=0;i<PublicWay.activityList.size();i++){
                if (null != PublicWay.activityList.get(i)) {
                    PublicWay.activityList.get(i).finish();
                }
            }
        	CINAPP.getInstance().setPics("");
            CINAPP.getInstance().setRimgs("");
            Bimp.tempSelectBitmap.clear();
        	Bimp.max = 0;
            sendBroadcast(new Intent("data.broadcast.action"));
            imm.hideSoftInputFromWindow(posttitle.getWindowToken(),0);
            PostActivity2.this.finish();
        }

        // true is returned for every key code, so no key reaches the default handling, back
        // included; the finish() above is what closes the screen.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The keyboard is hidden whichever way the screen goes away.
        imm.hideSoftInputFromWindow(posttitle.getWindowToken(),0);
    }

    private void initView() {

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        posttitle = (EditText) findViewById(R.id.posttitle);
        postcontent = (EditText) findViewById(R.id.postcontent);
        ll_option = (LinearLayout) findViewById(R.id.ll_option);
        btn_add_option = (Button) findViewById(R.id.btn_add_option);
        lv_option = (ListView) findViewById(R.id.lv_option);
        optionAdapter = new OptionAdapter();
        lv_option.setAdapter(optionAdapter);
        btn_add_option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds one row showing the placeholder; its text reaches optionTexts only
                // once the user types.
                dataList.add("选项");
                optionAdapter.notifyDataSetChanged();
            }
        });

        postcontentlv = (ListView) findViewById(R.id.postcontentlv);
        advancedAdapter = new AdvancedAdapter();
        postcontentlv.setAdapter(advancedAdapter);

        //点击返回
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < PublicWay.activityList.size(); i++) {
                    if (null != PublicWay.activityList.get(i)) {
                        PublicWay.activityList.get(i).finish();
                    }
                }
                CINAPP.getInstance().setPics("");
                CINAPP.getInstance().setRimgs("");
                Bimp.tempSelectBitmap.clear();
                Bimp.max = 0;
                sendBroadcast(new Intent("data.broadcast.action"));
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                PostActivity2.this.finish();
            }
        });
    }

    /**
     * Builds the picker popup (camera, album, cancel) and the picture grid, then wires up the
     * keyboard and grid toggling. It is called from initData's success callback, and it must not
     * run before post is set, because the album button and the grid both read post.getPics().
     */
    public void initPictures() {

        pop = new PopupWindow(PostActivity2.this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
                null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        // With a background set and outside touches on, a tap outside the popup closes it.
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btnCamera = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button btnAlbum = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button btnCancel = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the area around the buttons closes the picker.
        parent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btnCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String filename = String.valueOf(System.currentTimeMillis());
                // The camera writes to one fixed name, so each capture replaces the file at that
                // path; the 2222 result decodes and uploads it straight away.
                mFilePath = FileUtils.SDPATH + "pname" + ".png";
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(mFilePath);
                Uri uri = Uri.fromFile(file);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(openCameraIntent, 2222);

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btnAlbum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(PostActivity2.this,
                        AlbumActivity.class);
                // The album gets the number of server pictures already in the post as "num", plus
                // type 0; its answer comes back as request 1001.
                intent.putExtra("num",post.getPics().size());
                intent.putExtra("type",0);
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.activity_translate_in,
                        R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                // Only the trailing add cell opens the picker. With nine pictures getCount() is
                // nine, no cell has position nine, and the picker cannot open.
                if (position == Bimp.tempSelectBitmap.size()) {
                    Log.i("ddddddd", "----------");
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(
                            PostActivity2.this, R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // The grid starts hidden unless the post already has pictures; the photo icon shows it.
        if (post.getPics().size() > 0) {
            noScrollgridview.setVisibility(View.VISIBLE);
        }

        //点击小图标图标
        iv_post_photo = (ImageView) findViewById(R.id.iv_post_photo);
        iv_post_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                noScrollgridview.setVisibility(View.VISIBLE);
            }
        });

        //点击小键盘图标
        iv_post_keyboard = (ImageView) findViewById(R.id.iv_post_keyboard);
        iv_post_keyboard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard icon and touches on either field bring up the keyboard and hide the
                // grid, so the two never share the screen.
                imm.showSoftInput(posttitle, InputMethodManager.SHOW_FORCED);
                noScrollgridview.setVisibility(View.GONE);
            }
        });

        //标题
        posttitle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                noScrollgridview.setVisibility(View.GONE);
                // Returning false lets the EditText still handle the touch for focus and cursor.
                return false;
            }
        });

        //内容
        postcontent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                noScrollgridview.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Requests the post by user_id and the "id" extra. On code 200 it fills the title and body,
     * puts each server picture into the shared selection, and only then builds the picture views.
     */
    private void initData() {
        options = Options.getListOptions();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", CINAPP.getInstance().getUserId());
        params.put("id", id);
        Log.e("aaa", "user_id" + CINAPP.getInstance().getUserId() + "id" + id);
        client.get("https://api.forum.example/index.php?s=/api2/Topic/postInfo", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("postinfo", response.toString());
                Gson gson = new Gson();
                WebResponse webResponse = gson.fromJson(response.toString(), WebResponse.class);
                // initPictures() runs only on code 200, so the grid and picker are never set up if
                // the load fails.
                if (webResponse.getCode() == 200) {
                    post = webResponse.getData();
                    posttitle.setText(post.getTitle());
                    postcontent.setText(post.getContent());
                    String pic = "";
                    if (post.getPics().size() > 0) {
                        // Server pictures join the selection with their URL as path and no bitmap,
                        // and the grid shows them through ImageLoader. Their ids build a
                        // comma-terminated list stored in CINAPP on each pass: ids 12 and 15 give
                        // "12,15,".
                        for (int i = 0; i < post.getPics().size(); i++) {
                            ImageItem picture = new ImageItem();
                            picture.setImagePath(post.getPics().get(i).getImg_url());
                            Bimp.tempSelectBitmap.add(picture);
                            pic += post.getPics().get(i).getId() + ",";
                            CINAPP.getInstance().setPics(pic);

                        }
                    }
                    initPictures();
                }
            }
        });


    }

    /**
     * The loaded post, set in initData's callback; its pics list shrinks when a server picture is
     * deleted from the grid.
     */
    Data post;

    /**
     * The grid of selected pictures followed by one add cell. Deleting from it keeps the
     * selection, the advanced rows, the server lists and the shared strings in step.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Refreshing goes through loading(), whose handler calls notifyDataSetChanged on the UI
         * thread and rebuilds the advanced rows.
         */
        public void update() {
            loading();
        }

        public int getCount() {

            // One cell per picture plus an add cell, capped at nine: 3 pictures give 4 cells, and
            // 9 give 9 cells with no add cell.
            return (Bimp.tempSelectBitmap.size() == 9) ? 9 : (Bimp.tempSelectBitmap.size() + 1);
        }


        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }


        /**
         * GridView Item设置
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.item_grida_del = (ImageView) convertView.findViewById(R.id.item_grida_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Log.e("position>>", position + ">>" + (Bimp.tempSelectBitmap.size() + post.getPics().size()));

            // Cell order: the add cell sits at index size; before it come the server pictures
            // (positions below post.getPics().size()), loaded from their URL, then the local
            // pictures, drawn from their bitmap.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                holder.item_grida_del.setVisibility(View.GONE);
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else if (position < post.getPics().size() && post.getPics().size() > 0) {
                ImageLoader.getInstance().displayImage(post.getPics().get(position).getImg_url(), holder.image, options);
                holder.item_grida_del.setVisibility(View.VISIBLE);
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
                holder.item_grida_del.setVisibility(View.VISIBLE);
            }


            // The listener is set again on every bind, so a recycled cell always deletes by the
            // position it shows now.
            holder.item_grida_del.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deleting removes the image, its advanced row, and the id at the same position
                    // in pics, which relies on pics being in grid order. For example, "12,15,20,"
                    // with position 1 gives "12,20,". An empty remainder is stored as "". An
                    // uploaded image also loses its name in rimgs, which follows the server images.
                    if (position < Bimp.tempSelectBitmap.size()) {
                        Bimp.tempSelectBitmap.remove(position);
                        if (position < advlist.size()) {
                            advlist.remove(position);
                        }
                        if (position < post.getPics().size()) {
                            post.getPics().remove(position);
                        } else {
                            List<String> names = new ArrayList<String>(Arrays.asList(rimgs.split(",")));
                            names.remove(position - post.getPics().size());
                            rimgs = names.isEmpty() ? "" : TextUtils.join(",", names) + ",";
                            CINAPP.getInstance().setRimgs(rimgs);
                        }
                        Bimp.max--;
                        String str = CINAPP.getInstance().getPics();
                        Log.e("aaa", str + "====str");
                        Log.e("aaa", position + "====position");
                        String split[] = str.split(",");
                        Map<Integer, String> picIds = new HashMap<Integer, String>();
                        for (int i = 0; i < split.length; i++) {
                            Log.e("aaa", split[i] + "===");
                            picIds.put(i, split[i]);
                        }
                        picIds.remove(position);
                        remainingPics = "";
                        for (int i = 0; i < picIds.size() + 1; i++) {
                            if (i != position) {
                                remainingPics += picIds.get(i) + ",";
                                CINAPP.getInstance().setPics(remainingPics);
                                Log.e("aaa", CINAPP.getInstance().getPics() + "aaaaaa");
                            }
                        }
                        if (picIds.size() == 0) {
                            CINAPP.getInstance().setPics("");
                        }
                        adapter.update();
                        advancedAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Uploads one image file. It does nothing but show a message when the file is null, missing or
     * empty. On code 200 the returned id is appended to pics and the returned img to rimgs, each
     * followed by a comma; any other answer takes the picture out of the selection.
     */
    private void uploadImage(final File pictureFile) {
        if (pictureFile == null) {
            Toast.makeText(PostActivity2.this, "请选择或拍照", Toast.LENGTH_LONG).show();
        } else {
            if (!pictureFile.exists() || pictureFile.length() <= 0) {
                Toast.makeText(PostActivity2.this, "文件不存在", Toast.LENGTH_LONG).show();
            } else {
                openLoading("上传中...");
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                Log.e("pictureFile.getAbsolutePath()", pictureFile.getAbsolutePath());
                try {
                    params.put("img", FileUtils.saveBitmapFile(pictureFile.getAbsolutePath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                client.post("https://api.forum.example/index.php?s=/api2/Topic/uploadImg", params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        // The loading dialog is closed after any reply, not only code 200.
                        customDialog.dismiss();
                        try {
                            JSONObject result = new JSONObject(CommonUtils.convertUnicode(new String(response)));
                            int code = result.getInt("code");
                            if (code == 200) {
                                Toast.makeText(PostActivity2.this, "上传成功", Toast.LENGTH_LONG).show();
                                JSONObject data = result.getJSONObject("data");
                                String picId = data.getString("id");
                                String name = data.getString("name");
                                String url = data.getString("url");
                                String img = data.getString("img");
                                rimgs += img + ",";
                                // The shared value is used when it is non-empty, so ids from the
                                // loaded post and earlier deletions are kept; otherwise the
                                // field's own value is extended.
                                if (!TextUtils.isEmpty(CINAPP.getInstance().getPics())) {
                                    pics = CINAPP.getInstance().getPics();
                                }
                                pics += picId + ",";
                                CINAPP.getInstance().setPics(pics);
                                CINAPP.getInstance().setRimgs(rimgs);
                                adapter.update();
                            } else {
                                // A non-200 code is routed through onFailure, so the picture just
                                // added is removed and the server's msg is shown.
                                onFailure(code, headers, null, new Exception(result.optString("msg")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(statusCode, headers, response, e);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] response, Throwable error) {
                        customDialog.dismiss();
                        // The picture was added last, just before its upload, and leaves the
                        // selection again (unless leaving the screen cleared it already).
                        if (!Bimp.tempSelectBitmap.isEmpty()) {
                            Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
                            Bimp.max--;
                        }
                        try {
                            // Without any response (a timeout, no network) there is no body.
                            String body = response == null ? "" : new String(response, "UTF-8");
                            Toast.makeText(PostActivity2.this, "上传失败" + statusCode + error.getMessage() + " " + body, Toast.LENGTH_LONG).show();
                            Log.e("failure", body);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        super.onRetry(retryNo);
                    }
                });
            }
        }

    }

    public class ViewHolder {
        public ImageView image;
        public ImageView item_grida_del;
    }

    /**
     * The submit button's click handler.
     */
    public void post(View view) {
        uploadnum = 0;
        Log.e("Bimp.tempSelectBitmap.size()", "" + Bimp.tempSelectBitmap.size());
        post();

    }

    /**
     * Created on the main thread as a field, so messages from loading()'s worker thread are
     * handled on the UI thread. What 1 refreshes the grid. In the advanced type it also rebuilds
     * advlist with one row per image: each row keeps the text it had, and the body text is added
     * to the first row's and leaves the body field.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    if (postType == 2) {
                        Log.e("Bimp.tempSelectBitmap.size()", "SIZE:" + Bimp.tempSelectBitmap.size());
                        if (Bimp.tempSelectBitmap.size() > 0) {
                            List<Map<String, String>> old = new ArrayList<Map<String, String>>(advlist);
                            advlist.clear();
                            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                                Log.e("getImagePath", Bimp.tempSelectBitmap.get(i).getImagePath());
                                Map<String, String> map = new HashMap<String, String>();
                                String text = i < old.size() ? old.get(i).get("text") : "";
                                if (i == 0) {
                                    text += postcontent.getText().toString();
                                }
                                map.put("text", text);
                                map.put("image", Bimp.tempSelectBitmap.get(i).getImagePath());
                                advlist.add(map);
                            }
                            advancedAdapter.notifyDataSetChanged();
                            // Clearing the body keeps later messages from the same loading() run
                            // from adding it to the first row again.
                            postcontent.setText("");
                        }
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 发布帖子
    private void post() {

        // The title is required for every type; what counts as content depends on the type below.
        if (TextUtils.isEmpty(posttitle.getText().toString())) {
            Toast.makeText(PostActivity2.this, R.string.post_title_is_wrong, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The submit button stays disabled while the request runs. It is enabled again on each
            // early return, on a non-200 answer and on failure.
            findViewById(R.id.btn_post).setEnabled(false);
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", CINAPP.getInstance().getUserId());
            params.put("tid", tid);
            params.put("title", posttitle.getText().toString());
            params.put("id", id);
            // Advanced content has one line per pair: a row's caption followed by the image name
            // at the same index in rimgs. Captions ["a","b"] with rimgs "x.jpg,y.jpg," give
            // "ax.jpg\nby.jpg\n". The longer list sets the line count, and the shorter one adds
            // nothing on the extra lines.
            if (postType == 2) {
                String content = "";

                // String.split drops the trailing empty piece, so "x.jpg,y.jpg," yields two names.
                String[] split = rimgs.split(",");

                if (split.length >= advlist.size()) {
                    for (int i = 0; i < split.length; i++) {
                        if (i < advlist.size()) {
                            Map<String, String> map = advlist.get(i);
                            content += map.get("text");
                        }
                        content += split[i];
                        content += "\n";
                    }
                } else {
                    for (int i = 0; i < advlist.size(); i++) {
                        Map<String, String> map = advlist.get(i);
                        content += map.get("text");
                        if (i < split.length) {
                            content += split[i];
                        }
                        content += "\n";
                    }
                }
                if (TextUtils.isEmpty(content)) {
                    findViewById(R.id.btn_post).setEnabled(true);
                    Toast.makeText(PostActivity2.this, R.string.post_content_is_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                params.put("content", content);
            } else {
                if (TextUtils.isEmpty(postcontent.getText().toString())) {
                    findViewById(R.id.btn_post).setEnabled(true);
                    Toast.makeText(PostActivity2.this, R.string.post_content_is_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                params.put("content", postcontent.getText().toString());

                if (!"".equals(pics)) {
                    pics = pics.substring(0, pics.length() - 1);
                    Log.e("pics", pics);
                }
                // Pictures are sent as the shared comma-terminated id list from CINAPP.
                params.put("pics", CINAPP.getInstance().getPics());
            }
            openLoading("发布中...");
            params.put("post_type", postType); // 0：普通 1：投票 2：高级
            if (postType == 1) {
                optionItems = "";
                Log.e("hashMap.size", "SIZE:" + optionTexts.size());
                // Vote options are joined with "#" in row order, leaving out rows never typed in,
                // e.g. {0:"red",2:"blue"} gives "red#blue".
                if (optionTexts.size() > 0) {
                    // Rows are walked in order so the options keep their on-screen order.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (optionTexts.get(i) != null) {
                            optionItems += optionTexts.get(i) + "#";
                        }
                    }
                    // Drops the final "#".
                    optionItems = optionItems.substring(0, optionItems.length() - 1);
                }
                Log.e("optionItems", optionItems);
                params.put("option", optionItems);
            }
            if (postType == 2) {
                pics_remark = "";
                // Captions are joined with "#": ["a","b"] gives "a#b", and an empty advlist sends
                // "".
                if (advlist.size() > 0) {
                    for (int i = 0; i < advlist.size(); i++) {
                        Map<String, String> map = advlist.get(i);
                        if (i < advlist.size() - 1) {
                            pics_remark += map.get("text") + "#";
                        } else {
                            pics_remark += map.get("text");
                        }
                    }
                }
                params.put("pics_remark", pics_remark);
            }

            Log.e("params", CINAPP.getInstance().getUserId() + "|" + tid
                    + "|" + posttitle.getText().toString() + "|" + postcontent.getText().toString()
                    + "|" + pics);
            client.post("https://api.forum.example/index.php?s=/api2/Topic/post", params, new JsonHttpResponseHandler() {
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
                    Log.e("response", response.toString());
                    findViewById(R.id.btn_post).setEnabled(false);
                    super.onSuccess(statusCode, headers, response);
                    Gson gson = new Gson();
                    // The reply is parsed into the ext WebResponse type, whose getExt() carries
                    // the score returned to the caller.
                    com.hg707.platform.gson.post.ext.WebResponse webResponse = gson.fromJson(response.toString(), com.hg707.platform.gson.post.ext.WebResponse.class);
                    if (webResponse.getCode() == 200) {
                        Toast.makeText(PostActivity2.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                        // On success this does the same cleanup as leaving, then sets result 1005
                        // with type "1" and "num" set to the score.
                        Bimp.tempSelectBitmap.clear();
                        Bimp.max = 0;
                        sendBroadcast(new Intent("data.broadcast.action"));
                        imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                        CINAPP.getInstance().setPics("");
                        CINAPP.getInstance().setRimgs("");
                        ext = webResponse.getExt();
                        in.putExtra("num",ext.getScore()+"");
                        // 1:发了帖子
                        in.putExtra("type","1");
                        setResult(1005,in);
                        customDialog.dismiss();
                        finish();
                    } else {
                        Toast.makeText(PostActivity2.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
                        customDialog.dismiss();
                        findViewById(R.id.btn_post).setEnabled(true);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    customDialog.dismiss();
                    findViewById(R.id.btn_post).setEnabled(true);
                }
            });
        }
    }

    /**
     * On a worker thread, raises Bimp.max one step at a time up to the selection size, sending a
     * what=1 message for each step and one more when they match. For example, max 2 and size 4
     * give three messages; when they are already equal, one is sent.
     */
    public void loading() {
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        break;
                    } else {
                        Bimp.max += 1;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }
    @SuppressLint("NewApi")
    public void openLoading(String message){
        // Each call makes a new dialog and replaces the field, so the dismiss() calls close the
        // most recent one.
        customDialog = new CustomDialog(PostActivity2.this,message);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }


    /**
     * Rows of vote options. Each row is inflated fresh rather than recycled, so every row has
     * exactly one watcher. Typed text is stored in optionTexts by position, because dataList holds
     * only the placeholder label.
     */
    class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per tap of the add-option button.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String object = (String) getItem(position);
            convertView = LayoutInflater.from(getApplication()).inflate(
                    R.layout.item_option_et, null);

            EditText editText1 = (EditText) convertView.findViewById(R.id.editText1);
            editText1.setText(object);

            editText1.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text is stored by row position, so it survives the row being inflated again.
                    optionTexts.put(position, s.toString());
                    // post() clears optionItems and rebuilds it from optionTexts, so what is
                    // appended here does not reach the request.
                    optionItems += s.toString() + "#";
                }
            });
            // Restoring the saved text after the watcher is attached writes the same value back
            // into optionTexts.
            if (optionTexts.get(position) != null) {
                editText1.setText(optionTexts.get(position));
            }


            return convertView;
        }
    }
    /**
     * One row per advanced entry: the image from its local path and an editable caption that is
     * written back into that entry's map.
     */
    class AdvancedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return advlist.size();
        }

        @Override
        public Object getItem(int position) {
            return advlist.get(position);
        }

        @Override
        public long getItemId(int position) {
           return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AdvHolder ah = null;
            if (convertView == null ){
                convertView = LayoutInflater.from(getApplication()).inflate(
                        R.layout.item_lv_advanced, null);
                ah = new AdvHolder();
                ah.image = (ImageView) convertView.findViewById(R.id.imageview1);
                ah.text = (EditText) convertView.findViewById(R.id.editText1);
                convertView.setTag(ah);
                // One watcher per row view, writing into the row it shows now.
                final AdvHolder holder = ah;
                ah.text.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					holder.map.put("text", s.toString());
				}
			});
            }else{
                ah = (AdvHolder) convertView.getTag();
            }
            final Map<String, String> map = advlist.get(position);
            // ah.map must be set before setText below. setText fires the watcher, and with the old
            // map it would write this row's caption into the previous row's entry.
            ah.map = map;
            ImageLoader.getInstance().displayImage("file://"+map.get("image").toString(),ah.image);
            ah.text.setText(map.get("text").toString());
            ah.text.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// The touched row is remembered so focus can go back to it when the rows
						// rebind.
						index = position;
					}
					return false;
				}
			});
            // Focus is cleared on every bind and given back only to the remembered row, so a
            // recycled view does not keep another row's focus.
            ah.text.clearFocus();
            if (index != -1 && index == position ) {
				ah.text.requestFocus();
			}
            // Puts the cursor at the end of the caption.
            ah.text.setSelection(ah.text.getText().length());
            return convertView;
        }
    }
	/**
	 * Holds the views of one advanced row and the map of the entry it shows now, which that row's
	 * watcher writes into.
	 */
	public class AdvHolder {
		public EditText text;
		public ImageView image;
		public Map<String, String> map;
	}
}
