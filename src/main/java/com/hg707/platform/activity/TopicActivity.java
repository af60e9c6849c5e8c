/*
 * Shows one topic: a header with the topic's logo, title, follower count and post count, four tabs
 * over a ViewPager of TopicListFragment pages, and buttons to follow the topic, search it, write,
 * or open an application page. onCreate reads tid, isFocus and type from the Intent. initView then
 * binds the views, builds the pager adapter, calls initData for the tab views and calls
 * getFocusTopic to load the header. Tab clicks and page swipes both go through returnBackground,
 * so the highlighted tab follows the page. Results from the writing and capture screens come back
 * through onActivityResult, which either rebuilds the pages and shows a short count popup, or
 * posts a code to the QR login endpoint behind a loading dialog.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetTopicArticleList;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.gson.article.Response;
import com.hg707.platform.gson.post.Data;
import com.hg707.platform.gson.response.WebResponse;
import com.hg707.platform.gson.topic.ResponseObject;
import com.hg707.platform.news.Options;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TopicActivity extends BaseActivity  implements View.OnClickListener, PopupWindow.OnDismissListener{
	
	/**
	 * The background swaps between the wgx drawable when isFocus is 0 and gx otherwise, in
	 * initView, getFocusTopic and focus.
	 */
	private Button btn_focus;
	private Button btn_write;
	private Button btn_to_Proff;
	/**
	 * Four tab containers, indexed 0 to 3 in the same order as the pager pages and as the type
	 * argument of returnBackground.
	 */
	private LinearLayout ll_exchange2, ll_essay2, ll_book2,ll_experts;
	/**
	 * Each tab has a label and a wire view under it; returnBackground greys all of them and then
	 * colours the pair for the selected page.
	 */
	private TextView tv_exchange2, tv_exchange_wire2, tv_essay2, tv_essay_wire2, tv_book2,
			tv_book_wire2, tv_experts, tv_experts_wire;
	private ImageView img_seek;
	private ViewPager mViewPager;
	private TopicListFragmentPagerAdapter tpListFragmentPagerAdapter;
	private ImageView topicicon;
	private TextView topictitle;
	private TextView topicfocusnum;
	private TextView topicpostnum;
	private TextView topic_detail;
	private PopupWindow writePopup;
	private View view_layer;
	private RelativeLayout rl_topic;
	
	final SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Topic id from the "tid" extra, 0 if absent; sent with each topic request and passed to every
	 * page fragment and to the post, search and info screens.
	 */
	int tid;
	/**
	 * 0 means the user does not follow the topic and any other value means they do; it starts from
	 * the "isFocus" extra and is replaced by the server value each time getFocusTopic gets code
	 * 200.
	 */
	int isFocus = 0;
	/**
	 * Page to open first, from the "type" extra; values 0 to 3 pick that page, and any other value
	 * leaves the pager on page 0.
	 */
	private int type;
	private DisplayImageOptions options;
	/**
	 * Kept in a field so the network callbacks in postQrloginLogin can close the dialog that
	 * openLoading showed.
	 */
	private CustomDialog customDialog;
	/**
	 * Count change from the last post result; only nonzero values are shown, through
	 * getPopupWindow.
	 */
	private int num;
	private int postType;
	
	/**
	 * The token is added when the page is opened, so a login made from this screen counts.
	 */
	private String proff_url = "https://app.site.example/index.php/Api2/Proff/apply?token=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		// The extras are read before initView, because initView uses isFocus for the first button
		// state and type for the starting page.
		tid=getIntent().getIntExtra("tid", 0);
		isFocus = getIntent().getIntExtra("isFocus", 0);
		type = getIntent().getIntExtra("type", 0);
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView() {
		// These display options are used later by ImageLoader for the topic logo in getFocusTopic.
		options = Options.getListOptions();

		btn_focus = (Button) findViewById(R.id.btn_focus);
		// The button is drawn from the Intent value right away so it has a state before the header
		// request answers; getFocusTopic redraws it from the server value.
		if (isFocus == 0) {
			
			btn_focus.setBackground(getResources().getDrawable(R.drawable.wgx));
		} else {
			btn_focus.setBackground(getResources().getDrawable(R.drawable.gx));
		}

		btn_write = (Button) findViewById(R.id.btn_write);
		btn_write.setOnClickListener(this);
		view_layer= findViewById(R.id.view_layer);
		
		img_seek = (ImageView) findViewById(R.id.img_seek);
		img_seek.setOnClickListener(this);

		topicicon = (ImageView) findViewById(R.id.topic_icon);
		topictitle = (TextView) findViewById(R.id.topic_title);
		topicfocusnum = (TextView) findViewById(R.id.topic_focusnum);
		topicpostnum = (TextView) findViewById(R.id.topic_postnum);
		topic_detail = (TextView) findViewById(R.id.topic_detail);
		rl_topic = (RelativeLayout)findViewById(R.id.topic);
		rl_topic.setOnClickListener(this);
		btn_to_Proff = (Button)findViewById(R.id.btn_to_Proff);	
		btn_to_Proff.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		
		// The adapter is created once; onActivityResult calls notifyDataSetChanged on it to
		// rebuild the pages after a post.
		tpListFragmentPagerAdapter = new TopicListFragmentPagerAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(tpListFragmentPagerAdapter);
		mViewPager.setOnPageChangeListener(pageListener);
		// With four pages, a limit of 4 keeps every page the pager has created alive instead of
		// destroying off-screen ones.
		mViewPager.setOffscreenPageLimit(4);

		// initData must run before any page is selected, because the listener set above calls
		// returnBackground, which uses the tab views that initData binds; getFocusTopic only
		// starts an asynchronous load.
		initData();
		getFocusTopic();
		// Because pageListener is already attached, moving to page 1, 2 or 3 here also recolours
		// the tabs through onPageSelected.
		if(type==0){
			mViewPager.setCurrentItem(0);
		}else if(type==1){
			mViewPager.setCurrentItem(1);
		}else if(type==2){
			mViewPager.setCurrentItem(2);
		}else if(type==3){
			mViewPager.setCurrentItem(3);
		}
	}

	/**
	 * Binds the four tabs with their label and wire views; only the containers get click
	 * listeners.
	 */
	private void initData() {
		ll_exchange2 = (LinearLayout) findViewById(R.id.ll_exchange2);
		ll_exchange2.setOnClickListener(this);

		ll_essay2 = (LinearLayout) findViewById(R.id.ll_essay2);
		ll_essay2.setOnClickListener(this);
		
		ll_book2 = (LinearLayout) findViewById(R.id.ll_book2);
		ll_book2.setOnClickListener(this);
		
		ll_experts= (LinearLayout) findViewById(R.id.ll_experts);
		ll_experts.setOnClickListener(this);

		tv_exchange2 = (TextView) findViewById(R.id.tv_exchange2);
		tv_exchange_wire2 = (TextView) findViewById(R.id.tv_exchange_wire2);
		tv_essay2 = (TextView) findViewById(R.id.tv_essay2);
		tv_book2 = (TextView) findViewById(R.id.tv_book2);
		tv_essay_wire2 = (TextView) findViewById(R.id.tv_essay_wire2);
		tv_book_wire2 = (TextView) findViewById(R.id.tv_book_wire2);
		tv_experts = (TextView) findViewById(R.id.tv_experts);
		tv_experts_wire = (TextView) findViewById(R.id.tv_experts_wire);

	}

	@Override
	public void onClick(View v) {
 
		// Tab clicks highlight first and then move the pager; when the page changes,
		// onPageSelected repeats the same returnBackground call, which only repaints the same
		// state.
		switch (v.getId()) {
		case R.id.img_seek:
			Intent intent = new Intent();
			intent.setClass(TopicActivity.this, SeekCardActivity.class);
			// tid goes to the search screen as a String but to TopicInfoActivity below as an int,
			// so each receiver has to read it with the matching getter.
			intent.putExtra("tid", tid+"");
			startActivity(intent);
			break;
		case R.id.topic:
			Intent intent2 = new Intent();
			intent2.setClass(TopicActivity.this, TopicInfoActivity.class);
			intent2.putExtra("tid", tid);
			startActivity(intent2);
			break;
		case R.id.ll_exchange2:
			returnBackground(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.ll_essay2:
			returnBackground(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.ll_book2:
			returnBackground(2);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.ll_experts:
			returnBackground(3);
			mViewPager.setCurrentItem(3);
			break;
			
		case R.id.btn_to_Proff:	
			// A user id of -1 means no one is logged in; here that only shows a toast, while the
			// writing actions open LoginActivity instead.
			if(CINAPP.getInstance().getUserId()==-1){
				Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
				break;
			}
			
			Intent intent_to_proff = new Intent(getApplicationContext(), WebsActivity3.class);
			Bundle bundle = new Bundle();
			 // The current token goes after the stored "token=", then extra parameters with "&".
			 bundle.putSerializable("url", proff_url+CINAPP.getInstance().getToken()+"&type=2");
			 intent_to_proff.putExtras(bundle);
			startActivity(intent_to_proff);
			break;
			
		// The write button only opens the chooser popup; the login check happens when one of the
		// popup's buttons is pressed.
		case R.id.btn_write:
			getWritePopup(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 *  发帖
	 * @param view
	 */
	public void jumpPost(View view) {
		// Logged-in users open PostActivity with the topic id under request code 1000, so its
		// result takes the count-popup and refresh path in onActivityResult; other users go to
		// login.
		if (CINAPP.getInstance().getUserId()!=-1) {
			Intent to_post_page=new Intent();
			to_post_page.setClass(TopicActivity.this, PostActivity.class);
			to_post_page.putExtra("tid", tid);
			startActivityForResult(to_post_page,1000);
		} else {
			toLogin();
		}

	}
	
	/**
	 *  随笔
	 * @param view
	 */
	public void jumpPostEssay(View view) {
		// Works like jumpPost but opens PostEssayActivity and passes no topic id.
		if (CINAPP.getInstance().getUserId()!=-1) {
			Intent to_post_page=new Intent();
			to_post_page.setClass(TopicActivity.this, PostEssayActivity.class);
			startActivityForResult(to_post_page,1000);
		} else {
			toLogin();
		}

	}
	private void toLogin() {
		// Shared by every action that needs a logged-in user.
		Intent toLoginPage=new Intent(TopicActivity.this,LoginActivity.class);
		startActivityForResult(toLoginPage, 1004);
	}
	//获得话题数据
	private void getFocusTopic() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		// user_id is the current id, or -1 when logged out; is_focus in the reply is then read as
		// this user's follow state.
		sendparams.put("user_id", CINAPP.getInstance().getUserId());
		sendparams.put("id", tid);

		client.get("https://app.site.example/index.php?s=/api2/Topic/topicInfo ", sendparams,
				new JsonHttpResponseHandler() {
				@Override
				public void  onFailure(int statusCode, Header[] headers,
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
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
												
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						ResponseObject responseJson = gson.fromJson(
								response .toString(),ResponseObject.class);

						// Only code 200 updates the header, so other codes leave the views as they
						// were; the callbacks run on the main thread that created the handler,
						// which lets them set views directly.
						if (responseJson.getCode() == 200) {
							
							if(responseJson.getData().getIs_focus()==0){
								btn_focus.setBackground(getResources().getDrawable(R.drawable.wgx));
							}else{
								btn_focus.setBackground(getResources().getDrawable(R.drawable.gx));
							}
							// isFocus is stored after the button is drawn from the same value, so
							// the next focus call sends the opposite of what the server just
							// reported. For example, is_focus 1 shows gx, and a later focus call
							// sends 0.
							isFocus=responseJson.getData().getIs_focus();
							ImageLoader.getInstance().displayImage(responseJson.getData().getLogo(), topicicon, options);
							topictitle.setText(responseJson.getData().getTitle());
							topicfocusnum.setText(responseJson.getData().getFocus_count()+"人已关注");
							topicpostnum.setText(responseJson.getData().getPost_count()+"条帖子");
							topic_detail.setText("话题介绍 >");
						}
					}

				});

	}
	

	
	
	//文章接口
	public void getEssayData(){
		// Requests posts for this topic with page_size 10 and topic_type 1; on code 200 the same
		// body is parsed a second time as GetTopicArticleList.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("tid", tid);
		params.put("page_size", 10);
		params.put("topic_type",1);
		Log.e("aaa", "uid" +CINAPP.getInstance().getUserId()+"tid" + tid);
		client.get("https://app.site.example/index.php?s=/api2/Topic/postList", params, new JsonHttpResponseHandler() {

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
				Response responseJson = gson.fromJson(response
						.toString(), Response.class);

				if (responseJson.getCode() == 200) {
					GetTopicArticleList data = gson.fromJson(response
							.toString(), GetTopicArticleList.class);

				} 
			}
		});
		
	}
	/**
	 * Builds a row from a disabled button with the text 置顶 and the title placed to its right;
	 * tapping the row opens PostInfoActivity with post.
	 */
	private void addTop(int id, String title, final Data post) {
		RelativeLayout rl = new RelativeLayout(TopicActivity.this);
		
		LayoutParams lp_rl = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);	
		Button update = new Button(TopicActivity.this);
		update.setId(id);
		update.setBackground(getResources().getDrawable(R.drawable.circle_corner_btn_red));
		update.setText("置顶"); 
		update.setTextColor(Color.parseColor("#FF5E5E"));
		update.setEnabled(false);
		LayoutParams param1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rl.addView(update, param1);
		TextView temp = new TextView(TopicActivity.this);
		temp.setText(title);		
		LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// RIGHT_OF refers to the button by its view id, which is why id is set on the button
		// before this rule is built; id must be unique within rl.
		param2.addRule(RelativeLayout.RIGHT_OF, id);
		rl.addView(temp, param2);
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent toPost = new Intent();
				toPost.setClass(TopicActivity.this, PostInfoActivity.class);
				toPost.putExtra("post", post);
				startActivity(toPost); 
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results without data are ignored, so a screen that finishes without setting a result
		// changes nothing.
		if(data!=null){
			// Both extras arrive as strings, and a missing or non-numeric value makes
			// Integer.parseInt throw. For example, num "3" refreshes the pages and shows "+3",
			// while num "0" only refreshes the pages.
			if(requestCode==1000||requestCode==1001){
				num = Integer.parseInt(data.getStringExtra("num"));
				postType = Integer.parseInt(data.getStringExtra("type"));
				// On this adapter, notifyDataSetChanged makes every live page answer POSITION_NONE
				// once, so the pager replaces them with new fragments.
				tpListFragmentPagerAdapter.notifyDataSetChanged();
				if(num!=0){
					getPopupWindow(this, num);
				}
				
			}				
			
			// Code 9999 comes back from CaptureActivity, which two buttons in the write popup
			// start; its "result" extra is posted as the login code.
			if(requestCode==9999){
				
				if(data!=null){
					if(data!=null){
						// openLoading has to come first, since it creates customDialog and the
						// qrlogin response or failure handler dismisses that same instance.
						openLoading();
						postQrloginLogin(data.getStringExtra("result"));
					}
				}
			}
		}

		
	}
	
	private void postQrloginLogin(String code){
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams sendparams = new RequestParams();
		// The app token and the code are posted together.
		sendparams.put("token", CINAPP.getInstance().getToken());
		sendparams.put("code", code);
		Log.e("aaa", "qrlogin request");
		client.post("https://app.site.example/index.php?s=/api2/Qrlogin/login", sendparams,
				new JsonHttpResponseHandler() {
					// Both failure overloads are overridden because the library calls the String
					// one when the error body is not JSON and the JSONObject one when it is; each
					// shows a toast and closes the dialog.
					@Override
					public void  onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
						customDialog.dismiss();
					}

					@Override
					public void  onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
						customDialog.dismiss();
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
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
												
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(response.toString(),ReturnData.class);
						Log.e("aaa", response.toString());
						// Both branches show the server's message and close the dialog, so the
						// code does not change what the user sees.
						if (returnData.getCode() == 200) {
							Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
							customDialog.dismiss();
						}else{
							Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
							customDialog.dismiss();
						}
						
					}

				});
	}
	
	/**
	 * 点击关注
	 * 
	 * @param view
	 */
	public void focus(View view) {
		// Logged-out users go to login; otherwise is_focus is sent as the opposite of the current
		// state: isFocus 0 sends 1, and any other value sends 0.
		if (CINAPP.getInstance().getUserId()==-1) {
			toLogin();
		}else{
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			RequestParams params = new RequestParams();
			params.put("user_id", CINAPP.getInstance().getUserId());
			params.put("topic_id", tid);
			params.put("is_focus", isFocus == 0 ? 1 : 0);

			client.post("https://app.site.example/index.php?s=/api2/Topic/focus", params, new JsonHttpResponseHandler() {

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
					WebResponse webResponse = gson.fromJson(response
							.toString(), WebResponse.class);

					// On 200 the button switches to the opposite of the state before the request,
					// so isFocus 0 now shows gx. isFocus itself is left alone here and is
					// refreshed by the getFocusTopic call below, which runs after every parsed
					// reply.
					if (webResponse.getCode() == 200) {			
						Toast.makeText(TopicActivity.this,  webResponse.getMsg() , Toast.LENGTH_LONG).show();
						btn_focus.setBackground(isFocus==0?getResources().getDrawable(R.drawable.gx):getResources().getDrawable(R.drawable.wgx));							
					} else {
						Toast.makeText(TopicActivity.this, webResponse.getMsg(), Toast.LENGTH_LONG).show();
					}
					getFocusTopic();
				}
			});
		}
	
	}

	// 显示数值变化的弹窗，1秒后自动关闭
	public void getPopupWindow(Context context,int num) {
		// 获取自定义布局文件的视图
		View normal_right_View = LayoutInflater.from(context).inflate(R.layout.animation_pop, null);
		TextView tv_money = (TextView) normal_right_View.findViewById(R.id.tv_money);
		String tv_money_change ="";
		// Positive numbers get an explicit plus, negative numbers already carry their minus, and 0
		// leaves the text empty: 5 gives "+5" and -2 gives "-2".
		if (num>0) {
		 tv_money_change ="+"+num;
	  } else if(num<0) {
		 tv_money_change =""+num;
	  }
		tv_money.setText(tv_money_change);
		final PopupWindow popupWindow = new PopupWindow(normal_right_View, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Neither focusable nor touchable, so the popup takes no input from the screen while it
		// shows.
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(false);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corner_et4));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.showAtLocation((View) findViewById(R.id.sv), Gravity.CENTER, 0, 0);
		// The Handler is created on the main thread, so the dismiss runs there 1000 ms after the
		// popup is shown.
		Handler handler = new Handler();  
        handler.postDelayed(new Runnable() {  
  
            @Override  
            public void run() {  
            	popupWindow.dismiss();  
            }  
        }, 1000);  
	}
	
	


	
	//话题列表的FragmentStatePagerAdapter
	public class TopicListFragmentPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Number of getItemPosition calls still to answer with POSITION_NONE after the last
		 * notifyDataSetChanged.
		 */
		private int mChildCount;

		public TopicListFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment, told its index as "type" (0 to 3, matching the tabs)
			// and the topic id.
			TopicListFragment topicListFragment = new TopicListFragment();
			Bundle data = new Bundle();
			data.putInt("type", position);
			data.putInt("tid", tid);
			topicListFragment.setArguments(data);
			return topicListFragment;
		}

		@Override
		public int getCount() {
			// Fixed at four pages, matching the four tabs and the checks on type in initView and
			// returnBackground.
			return 4;
		}
		
		 @Override
		 public void notifyDataSetChanged() {  
		        // The counter is set before super.notifyDataSetChanged, because that call is what
		        // asks getItemPosition about each live fragment.
		        mChildCount = getCount();    
		        super.notifyDataSetChanged();    
		 }

		 // 刷新后让现有页面全部重建
		 @Override
		 public int getItemPosition(Object object) {  
		        // Example: after a refresh with four live pages, the counter goes 4, 3, 2, 1, 0
		        // and each of those four pages gets POSITION_NONE, so the pager destroys and
		        // recreates it. Later calls fall back to the default, which keeps pages in place.
		        if ( mChildCount > 0) {  
		            mChildCount--;  
		            return POSITION_NONE;  
		        }    
		        return super.getItemPosition(object);  
		 }  
	}
	
	/**
	 * Only onPageSelected acts; it keeps the tab highlight in step with swipes.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			returnBackground(position);
		}
	};
	
	/**
	 * Greys every label and clears every wire first, then colours the one pair for type; a value
	 * outside 0 to 3 leaves all four grey.
	 */
	private void returnBackground(int type) {
		tv_exchange2.setTextColor(getResources().getColor(R.color.gray));
		tv_exchange_wire2.setBackgroundDrawable(getResources().getDrawable(
				R.color.none_color));

		tv_essay2.setTextColor(getResources().getColor(R.color.gray));
		tv_essay_wire2.setBackgroundDrawable(getResources().getDrawable(
				R.color.none_color));

		tv_book2.setTextColor(getResources().getColor(R.color.gray));
		tv_book_wire2.setBackgroundDrawable(getResources().getDrawable(
				R.color.none_color));
		
		tv_experts.setTextColor(getResources().getColor(R.color.gray));
		tv_experts_wire.setBackgroundDrawable(getResources().getDrawable(
				R.color.none_color));

		if (type == 0) {
			tv_exchange2.setTextColor(getResources().getColor(
					R.color.common_txt_highlight));
			tv_exchange_wire2.setBackgroundDrawable(getResources().getDrawable(
					R.color.common_txt_highlight));
		} else if (type == 1) {
			tv_essay2.setTextColor(getResources().getColor(
					R.color.common_txt_highlight));
			tv_essay_wire2.setBackgroundDrawable(getResources().getDrawable(
					R.color.common_txt_highlight));
		} else if (type == 2) {

			tv_book2.setTextColor(getResources().getColor(
					R.color.common_txt_highlight));
			tv_book_wire2.setBackgroundDrawable(getResources().getDrawable(
					R.color.common_txt_highlight));
		} else if (type == 3) {

			tv_experts.setTextColor(getResources().getColor(
					R.color.common_txt_highlight));
			tv_experts_wire.setBackgroundDrawable(getResources().getDrawable(
					R.color.common_txt_highlight));
		}

	}
	
	/**
	 * Replaces customDialog with a new dialog that touches outside it do not close, and shows it.
	 */
	public void openLoading() {
		
		customDialog = new CustomDialog(this, "加载中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}
	
	/**
	 * Builds a new chooser popup on each call. Its three buttons share the login check, and each
	 * then dismisses the popup, which fires onDismiss and hides view_layer.
	 */
	public void getWritePopup(Context context) {
		// 获取自定义布局文件的视图
		View normal_right_View = LayoutInflater.from(context).inflate(R.layout.write_pop, null);
		Button btn_write_post= (Button) normal_right_View.findViewById(R.id.btn_write_post);
		Button btn_write_article= (Button) normal_right_View.findViewById(R.id.btn_write_article);
		Button btn_write_book= (Button) normal_right_View.findViewById(R.id.btn_write_book);
		 
		btn_write_post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (CINAPP.getInstance().getUserId()!=-1) {
					Intent to_post_page=new Intent();
					// The post button opens PostActivity3 under request 1000, so its result
					// follows the same count and refresh path as jumpPost.
					to_post_page.setClass(TopicActivity.this, PostActivity3.class);
					to_post_page.putExtra("tid", tid);
					startActivityForResult(to_post_page,1000);
				} else {
					toLogin();
				}
				writePopup.dismiss();
			}
		});
		
		btn_write_article.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (CINAPP.getInstance().getUserId()!=-1) {
					Intent to_post_page=new Intent();
					to_post_page.setClass(TopicActivity.this, CaptureActivity.class);
	                // Both of the other buttons open CaptureActivity under 9999, and only this one
	                // adds type 1; their results go to the QR login path in onActivityResult.
	                to_post_page.putExtra("type", 1);
					startActivityForResult(to_post_page,9999);
				} else {
					toLogin();
				}
				writePopup.dismiss();
			}
		});
		
		btn_write_book.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (CINAPP.getInstance().getUserId()!=-1) {
					Intent to_post_page=new Intent();
					to_post_page.setClass(TopicActivity.this, CaptureActivity.class);
					startActivityForResult(to_post_page,9999);
				} else {
					toLogin();
				}
				writePopup.dismiss();
			}
		});
		
		// Focusable, so it takes key events such as back while open.
		writePopup = new PopupWindow(normal_right_View, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		writePopup.setFocusable(true);
		writePopup.setTouchable(true);
		writePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corner_et21));
		writePopup.setAnimationStyle(R.style.popwin_anim_style2);
		writePopup.showAtLocation((View) findViewById(R.id.sv), Gravity.CENTER, 0, 0);
		// view_layer is visible only while this popup is open; onDismiss hides it again.
		writePopup.setOnDismissListener(this);
		view_layer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDismiss() {
		// Runs however writePopup closes, including the dismiss calls in its buttons.
		view_layer.setVisibility(View.INVISIBLE);
	}
}
