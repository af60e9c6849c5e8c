/*
 * Edits a draft post made of ordered content blocks, each a text or voice entry or a group of
 * images, and keeps it in step with a server. onCreate reads the extras and sets a default result,
 * then init picks between an edited post passed in, a stored draft to load, or an empty list. The
 * add buttons need a title and, while no draft id exists, first call getReport_topic to get one.
 * Text and voice go through VoiceTextActivity, images through the popup, GalleryFinal, upImage and
 * addPics, and each of these paths ends in loadDraft, which refills datalists and redraws the
 * list. Publishing runs publish and then postReport_topic_info, sets a result and finishes.
 */
package com.hg707.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.activity.photo.util.Bimp;
import com.hg707.platform.activity.photo.util.FileUtils;
import com.hg707.platform.gson.Content;
import com.hg707.platform.gson.GetPostId;
import com.hg707.platform.gson.GetReportTopicList;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.NoScrollGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Most fields are shared between the click handlers and the asynchronous response callbacks, which
 * run later on the main thread and read whatever values the fields hold at that moment.
 */
public class PostActivity3 extends BaseActivity implements OnClickListener {
	private TextView tv_title, tv_dopost, tv_hint;
	private LinearLayout parentView, ll_data;
	private LinearLayout ll_popup;
	private PopupWindow pop;
	private EditText ed_title;
	private Button add_text,add_voice,add_img;
	private ListViewForScrollView lv_content;
	private PostContentAdapter postContentAdapter;
	/**
	 * Board or topic id from the "tid" extra, sent only when getReport_topic asks the server for a
	 * draft id.
	 */
	private int tid = 0;
	/**
	 * Ordered content blocks shown by PostContentAdapter. loadDraft clears and refills this same
	 * list, so the adapter keeps reading the object it was built with.
	 */
	private List<Content> datalists = new ArrayList<Content>();
	/**
	 * Comma-terminated ids of the images uploaded in the current pick. Uploads returning ids 12
	 * and 15 give "12,15,".
	 */
	private String pic = "";
	/**
	 * id is the draft id, and 0 means no draft exists yet. post_id comes from the "id" extra.
	 * all_sort is the position at which the next picked images are attached, and it is set before
	 * the popup opens.
	 */
	private int id = 0, post_id = 0, all_sort;
	/**
	 * Side length in pixels of each square cell in the image grids, computed in init.
	 */
	private int imgwidth;
	private String post_content, title = "";
	/**
	 * Number of successful uploads in the current pick. addPics runs once this equals the pick
	 * size.
	 */
	private int uploadnum = 0;
	private Intent intent;
	/**
	 * Set to 1 when the loading dialog is opened for an upload, so the next loadDraft dismisses it
	 * and resets this to 0.
	 */
	private int customType = 0;
	/**
	 * Result intent sent back to the caller with code 1000. Its type is "0" unless publishing
	 * succeeds, which switches it to "1".
	 */
	private Intent in;
	private CustomDialog customDialog;
	/**
	 * Remaining image slots in a block, set by a grid's add cell and read by the gallery button.
	 */
	private int picksLeft = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post3);
		// Stays null when no "list_data" extra was passed, and init uses that to tell editing an
		// existing post from working on a draft.
		datalists = (List<Content>) getIntent().getSerializableExtra(
				"list_data");
		tid = getIntent().getIntExtra("tid", 0);
		title = getIntent().getStringExtra("title");
		post_id = getIntent().getIntExtra("id", 0);
		id = getIntent().getIntExtra("draft_id", 0);
		post_content = getIntent().getStringExtra("post_content");
		Log.e("aaa", id + "===id" + post_id + "===post_id");
		Log.e("aaa", post_content + "====post_content");
		in = new Intent();
		in.putExtra("num", "0");
		in.putExtra("type", "0");
		setResult(1000, in);
		init();
		showpop();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.title);
		parentView = (LinearLayout) findViewById(R.id.parentView);
		tv_dopost = (TextView) findViewById(R.id.tv_dopost);
		tv_dopost.setOnClickListener(this);
		ed_title = (EditText) findViewById(R.id.ed_title);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		add_text = (Button) findViewById(R.id.add_text);
		add_text.setOnClickListener(this);
		add_img = (Button) findViewById(R.id.add_img);
		add_img.setOnClickListener(this);
		add_voice = (Button)findViewById(R.id.add_voice);
		add_voice.setOnClickListener(this);
		// A passed list means an existing post is being edited. The title and blocks come from the
		// extras, post_content is sent through sendEdit, and when no draft id came in,
		// getReport_topic(3) asks for one, which on success only stores the id and title.
		if (datalists != null) {
			ed_title.setText(title);
			if (datalists.size() > 0) {
				ll_data.setVisibility(View.VISIBLE);
				tv_hint.setVisibility(View.GONE);
			} else {
				ll_data.setVisibility(View.GONE);
				tv_hint.setVisibility(View.VISIBLE);
			}
			sendEdit();
			if (id == 0) {
				getReport_topic(3);
			}
		} else {
			if (id != 0) {
				datalists = new ArrayList<>();
				loadDraft();
			} else {
				datalists = new ArrayList<>();
			}
		}
		// The adapter is built only after datalists has been settled by the branches above,
		// because it reads that field directly.
		postContentAdapter = new PostContentAdapter();
		lv_content = (ListViewForScrollView) findViewById(R.id.lv_content);
		lv_content.setAdapter(postContentAdapter);
		Display display = getWindowManager().getDefaultDisplay();
		// Three columns, each giving up 40 pixels. On a 1080-pixel-wide display each cell is (1080
		// - 120) / 3 = 320 pixels.
		imgwidth = (display.getWidth() - (40 * 3)) / 3;
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard on every handled click before dispatching on the view id.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed_title.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.tv_dopost:
			// The button stays disabled while publishing and is enabled again when the server
			// returns a non-200 code or the request fails. This prevents a second submit during the
			// request.
			tv_dopost.setClickable(false);
			publish();
			break;
		case R.id.add_text:
			// Each add action needs a non-empty title, because getReport_topic sends that title
			// when it creates the draft.
			if (TextUtils.isEmpty(ed_title.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请先填写标题...", Toast.LENGTH_SHORT).show();
			} else {
				// Without a draft id the request to create one goes first, and its callback opens
				// the text editor with addtype 0.
				if (id == 0) {
					getReport_topic(0);
				} else {
					intent = new Intent(getApplicationContext(),
							VoiceTextActivity.class);
					intent.putExtra("id", id);
					// The sort passed to the editor is size + 1 when blocks exist and 0 when the
					// list is empty. With 3 blocks the editor gets sort 4.
					if (datalists.size() > 0) {
						intent.putExtra("sort", datalists.size() + 1);
					} else {
						intent.putExtra("sort", 0);
					}
					startActivityForResult(intent, 1234);
				}
			}
			break;
		case R.id.add_img:
			if (TextUtils.isEmpty(ed_title.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请先填写标题...", Toast.LENGTH_SHORT).show();
			} else {
				if (id == 0) {
					getReport_topic(1);
				} else {
					if (datalists.size() > 0) {
						// Images follow the same sort rule as text. The value is kept in all_sort
						// until addPics sends it after the uploads finish.
						all_sort = datalists.size() + 1;
					} else {
						all_sort = 0;
					}
					ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
							R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		case R.id.add_voice:
			if (TextUtils.isEmpty(ed_title.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请先填写标题...", Toast.LENGTH_SHORT).show();
			} else {
				if (id == 0) {
					getReport_topic(2);
				} else {
					intent = new Intent(getApplicationContext(),
							VoiceTextActivity.class);
					intent.putExtra("id", id);
					// Voice entries go to the same editor as text but also carry type 1 and
					// is_voice 1.
					intent.putExtra("type", 1);
					if (datalists.size() > 0) {
						intent.putExtra("sort", datalists.size() + 1);
					} else {
						intent.putExtra("sort", 0);
					}
					intent.putExtra("is_voice", 1);
					startActivityForResult(intent, 1234);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取报名发表帖子所需的id
	 */
	private void getReport_topic(int addtype) {
		// addtype picks what to open once the draft id arrives: 0 opens the text editor, 1 the
		// image popup, 2 the voice editor, and any other value only stores the id and title.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		sendparams.put("uid", CINAPP.getInstance().getUserId());
		sendparams.put("tid", tid);
		sendparams.put("title", ed_title.getText().toString());
		sendparams.put("topic_type", 0);
		// The edit context, meaning post_id and the original content, is sent only while no draft
		// exists, so it travels with the request that creates the draft.
		if (id == 0) {
			sendparams.put("id", id);
			sendparams.put("post_id", post_id);
			sendparams.put("content", post_content);
		}
		client.post("https://app.board.example/index.php?s=/api2/topic/report_topic", sendparams,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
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
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						ReturnData responseJson = gson.fromJson(
								response.toString(), ReturnData.class);
						if (responseJson.getCode() == 200) {
							GetPostId getPostId = gson.fromJson(
									response.toString(), GetPostId.class);
							// The returned id becomes the draft id used by every later request
							// from this screen, and the title field is replaced with the title the
							// server returns.
							id = getPostId.getData().getId();
							ed_title.setText(getPostId.getData().getTitle());
							if (addtype == 0) {
								intent = new Intent(getApplicationContext(),
										VoiceTextActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("sort", 0);
								startActivityForResult(intent, 1234);
							} else if (addtype == 1) {
								// A freshly created draft gets its images at sort 0, the same
								// value onClick uses for an empty list.
								all_sort = 0;
								ll_popup.startAnimation(AnimationUtils
										.loadAnimation(PostActivity3.this,
												R.anim.activity_translate_in));
								pop.showAtLocation(parentView, Gravity.BOTTOM,
										0, 0);
							} else if(addtype == 2){
								intent = new Intent(getApplicationContext(),
										VoiceTextActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("sort", 0);
								intent.putExtra("is_voice", 1);
								startActivityForResult(intent, 1234);
							}
						}
					}
				});
	}

	/**
	 * 提交帖子内容的修改
	 */
	private void sendEdit() {
		// Sends the draft id, post_id and the original content. The response is only logged and
		// parsed, and nothing on screen changes.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		sendparams.put("id", id);
		sendparams.put("post_id", post_id);
		sendparams.put("content", post_content);
		client.post("https://app.board.example/index.php?s=/api2/topic/edit_topic", sendparams,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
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
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						Log.e("aaaa", response.toString());
						ReturnData responseJson = gson.fromJson(
								response.toString(), ReturnData.class);
						if (responseJson.getCode() == 200) {

						}
					}
				});
	}

	/**
	 * 创建弹出框
	 */
	public void showpop() {
		// Built once from onCreate and reused for every image add. Callers animate ll_popup in
		// before showing the popup at the bottom of parentView.
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// PopupWindow handles outside touches only when it has a background, so an empty drawable
		// is set to let a tap outside dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button btnCamera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button btnAlbum = (Button) view.findViewById( R.id.item_popupwindows_Photo);
		Button btnCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// A tap anywhere on the popup's root view closes it like the cancel button does.
		parent.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 打开照相
		btnCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Camera and gallery share request code 1011 and one callback, which ignores every
				// other code.
				GalleryFinal.openCamera(1011, mOnHanlderResultCallback);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 从图库选择
		btnAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// picksLeft is 0 unless a grid's add cell set the number of remaining slots, and 0
				// means the full limit of 9.
				if(picksLeft==0){
					GalleryFinal.openGalleryMuti(1011, 9, mOnHanlderResultCallback);
				}else{
					GalleryFinal.openGalleryMuti(1011, picksLeft, mOnHanlderResultCallback);
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 取消
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("aaa", requestCode + "==requestCode------resultCode==" + resultCode);
		switch (requestCode) {
		// Any return from VoiceTextActivity reloads the draft, whatever the resultCode, so a
		// cancelled edit also refreshes the list.
		case 1234:
			loadDraft();
			break;

		default:
			break;

		}
	}

	/**
	 * Shows the images of one image block plus an add cell, up to 9 images. sort is the block's
	 * position in datalists, used when deleting and when adding more images.
	 */
	public class GridAdapter extends BaseAdapter {
		public Context context;
		public int sort;
		public Content imgs;

		public GridAdapter(Context context, Content imgs, int sort) {
			this.context = context;
			this.imgs = imgs;
			this.sort = sort;
		}

		public int getCount() {
			// Below 9 images there is one extra cell for adding. With 4 images the count is 5 and
			// position 4 is the add cell. With 9 images only the images are shown.
			if (imgs.getImg().size() != 9) {
				return imgs.getImg().size() + 1;
			} else {
				return 9;
			}
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.item_grida_del = (ImageView) convertView.findViewById(R.id.item_grida_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each cell is made a square of imgwidth, and the margins of the image's current
			// layout params are kept.
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(holder.image.getLayoutParams());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
			layoutParams.height = imgwidth;
			layoutParams.width = imgwidth;
			holder.image.setLayoutParams(layoutParams);
			// The add cell is the position just past the last image, and it has no delete icon.
			if (position == imgs.getImg().size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tjtp));
				holder.item_grida_del.setVisibility(View.GONE);
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				ImageLoader.getInstance().displayImage(imgs.getImg().get(position).getImg_url(),holder.image,Options.getListOptions());
				holder.item_grida_del.setVisibility(View.VISIBLE);
			}

			// Deleting sends the image's server id along with the block's sort. The position check
			// keeps the add cell from sending a delete.
			holder.item_grida_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position < imgs.getImg().size()) {
						deleteImg(imgs.getImg().get(position).getId(), sort);
					}
				}
			});
			holder.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == imgs.getImg().size()) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(ed_title.getWindowToken(), 0);
						// Only as many images as the block has room for may be picked. With 4
						// images picksLeft is 5, and all_sort is set to this block so the new
						// images join it.
						picksLeft = 9-imgs.getImg().size();
						all_sort = sort;
						ll_popup.startAnimation(AnimationUtils.loadAnimation(PostActivity3.this, R.anim.activity_translate_in));
						pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Handles the images picked from the camera or gallery and starts one upload per picked file.
	 */
	GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
			if (requestCode == 1011) {
				// Reset at once, so a later pick started from the bottom add button again allows
				// the full 9.
				picksLeft = 0;
				Log.e("resultList", "" + resultList.size());
				if (resultList.size() > 0) {
					openLoading("上传中...");
					// This marks the loading dialog as opened by an upload, so loadDraft
					// dismisses it after the refresh that follows.
					customType = 1;
					// Each file gets its own request, and every request is passed the full pick
					// count, so the counter in upImage can tell when the last one has come back.
					// The ids and the counter start empty for each pick, whatever became of the
					// last one.
					pic = "";
					uploadnum = 0;
					for (PhotoInfo photoInfo : resultList) {
						Log.e("photoInfo", "" + photoInfo.getPhotoPath());
						// Each upload is also given the pick size, so the last successful response
						// can start addPics.
						upImage(new File(photoInfo.getPhotoPath()),resultList.size());
					}
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
		}
	};

	/**
	 * 上传单张图片
	 */
	private void upImage(File pictureFile,final int size) {
		// A null file does nothing. A missing or empty file shows a toast, sends no request and
		// does not advance uploadnum.
		if (pictureFile != null) {
			if (pictureFile.exists() && pictureFile.length() > 0) {
				AsyncHttpClient client = new AsyncHttpClient(false,80, 443);
				RequestParams params = new RequestParams();
				Log.e("pictureFile.getAbsolutePath()","" + pictureFile.getAbsolutePath());
				try {
					// The file is passed through FileUtils.saveBitmapFile before upload. If that
					// throws FileNotFoundException, the request is still sent without the "img"
					// part.
					params.put("img",FileUtils.saveBitmapFile(pictureFile.getAbsolutePath()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				client.post("https://app.board.example/index.php?s=/api2/Topic/uploadImg",params,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,Header[] headers,byte[] responseBody) {
						try {
							Log.e("aaa", CommonUtils.convertUnicode(new String(responseBody))+ "上传返回数据");
							// The body goes through convertUnicode before it is parsed as JSON.
							JSONObject jsonObj = new JSONObject(CommonUtils.convertUnicode(new String(responseBody)));
							if (jsonObj.getInt("code") == 200) {
								String id = jsonObj.getJSONObject("data").getString("id");
								// pic and uploadnum build up across the calls of one pick and are
								// reset when a pick starts, so they must not be cleared per file.
								pic = pic + id + ",";
								uploadnum = uploadnum + 1;
								// With 3 files picked, the third success makes uploadnum 3 and
								// calls addPics with all three ids, for example "4,7,9,".
								if (uploadnum == size) {
									addPics(pic);
								}
							} else {
								// A non-200 code is sent to onFailure with the server's "msg", so
								// the error path is the same as for a network failure.
								onFailure(statusCode, headers, responseBody, new Exception(jsonObj.optString("msg")));
							}
						} catch (Exception e) {
							e.printStackTrace();
							onFailure(statusCode, headers, responseBody, e);
						}
					}

					@Override
					public void onFailure(int statusCode,Header[] headers, byte[] responseBody,Throwable error) {
						try {
							// Closes the loading dialog, clears Bimp.tempSelectBitmap and shows
							// the status and message. Other uploads from the same pick are not
							// cancelled.
							customDialog.dismiss();
							Bimp.tempSelectBitmap.clear();
							Toast.makeText(getApplicationContext(), "上传失败" + statusCode + error.getMessage(), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onRetry(int retryNo) {
						super.onRetry(retryNo);
					}

				});
			} else {
				Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 发布内容中的图片
	 */
	private void addPics(String pics) {
		// Attaches the uploaded image ids to the draft at position all_sort.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		try {
			params.put("uid", CINAPP.getInstance().getUserId());
			params.put("id", id);
			params.put("topic_type", 0);
			params.put("sort", all_sort);
			params.put("pics", pics);
			Log.e("aaa", pics+ "------------------------pics");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		client.post("https://app.board.example/index.php?s=/api2/topic/report_topic", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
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
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						Log.e("aaa", response.toString());
						ReturnData responseJson = gson.fromJson(
								response.toString(), ReturnData.class);
						if (responseJson.getCode() == 200) {
							// The refresh that follows closes the loading dialog in its onFinish,
							// because customType is still 1. The pick's ids and counter are then
							// cleared.
							loadDraft();
							pic = "";
							uploadnum = 0;
							Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_LONG).show();

						} else {
							Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT)
									.show();
							// On a server error the dialog is dismissed here directly, since no
							// loadDraft follows.
							customDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
						customDialog.dismiss();
					}
				});
	}

	private void loadDraft() {
		// Sends only the draft id. The response supplies the id and the full block list, which
		// replace the local ones.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("id", id);
		client.post("https://app.board.example/index.php?s=/api2/topic/report_topic", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Only a dialog opened for an upload is dismissed here, and onFinish runs
						// after success and failure alike.
						if (customType != 0) {
							customType = 0;
							customDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						Log.e("aaa", response.toString());
						ReturnData responseJson = gson.fromJson(
								response.toString(), ReturnData.class);
						if (responseJson.getCode() == 200) {
							GetReportTopicList getReportTopicList = gson.fromJson(response.toString(), GetReportTopicList.class);
							id = getReportTopicList.getData().getId();
							// The list is cleared and refilled rather than replaced, because the
							// adapter holds this same object.
							datalists.clear();
							datalists.addAll(getReportTopicList.getData().getContent());
							if (datalists.size() > 0) {
								ll_data.setVisibility(View.VISIBLE);
								tv_hint.setVisibility(View.GONE);
								// The adapter is notified only when blocks exist. With none,
								// ll_data is hidden and the hint shown instead.
								postContentAdapter.notifyDataSetChanged();
							} else {
								ll_data.setVisibility(View.GONE);
								tv_hint.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(getApplicationContext(), responseJson.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	public void openLoading(String content) {
		// Each call creates a new dialog and overwrites the field, so later dismiss calls reach
		// the most recently opened one.
		customDialog = new CustomDialog(PostActivity3.this, content);
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}

	private void deleteImg(int pic_id, int num) {
		// Removes one image from the block at sort num by sending is_delete 1 and the image's
		// pic_id. A success reloads the draft.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		sendparams.put("uid", CINAPP.getInstance().getUserId());
		sendparams.put("id", id);
		sendparams.put("topic_type", 0);
		sendparams.put("is_delete", 1);
		sendparams.put("sort", num);
		sendparams.put("pic_id", pic_id);
		Log.e("aaa", num + "===sort-------" + pic_id + "===pic_id");
		client.post("https://app.board.example/index.php?s=/api2/topic/report_topic", sendparams,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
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
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						Log.e("aaa", response.toString());
						ReturnData responseJson = gson.fromJson(
								response.toString(), ReturnData.class);
						if (responseJson.getCode() == 200) {
							Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT)
									.show();
							loadDraft();
						} else {
							Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
	}

	/**
	 * Caches the image and delete icon of a grid cell so a recycled view is not searched again.
	 */
	public class ViewHolder {
		public ImageView image, item_grida_del;
	}
	/**
	 * 发布帖子
	 */
	private void publish() {
		// Publishing takes two requests: report_topic with the current title, then
		// report_topic_info. The loading dialog stays open across both, and any failure shows a
		// toast, closes the dialog and makes the button clickable again.
		openLoading("发布中...");
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		sendparams.put("uid", CINAPP.getInstance().getUserId());
		sendparams.put("id", id);
		sendparams.put("post_id", post_id);
		sendparams.put("title", ed_title.getText().toString());
		Log.e("aaa", id + "====id" + post_id + "===post_id"+ ed_title.getText().toString() + "===title");
		client.post("https://app.board.example/index.php?s=/api2/topic/report_topic", sendparams,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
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
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						Log.e("aaa", response.toString());
						ReturnData responseJson = gson.fromJson(
								response.toString(), ReturnData.class);
						if (responseJson.getCode() == 200) {

							// Only a 200 from the first request goes on to the second. Until then
							// the button stays unclickable.
							postReport_topic_info();
						} else {
							Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
							tv_dopost.setClickable(true);
							customDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
						tv_dopost.setClickable(true);
						customDialog.dismiss();
					}
				});
	}

	/**
	 * 发布帖子
	 */
	private void postReport_topic_info() {
		// Sent as a GET with the draft id and post_id, and its success ends the screen.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		sendparams.put("uid", CINAPP.getInstance().getUserId());
		sendparams.put("id", id);
		sendparams.put("post_id", post_id);
		Log.e("aaa", id + "====id" + post_id + "===post_id");
		client.get("https://app.board.example/index.php?s=/api2/topic/report_topic_info", sendparams,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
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
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						Log.e("aaa", response.toString());
						ReturnData responseJson = gson.fromJson(
								response.toString(), ReturnData.class);
						if (responseJson.getCode() == 200) {
							// The result switches to type "1" so the caller can tell that
							// publishing succeeded. finish only schedules teardown, so the dismiss
							// after it still runs.
							in.putExtra("num", "0");
							in.putExtra("type", "1");
							setResult(1000, in);
							Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT)
									.show();
							finish();
							customDialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT)
									.show();
							tv_dopost.setClickable(true);
							customDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
						tv_dopost.setClickable(true);
						customDialog.dismiss();
					}
				});
	}


	/**
	 * Renders datalists one row per block. A block with empty content text is shown as an image
	 * grid, and any other block as text with revise and delete actions.
	 */
	public class PostContentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datalists.size();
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
			PostItem postItem;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_post_new, null);
				postItem = new PostItem();
				postItem.ll_content = (LinearLayout) convertView
						.findViewById(R.id.ll_content);
				postItem.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				postItem.tv_revise = (TextView) convertView
						.findViewById(R.id.tv_revise);
				postItem.tv_delete = (TextView) convertView
						.findViewById(R.id.tv_delete);
				postItem.noScrollgridview = (NoScrollGridView) convertView
						.findViewById(R.id.noScrollgridview);
				convertView.setTag(postItem);
			} else {
				postItem = (PostItem) convertView.getTag();
			}
			final Content data = datalists.get(position);
			postItem.tv_content.setText(data.getContent());
			// The row position is stored in the tags, so the click listeners read the index of the
			// row the view currently shows.
			postItem.tv_revise.setTag(position);
			postItem.tv_delete.setTag(position);
			if (TextUtils.isEmpty(data.getContent())) {
				postItem.ll_content.setVisibility(View.GONE);
				postItem.noScrollgridview.setVisibility(View.VISIBLE);
				// A new GridAdapter is built on every bind, with the row position as its sort.
				GridAdapter gridAdapter = new GridAdapter(
						getApplicationContext(), data, position);
				postItem.noScrollgridview.setAdapter(gridAdapter);
			} else {
				postItem.ll_content.setVisibility(View.VISIBLE);
				postItem.noScrollgridview.setVisibility(View.GONE);
			}
			postItem.tv_revise.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(getApplicationContext(),
							VoiceTextActivity.class);
					intent.putExtra("id", id);
					// Revising opens the editor at the block's own position with its current text,
					// and it always passes is_voice 1.
					intent.putExtra("sort", ((Integer) v.getTag()).intValue());
					intent.putExtra("text", data.getContent());
					intent.putExtra("is_voice", 1);
					startActivityForResult(intent, 1234);
				}
			});
			postItem.tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes the whole block at this row's position.
					delete_content((Integer) v.getTag());
				}
			});
			return convertView;
		}

		class PostItem {
			LinearLayout ll_content;
			TextView tv_content, tv_revise, tv_delete;
			NoScrollGridView noScrollgridview;
		}
	}

	private void delete_content(int sort) {
		// Removes the block at sort from the draft. On a 200 it shows a toast and reloads, and any
		// other code leaves the list unchanged without a message.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		sendparams.put("uid", CINAPP.getInstance().getUserId());
		sendparams.put("id", id);
		sendparams.put("sort", sort);
		client.post("https://app.board.example/index.php?s=/api2/topic/delete_content", sendparams,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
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
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						Log.e("aaa", response.toString());
						ReturnData responseJson = gson.fromJson(
								response.toString(), ReturnData.class);
						if (responseJson.getCode() == 200) {
							Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT)
									.show();
							loadDraft();
						}

					}
				});
	}

}
