/*
 * Drives the user profile tab: it binds the profile widgets, then shows either a logged-out
 * placeholder or the signed-in user's name, avatar, coin balance and daily sign-in state, all read
 * from the CINAPP singleton. When a user is logged in, each refresh also fetches profile data,
 * registers the push alias and reports the device model to the server. Avatar changes run as a
 * chain of activity results: the picker popup starts the camera or gallery, onActivityResult sends
 * the image to the crop screen, and the cropped bitmap is saved to a file and uploaded. Clicks on
 * menu entries open other screens, or the login screen when the user id is -1. The network calls
 * use AsyncHttpClient callbacks that update views and CINAPP state when they return.
 */
package com.hg707.platform.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.activity.post.Root;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.gson.response.DoSign;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.gson.sendcode.Response;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.utils.VersionUtils;
import com.hg707.platform.view.BaseDialog;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.RoundImageView;
import com.hg707.platform.view.SelectPicPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 设置
 */
public class UserFragment extends Fragment implements View.OnClickListener {
	/**
	 * Widgets bound once in initView and reused by every later refresh and network callback.
	 */
	private TextView tv_user_phone, tv_user_fav, txt_user_version, txt_my_gold , tv_sign_in , tv_user_card;
	private Button tv_user_set, btn_notification, btn_suggestion, btn_user_more,
			btn_my_book , btn_my_data;
	/**
	 * Tapping the coin row opens the shop with type 0; tapping the phone row starts a call.
	 */
	private LinearLayout ll_my_gold, ll_phone;
	/**
	 * Upload progress dialog, created only in uploadImage and dismissed by its response handlers.
	 */
	private ProgressDialog pd;
	/**
	 * Shows the server avatar when one is stored, the placeholder when logged out, and the cropped
	 * image after a successful upload.
	 */
	private RoundImageView iv_my_avatar;
	/* 头像文件 */
	public static final String FILE_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/cin/";
	/**
	 * Created on each avatar or name tap; itemsOnClick dismisses it before acting on the chosen
	 * item.
	 */
	public SelectPicPopupWindow menuWindow; // 自定义弹出框类
	/**
	 * Loading dialog shared by openLoading, doSign and postQrloginLogin; openLoading must run
	 * first, because both request handlers dismiss it in onFinish.
	 */
	private CustomDialog customDialog;
	/**
	 * Sign-in row, hidden by initData while logged out.
	 */
	private RelativeLayout rl_sign_in;
	private ImageView img_sign_in;
	/**
	 * Frame animation taken from img_sign_in; it is swapped for the new drawable whenever the
	 * image resource changes, so start and stop act on the drawable currently shown.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * Bonus number from the login screen's "num" extra; getData adds it to the server's ext score
	 * before showing the coin popup, so ext score 5 and sign 10 show "+15".
	 */
	private int sign;
    /**
     * Device model and OS release, filled in onActivityCreated before the first onResume, so
     * get_Device_Type never sends them unset.
     */
    private static String model,release;

	/**
	 * 请求识别码
	 */
	private static final int PHOTO_GRAPH = 1;// 拍照
	/**
	 * Request code for the crop screen when the image comes from the gallery picker.
	 */
	private static final int PHOTO_ZOOM = 2; // 缩放
	/**
	 * Request code for the crop screen itself; its result carries the cropped bitmap.
	 */
	private static final int PHOTO_RESOULT = 3;// 结果
	/**
	 * MIME filter so the gallery picker lists images only.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Equals Activity.RESULT_CANCELED (0), so a cancelled camera, picker, crop or login returns
	 * from onActivityResult before any handling.
	 */
	private static final int NONE = 0;

	/**
	 * Handles the two choices in the picture popup, and each choice leads into onActivityResult
	 * with its own request code.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Closes the popup first, so it is gone before the camera or gallery screen appears.
			menuWindow.dismiss();
			Intent intent = new Intent();
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				// 相机不会自己建目录
				new File(FILE_PATH).mkdirs();
				// The camera writes the full image to FILE_PATH plus the mobile number plus
				// temp.png, and onActivityResult rebuilds that same path to read it back.
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(FILE_PATH,  CINAPP.getInstance().getMobile()
								+ "temp.png")));
				startActivityForResult(intent, PHOTO_GRAPH);
				break;
			// 从相册中选取
			case R.id.btn_pick_photo:
				// ACTION_PICK on the external image store returns the chosen image's content URI
				// in the result intent's data.
				intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTO_ZOOM);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Only inflates the layout; widgets are bound later in initView, once getView() returns this
	 * view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user, container, false);
	}

	/**
	 * Runs before the first onResume, so the views exist and the device strings are set when
	 * initData first runs.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		model = Build.MODEL;
	    release = Build.VERSION.RELEASE;
	}

	/**
	 * Refreshes on every resume, so returning from login, settings or logout redraws the logged-in
	 * or logged-out state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * A hidden-to-visible switch does not trigger onResume, so the profile is refreshed here as
	 * well when the tab is shown again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false) {
			Log.e("UserFragmentonHiddenChanged", "true");
			initData();

		}
	}

	/**
	 * Binds each widget and routes its clicks to this fragment's onClick; it assumes the inflated
	 * layout contains every id looked up.
	 */
	private void initView() {
		tv_user_phone = (TextView) getView().findViewById(R.id.tv_user_phone);
		tv_user_phone.setOnClickListener(this);
		txt_user_version = (TextView) getView().findViewById(
				R.id.txt_user_version);
		tv_user_fav = (TextView) getView().findViewById(R.id.tv_user_fav);
		tv_user_fav.setOnClickListener(this);

		tv_user_set = (Button) getView().findViewById(R.id.tv_user_set);
		tv_user_set.setOnClickListener(this);
		btn_notification = (Button) getView().findViewById(
				R.id.btn_notification);
		btn_notification.setOnClickListener(this);
		btn_suggestion = (Button) getView().findViewById(R.id.btn_suggestion);
		btn_suggestion.setOnClickListener(this);

		btn_user_more = (Button) getView().findViewById(R.id.btn_user_more);
		btn_user_more.setOnClickListener(this);

		ll_my_gold = (LinearLayout) getView().findViewById(R.id.ll_my_gold);
		txt_my_gold = (TextView) getView().findViewById(R.id.txt_my_gold);
		ll_my_gold.setOnClickListener(this);

		btn_my_book = (Button) getView().findViewById(R.id.btn_my_book);
		btn_my_book.setOnClickListener(this);

		ll_phone = (LinearLayout) getView().findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(this);
		iv_my_avatar = (RoundImageView) getView().findViewById(
				R.id.iv_my_avatar);
		iv_my_avatar.setOnClickListener(this);
		tv_user_card = (TextView) getView().findViewById(R.id.tv_user_card);
		tv_user_card.setOnClickListener(this);

		// Shows the app's version name taken from VersionUtils; prefixing an empty string turns
		// the value into text.
		txt_user_version.setText("" + VersionUtils.getVerName(getActivity()));

		rl_sign_in = (RelativeLayout) getView().findViewById(R.id.rl_sign_in);
		rl_sign_in.setOnClickListener(this);
		tv_sign_in = (TextView) getView().findViewById(R.id.tv_sign_in);
		img_sign_in = (ImageView) getView().findViewById(R.id.img_sign_in);
		// Keeps the frame animation set in the layout so getData can start or stop it without
		// swapping the drawable first.
		animationDrawable = (AnimationDrawable) img_sign_in.getDrawable();
	    btn_my_data = (Button) getView().findViewById(R.id.btn_my_data);
	    btn_my_data.setOnClickListener(this);
		
	}

	/**
	 * A user id of -1 means logged out, which shows the placeholder avatar, the login prompt and
	 * no sign-in row. Any other id starts the three server calls and shows the stored name and
	 * avatar.
	 */
	private void initData() {

		if (CINAPP.getInstance().getUserId() == -1) {
			tv_user_phone.setVisibility(View.VISIBLE);
			iv_my_avatar.setImageDrawable(getResources().getDrawable(
					R.drawable.wdltx));
			tv_user_phone.setText("注册登录");
			rl_sign_in.setVisibility(View.GONE);
		} else {
			// getData, setJPush and get_Device_Type are asynchronous, so the lines below render
			// cached CINAPP values at once and the responses fill in coins and sign-in state
			// later.
			getData();
			setJPush();
			get_Device_Type();
			rl_sign_in.setVisibility(View.VISIBLE);
			tv_user_phone.setVisibility(View.VISIBLE);
			tv_user_phone.setText(CINAPP.getInstance().getUserName());
			// With an empty avatar URL, the image view keeps whatever drawable it already shows.
			if (!TextUtils.isEmpty(CINAPP.getInstance().getAvatar())) {
				ImageLoader.getInstance().displayImage(
						CINAPP.getInstance().getAvatar(), iv_my_avatar);
			}
		}

	}

	/**
	 * Binds the push alias to the user id, for example id 42 gives alias "42". Only a zero result
	 * code goes on to send the registration id to the server.
	 */
	public  void setJPush(){
		if(CINAPP.getInstance().getUserId()!=-1){
			JPushInterface.setAlias(getActivity(),"" +  CINAPP.getInstance().getUserId() , new TagAliasCallback() {
				@Override
				public void gotResult(int responseCode, String alias,
						Set<String> tags) {
					if (responseCode == 0) {
						Log.e("aaa", alias+"-----------------");
						try {
							// Errors from reading the registration id or sending it are caught and
							// ignored, so a push failure never reaches the UI.
							String registrationId = JPushInterface.getRegistrationID(getActivity());
							sendPushId(registrationId);
						} catch (Exception e) {
						}
						
					}
						
				}
			}) ;
					
		}
		
	}
	
	
	/**
	 * Sends the user id, the alias stored in CINAPP and the push registration id to the server. A
	 * reply code of 200 stores the user id as the new alias.
	 */
	public void sendPushId(String registrationId){
		// The arguments are AsyncHttpClient's flag for fixing no-response errors, then the HTTP
		// port 80 and the HTTPS port 443.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("user_id", "" + CINAPP.getInstance().getUserId());
		params.put("alias", "" + CINAPP.getInstance().getAlias());
		params.put("registrationId", registrationId);
		client.post("https://app.sample.example/index.php?s=/api2/User/addinfo", params,
				new JsonHttpResponseHandler() {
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
						Log.e("response", response.toString());
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						WebResponse webResponse = gson.fromJson(
								response.toString(), WebResponse.class);
						if (webResponse.getCode() == 200) {
							Log.e("aaa", webResponse.getMsg());
							// Logout later resets this alias to -1.
							CINAPP.getInstance().setAlias(CINAPP.getInstance().getUserId() ); 
									

						} else {
							Log.e("aaa", webResponse.getMsg());
						}
					}
				});
		
	}

	/**
	 * Fetches the profile, then updates the token, coin balance, coin popup and sign-in indicator.
	 * The same JSON is parsed three times with Gson, once per response class, because each class
	 * reads different fields.
	 */
	public void getData() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		// The id is passed as a number to RequestParams, unlike sendPushId, which concatenates it
		// into a string first.
		params.put("user_id", CINAPP.getInstance().getUserId());
		client.get("https://app.sample.example/index.php?s=/api2/User/userInfo", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(
								response.toString(), ReturnData.class);
						// Only a reply code of 200 touches the views; any other code leaves the
						// screen as it was.
						if (returnData.getCode() == 200) {
							Root responseJson = gson.fromJson(
									response.toString(),
									Root.class);
							Response tokenResponse = gson.fromJson(
									response.toString(),
									Response.class);
							// The stored token is later sent by postQrloginLogin to confirm scan
							// logins.
							CINAPP.getInstance().setToken(tokenResponse.getData().getToken());
							Root.Ext ext = responseJson.getExt();
							txt_my_gold.setText(responseJson.getData()
									.getScore());
							// A zero ext score skips the popup; otherwise the popup shows the
							// score plus any login bonus held in sign.
							if (ext.getScore() != 0) {
								getPopupWindow(getActivity(),
										ext.getScore() + sign);
							}
							// An is_sign of 0 means not signed today, which shows the animated
							// unsigned image and the sign-in label. Any other value shows the
							// static signed image.
							if (ext.getIs_sign() == 0) {
								img_sign_in
										.setImageResource(R.drawable.animation1);
								// setImageResource replaces the drawable, so the animation
								// reference is refreshed before start(); otherwise start() would
								// act on the old drawable.
								animationDrawable = (AnimationDrawable) img_sign_in
										.getDrawable();
								animationDrawable.start();
								tv_sign_in.setText("签到");
							} else {
								// Stopped before replacing the image, so the drawable still
								// referenced is the one that was running.
								animationDrawable.stop();
								img_sign_in
										.setImageResource(R.drawable.checkin5);
								tv_sign_in.setText("已签到");
							}

						}

					}
				});
	}

	/**
	 * Posts the daily sign-in for the current user; the rl_sign_in click calls openLoading first,
	 * so customDialog exists when the handler dismisses it.
	 */
	public void doSign() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		client.get("https://app.sample.example/index.php?s=/api2/User/doSign", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					// onFinish runs after success or failure, so the loading dialog always closes
					// even when the request fails.
					@Override
					public void onFinish() {
						super.onFinish();
						// 请求失败时也关闭加载框
						customDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("topicpostlist", response.toString());
						Gson gson = new Gson();
						WebResponse responseJson = gson.fromJson(
								response.toString(), WebResponse.class);
						// On code 200 the sign result is parsed again as DoSign to read the
						// awarded coins (ext score) and the new balance (data score). Any other
						// code shows the server message as a toast.
						if (responseJson.getCode() == 200) {
							DoSign dosign = gson.fromJson(response.toString(),
									DoSign.class);
							// For example an award of 5 makes the message say 5 coins were earned.
							showDialog(dosign.getExt().getScore());
							txt_my_gold.setText(""
									+ dosign.getData().getScore());
							animationDrawable.stop();
							img_sign_in.setImageResource(R.drawable.checkin5);
							tv_sign_in.setText("已签到");
							customDialog.dismiss();
						} else {
							Toast.makeText(getActivity(),
									responseJson.getMsg(), Toast.LENGTH_SHORT)
									.show();
							customDialog.dismiss();
						}

					}
				});
	}

	/**
	 * Shows the sign-in reward dialog with the given coin count; both button callbacks are empty.
	 */
	private void showDialog(int score) {

		BaseDialog baseDialog = new BaseDialog(getActivity(),
				R.style.MyDialogStyle, "签到成功！", "签到获得" + score + "柒币，请继续努力喔！",
				"", "朕知道了", new MainActivity.UpdataOnCustomDialogListener() {

					@Override
					public void doPositive() {

					}

					@Override
					public void doNegative() {

					}
				});
		baseDialog.show();
	}

	/**
	 * Most entries require a logged-in user (id not -1) and otherwise open the login screen. The
	 * phone row, the more entry and the sign-in row skip that check.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The avatar and the name text lead to the same thing when logged in: the picture source
		// popup anchored at the bottom of mainLayout.
		case R.id.iv_my_avatar:
			if (CINAPP.getInstance().getUserId()== -1) {
				toLogin();
			} else {
				menuWindow = new SelectPicPopupWindow(getActivity(),
						itemsOnClick);

				// 显示窗口
				menuWindow.showAtLocation(
						(View) getView().findViewById(R.id.mainLayout), // 要显示的View
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}

			break;
		case R.id.tv_user_phone:
			if (CINAPP.getInstance().getUserId() == -1) {
				toLogin();
			} else {
				menuWindow = new SelectPicPopupWindow(getActivity(),
						itemsOnClick);

				// 显示窗口
				menuWindow.showAtLocation(
						(View) getView().findViewById(R.id.mainLayout), // 要显示的View
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}

			break;
		case R.id.tv_user_fav:
			if (CINAPP.getInstance().getUserId() != -1) {
				startActivity(new Intent(getActivity(), FavoriteActivity.class));
			} else {
				toLogin();
			}

			break;
		case R.id.tv_user_set:
			if (CINAPP.getInstance().getUserId() != -1) {
				startActivity(new Intent(getActivity(), SettingActivity.class));
			} else {
				toLogin();
			}
			break;
		case R.id.btn_notification:
			if (CINAPP.getInstance().getUserId()!= -1) {
				markMessagesRead();
				startActivity(new Intent(getActivity(),
						NotificationActivity.class));
			} else {
				toLogin();
			}

			break;
		case R.id.btn_suggestion:
			if (CINAPP.getInstance().getUserId() != -1) {
				startActivity(new Intent(getActivity(),
						SuggestionActivity.class));
			} else {
				toLogin();
			}
			break;
		case R.id.ll_my_gold:
			if (CINAPP.getInstance().getUserId() != -1) {
				Intent intent = new Intent(getActivity(), ShopActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
			} else {
				toLogin();
			}
			break;
		case R.id.btn_my_book:
			if (CINAPP.getInstance().getUserId()!= -1) {
				startActivity(new Intent(getActivity(), BookRackActivity.class));
			} else {
				toLogin();
			}
			break;
		// ACTION_CALL dials directly instead of opening the dialer.
		case R.id.ll_phone:
			startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:4000000000")));

			break;
		case R.id.btn_user_more:
			startActivity(new Intent(getActivity(), UserMoreActivity.class));
			break;
		// Reachable only while logged in, because initData hides this row for a user id of -1.
		case R.id.rl_sign_in:
			openLoading();
			doSign();
			break;
		case R.id.tv_user_card:
			if (CINAPP.getInstance().getUserId() != -1) {
				Intent intent = new Intent(getActivity(),PersonalCenterActivity.class);
				intent.putExtra("uid", CINAPP.getInstance().getUserId());
				intent.putExtra("buid", CINAPP.getInstance().getUserId());
				startActivity(intent);
			} else {
				toLogin();
			}
			break;
		case R.id.btn_my_data:
			if (CINAPP.getInstance().getUserId()!= -1) {
				getdisk();
			} else {
				toLogin();
			}
			break;
		// Confirming logout resets every stored CINAPP user field to -1 or an empty string, then
		// initData redraws the logged-out state right away.
		case R.id.btn_logout:

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("确认退出登录吗？");
			builder.setTitle("退出登录");

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CINAPP.getInstance().setUserId(-1);
					CINAPP.getInstance().setMobile("");
					CINAPP.getInstance().setPassword("");
					CINAPP.getInstance().setUserName("");
					CINAPP.getInstance().setAvatar("");
					CINAPP.getInstance().setAlias(-1); 
					CINAPP.getInstance().setToken("");
					CINAPP.getInstance().setFirstFlag(-1);
					CINAPP.getInstance().setIs_proff(-1);
					dialog.dismiss();
					// Runs after the fields are reset, so initData takes its logged-out branch.
					initData();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {// 点击取消，退出对话框
					dialog.dismiss();
				}
			});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();

			break;
		default:
			break;
		}

	}

	/**
	 * Uses request code 1004; the login result is handled in onActivityResult.
	 */
	private void toLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(intent, 1004);
	}

	/**
	 * Marks the user's messages as read on the server; the caller starts the notification screen
	 * without waiting for this reply.
	 */
	private void markMessagesRead() {
		// Guarded with > -1 rather than != -1, so any negative id gets the please-log-in toast.
		if (CINAPP.getInstance().getUserId() > -1) {
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			RequestParams params = new RequestParams();
			params.put("user_id", CINAPP.getInstance().getUserId());
			client.post("https://app.sample.example/index.php?s=/api2/user/messageRead",
					params, new JsonHttpResponseHandler() {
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
							WebResponse webResponse = gson.fromJson(
									response.toString(), WebResponse.class);
							if (webResponse.getCode() == 200) {
								Log.e("aaaa", "成功了-----------------------------");
							}
						}
					});
		} else {
			Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 回调函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code checks below are separate ifs, not else-ifs, so the trailing profile
		// refresh runs after each result that was not cancelled and not stopped by a null intent.
		Log.e("onActivityResult", "true");
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTO_GRAPH) {
			// The camera result is read from the file passed as EXTRA_OUTPUT, not from the intent,
			// so this step comes before the null-data return. The extra slash against FILE_PATH's
			// trailing slash still names the same file.
			File picture = new File(FILE_PATH +"/"+ CINAPP.getInstance().getMobile()
					+ "temp.png");
			startPhotoZoom(Uri.fromFile(picture));
		}

		// Every later branch reads the result intent, so a missing intent ends handling here.
		if (data == null) {
			return;
		}

		// 读取相册缩放图片
		if (requestCode == PHOTO_ZOOM) {
			// The gallery result carries the chosen image's URI, which goes straight to the crop
			// screen.
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTO_RESOULT) {
			// The cropped bitmap comes back in the "data" extra, because startPhotoZoom asks for
			// return-data.
			Bundle extras = data.getExtras();
			Bitmap imgBm = null;
			File f = null;
			// 裁剪结果里没有图片时不上传
			if (extras != null && extras.getParcelable("data") != null) {
				// Upload is skipped when the crop gives no bitmap, so cancelling the crop never
				// sends an empty avatar.
				imgBm = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				imgBm.compress(Bitmap.CompressFormat.PNG, 100, stream);
				try {
					// The saved file is named after the mobile number plus .png; if saving throws,
					// f stays null and uploadImage shows the pick-or-take-photo toast instead of
					// uploading.
					f = saveBitmapToFile(imgBm, FILE_PATH +CINAPP.getInstance().getMobile() + ".png");

				} catch (IOException e) {
					e.printStackTrace();
					Log.e("e.getMessage()", e.getMessage());
				}
				uploadImage(f);

			}

		}

		// A result code of 1004 carries the bonus count as a string in "num". A non-zero count is
		// shown at once and also kept in sign for the next getData popup.
		if (resultCode == 1004) {
			sign = Integer.parseInt(data.getStringExtra("num"));
			if (sign != 0) {
				getPopupWindow(getActivity(), sign);
			}

		}

	
		/** 扫码登录 */
		if (requestCode == 9999) {
			if (data == null) {
				return;
			}
		   if (data != null ) {
				// The loading dialog opens before the request, and postQrloginLogin's onFinish
				// closes it.
				openLoading();
				String content = data.getStringExtra("result");
				postQrloginLogin(content);
			}
		}

		// After any handled result the profile and device info are reloaded for a logged-in user,
		// so a login, upload or sign bonus shows the latest server data.
		if (CINAPP.getInstance().getUserId() != -1) {
			getData();
			get_Device_Type();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 扫码登录 */
	private void postQrloginLogin(String code) {
		// Confirms a scanned login by sending the stored token together with the scanned "result"
		// text.
		AsyncHttpClient sendclient = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		// The token comes from the last successful getData reply; before that it holds whatever
		// CINAPP has stored.
		sendparams.put("token", CINAPP.getInstance().getToken());
		sendparams.put("code", code);
		Log.e("aaa", "code=="+ code);
		sendclient.post("https://app.sample.example/index.php?s=/api2/Qrlogin/login",
				sendparams, new JsonHttpResponseHandler() {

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

					// Closes the loading dialog after failure too; onSuccess dismisses it again,
					// which is harmless.
					@Override
					public void onFinish() {
						super.onFinish();
						// 请求失败时也关闭加载框
						customDialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(
								response.toString(), ReturnData.class);
						Log.e("aaa", response.toString());
						// Both branches show the server message, so success and refusal are told
						// apart only by its text.
						if (returnData.getCode() == 200) {
							Toast.makeText(getActivity(), returnData.getMsg(),
									Toast.LENGTH_SHORT).show();
							customDialog.dismiss();
						} else {
							Toast.makeText(getActivity(), returnData.getMsg(),
									Toast.LENGTH_SHORT).show();
							customDialog.dismiss();
						}
					}
				});
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	@SuppressWarnings("deprecation")
	public void startPhotoZoom(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Crop request: a square selection scaled to 96 by 96 and returned inline as a bitmap. The
		// small size keeps the bitmap small enough to travel in the result intent's extras.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例
		intent.putExtra("aspectX", 1);
		// Equal aspect values lock the crop frame to a 1:1 square.
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 96);
		// The output is 96 by 96 pixels, whatever area the user selects.
		intent.putExtra("outputY", 96);
		// Asks for the bitmap in the result's "data" extra; onActivityResult reads it there
		// instead of from a file.
		intent.putExtra("return-data", true);
		// 图片格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		// Result code PHOTO_RESOULT sends the reply to the upload branch of onActivityResult.
		startActivityForResult(intent, PHOTO_RESOULT);
	}

	/**
	 * 保存图片到本地
	 * 
	 * @param bitmap
	 * @param _file
	 * @return
	 * @throws IOException
	 */
	private File saveBitmapToFile(Bitmap bitmap, String _file)
			throws IOException {
		// Writes the bitmap as PNG to _file and returns that file. It also removes the camera's
		// temp capture, so only the final avatar file stays in FILE_PATH.
		Log.e("saveBitmapToFile", "保存图片");
		BufferedOutputStream os = null;
		try {
			// Creates the folder if it is missing, so createNewFile below does not fail for a
			// missing parent directory.
			File filePath = new File(FILE_PATH);

			if (!filePath.exists()) {
				filePath.mkdirs();

			}

			// Same temp name the camera wrote in itemsOnClick; deleting it is skipped when the
			// image came from the gallery and no temp file exists.
			File picture = new File(FILE_PATH + CINAPP.getInstance().getMobile() + "temp.png");
			if (picture.exists()) {
				picture.delete();
			}

			File file = new File(_file);

			// createNewFile does nothing when the file already exists, and FileOutputStream then
			// overwrites it, so repeated uploads reuse one file per mobile number.
			file.createNewFile();
			file.setWritable(true);
			os = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			Log.i("saveBitmapToFile", "已经保存");
			return file;

		} finally {

			// The stream is closed even when compress or open throws; an error from close is only
			// logged, so the caller gets the file or the first IOException.
			if (os != null) {

				try {
					os.close();
				} catch (IOException e) {
					Log.i("saveBitmapToFile", e.getMessage());
				}

			}

		}
	}

	/**
	 * Checks the file, then posts it as multipart "img" with the user id. On code 200 it stores
	 * and shows the returned avatar URL. A null file or a missing or empty file shows a toast
	 * instead of sending.
	 */
	private void uploadImage(final File pictureFile) {

		if (pictureFile != null) {
			// A zero length means nothing was written, so such a file is treated the same as a
			// missing one.
			if (pictureFile.exists() && pictureFile.length() > 0) {
				// The progress dialog cannot be dismissed by touching outside it; the response
				// handlers close it.
				pd = new ProgressDialog(getActivity());
				pd.setCanceledOnTouchOutside(false);
				pd.setMessage("上传中...");
				pd.show();
				AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
				RequestParams params = new RequestParams();
				Log.e("pictureFile.getAbsolutePath()",
						pictureFile.getAbsolutePath());
				try {
					// RequestParams opens the file here, and it can throw FileNotFoundException if
					// the file disappears between the exists check and this call.
					params.put("img", pictureFile);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				params.put("user_id", CINAPP.getInstance().getUserId());

				client.post("https://app.sample.example/index.php?s=/api2/User/setAvatar",
						params, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
								try {
									// The raw body goes through CommonUtils.convertUnicode before
									// JSON parsing; the code is read from the top-level "code"
									// field.
									JSONObject jsonObj = new JSONObject(
											CommonUtils
													.convertUnicode(new String(
															responseBody)));
									int code = jsonObj.getInt("code");
									Toast.makeText(getActivity(), code == 200 ? "上传成功" : "上传失败",
											Toast.LENGTH_LONG).show();
									if (code == 200) {

										JSONObject data = jsonObj
												.getJSONObject("data");
										// The new URL is stored in CINAPP first, so initData shows
										// the same avatar on later refreshes.
										CINAPP.getInstance().setAvatar(
												data.getString("avatar"));
										ImageLoader.getInstance().displayImage(
												CINAPP.getInstance().getAvatar(),
												iv_my_avatar);
									}

									pd.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Called for HTTP errors and network failures; it shows the failure
							// toast, logs any body as UTF-8 and closes the progress dialog.
							@Override
							public void onFailure(int statusCode,
							Header[] headers, byte[] responseBody,
							Throwable error) {
								try {
									Toast.makeText(getActivity(), "上传失败",
											Toast.LENGTH_LONG).show();
									if (responseBody != null) {
										Log.e("failure", new String(responseBody,
												"UTF-8"));
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								pd.dismiss();
							}
                           @Override
                            public void onRetry(int retryNo) {
                             super.onRetry(retryNo);    
                            }   
						});
			} else {
				Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(getActivity(), "请选择或拍照", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Shows a short, untouchable popup with the signed amount in the middle of mainLayout: 3 shows
	 * "+3", -2 shows "-2" and 0 shows empty text.
	 */
	public void getPopupWindow(Context context, int num) {
		View contentView = LayoutInflater.from(context).inflate( R.layout.animation_pop, null);
		TextView tv_money = (TextView)contentView.findViewById(R.id.tv_money);
	      String moneyText="";
	      // Only positive numbers get an explicit plus sign, because negative numbers already
	      // carry their minus sign.
	      if(num>0){
	    	  moneyText="+"+num;
	      }else if(num<0){
	    	  moneyText=""+num;
	      }
	      tv_money.setText(moneyText);
		// The popup is built with focus, then set to be neither focusable nor touchable, so it
		// never takes input away from the screen under it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(false);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.circle_corner_et4));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// The anchor is looked up in the activity's view tree, so the host activity must contain a
		// mainLayout view.
		popupWindow.showAtLocation((View) getActivity().findViewById(R.id.mainLayout),
				Gravity.CENTER, 0, 0);
		
		// Dismisses the popup after 1000 ms through a Handler on the calling thread's looper.
		new Handler().postDelayed(new Runnable() {  
	        @Override  
	        public void run() {  
	            // 执行任务  
	        	popupWindow.dismiss();
	        }  
	    }, 1000);  
	}

	/**
	 * Replaces customDialog with a new loading dialog each time; it must be called before doSign
	 * or postQrloginLogin, whose handlers dismiss it.
	 */
	public void openLoading() {

		customDialog = new CustomDialog(getActivity(), "加载中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();

	}

	/**
	 * Reports the device to the server as model, a space, then OS release; model X1 with release
	 * 8.0 sends "X1 8.0". The reply is only logged.
	 */
	public void get_Device_Type() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("device", model +" "+ release);
		client.post(
				"https://app.sample.example/index.php?s=/api2/User/get_device_type",
				params, new JsonHttpResponseHandler() {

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
						Log.e("aaa", "手机型号==" + response.toString());
						Gson gson = new Gson();
						ReturnData data = gson.fromJson(response.toString(),
								ReturnData.class);
						if (data.getCode() == 200) {
							Log.e("aaa", "更新手机版本成功");
						}
					}
				});
	}
	
	/**
	 * Opens the disk screen at once when CINAPP's disk flag is not -1. Otherwise it asks the
	 * server first and, on code 200, sets the flag to 1 so later taps skip the request.
	 */
	public void getdisk() {
		if(CINAPP.getInstance().getDisk()!= -1) {
		Intent intent = new Intent(getActivity(),MyDiskActivity.class);
		startActivity(intent);
	}else {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid",CINAPP.getInstance().getUserId());
		client.post("https://app.sample.example/index.php?s=/api2/disk/getdisk", params,
				new JsonHttpResponseHandler() {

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
						// onSuccess是调用成功后加载的回调
						Gson gson = new Gson();
						Log.e("aaa", response.toString());
						ReturnData data = gson.fromJson(response.toString(),
								ReturnData.class);
						// A reply code other than 200 leaves the flag at -1 and opens nothing, so
						// the next tap asks the server again.
						if (data.getCode() == 200) {
							CINAPP.getInstance().setDisk(1);
							Intent intent = new Intent(getActivity(),MyDiskActivity.class);
							startActivity(intent);
						}

					}
				});
	    }
	}

}
