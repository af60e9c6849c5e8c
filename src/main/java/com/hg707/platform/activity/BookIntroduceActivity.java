/*
 * Shows one book's detail page. onCreate reads the book id, and init opens a loading dialog,
 * requests the book's menu, then requests its detail; the detail's success handler chains into the
 * first page of comments, and finishing that closes the dialog. The shared getBookDetail holds the
 * parsed detail, which onClick reads for navigation and shelf state, while list and page hold the
 * comments that CommentAdapter renders and that pulling up extends. Posting a comment through the
 * reused popup, liking a comment, toggling the shelf and returning from the reader, directory or
 * purchase screen each send a POST and then update the views or reload.
 */
package com.hg707.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetBookCommentList;
import com.hg707.platform.gson.GetBookCommentList.Data;
import com.hg707.platform.gson.GetBookDetail;
import com.hg707.platform.gson.GetBook_Menu;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.StringFormatUtil;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.RatingBar;
import com.hg707.platform.view.RatingBar.OnRatingChangeListener;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BookIntroduceActivity extends BaseActivity implements OnClickListener {
	
	private ImageView title_back;
	private LinearLayout ll_book;
	private ImageView img_book;
	private TextView tv_book_name;
	private TextView tv_book_classification;
	private EditText et_comment;
	private TextView tv_book_price;
	private TextView tv_book_content;
	private TextView tv_addcomment;

	private PullToRefreshScrollView sv;
	private RelativeLayout rl_directory;
	private RelativeLayout rl_team;
	private ListViewForScrollView lv_comment;
	/**
	 * Book id from the "book_id" extra, 0 when absent; sent as id or bid in every request this
	 * activity makes.
	 */
	private int bookid;
	private TextView tv_add_bookcase;
	private TextView tv_add_buy;
    /**
     * Next comment page to request; starts at 1, is raised by each pull from the end, lowered
     * again when that page fails, and reset to 1 before every full reload.
     */
    private int page = 1;
    private PopupWindow popWindow;
	/**
	 * Comments from every page fetched so far. CommentAdapter reads this list directly, so each
	 * change must be followed by notifyDataSetChanged.
	 */
	private List<Data> list = new ArrayList<Data>();
	/**
	 * Read from the "adv" extra; when it is 1, leaving by the title arrow or the back key starts
	 * MainActivity before finishing.
	 */
	private int adv;
	private TextView tv_read;
	private TextView tv_shelf_count;
	private TextView tv_order_count;
	private CommentAdapter commentAdapter;
	/**
	 * puid and pid are set from a tapped comment's reply control and are sent only when a comment
	 * is posted with flag 1.
	 */
	private int puid;
	private int pid;
	private Button btn_add_comments;
	private ImageView img_develop;
	/**
	 * Starts with no data; a null getData() means the detail reply has not been applied yet, which
	 * onClick checks before reading it.
	 */
	private GetBookDetail getBookDetail;
	/**
	 * 0 means the summary is collapsed to three lines and 1 means expanded to 100; img_develop
	 * flips it.
	 */
	private int developtype;
	private LinearLayout ll_ratingbar;
	private RatingBar rb_score;
	private Button btnOk;
	private RatingBar rb_start;
	/**
	 * Star count picked in the comment popup. 0 means no rating, which commentComment refuses, and
	 * the popup's dismiss listener puts it back to 0.
	 */
	private int score;
	private CustomDialog customDialog;
	/**
	 * Reused by onClick for every navigation intent it builds.
	 */
	private Intent intent;
	/**
	 * Id of the first menu entry from getBookMenu, passed to BookContentActivity; stays 0 if that
	 * request fails or its code is not 200.
	 */
	private int mid;
	/**
	 * Created with the activity and used to post the keyboard toggle after the comment popup is
	 * shown.
	 */
	Handler handler = new Handler();
	/**
	 * 保存SimpleDateFormat
	 */
	private final SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");

	
	/**
	 * The extras are read before init because the requests init starts send bookid.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_introduce);
		adv = getIntent().getIntExtra("adv", 0);
		bookid = getIntent().getIntExtra("book_id", 0);
		
		Log.e("aaa", "bookid====="+bookid);

		init();
	}

	/**
	 * openLoading has to run before getBookMenu and getBookData, because their callbacks and the
	 * comment chain call customDialog.dismiss() and would find it null otherwise.
	 */
	private void init() {
		openLoading();
		getBookMenu();
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		ll_book = (LinearLayout) findViewById(R.id.ll_book);
		ll_book.setOnClickListener(this);
		img_book = (ImageView) findViewById(R.id.img_book);
		tv_book_name = (TextView) findViewById(R.id.tv_book_name);
		tv_book_classification = (TextView) findViewById(R.id.tv_book_classification);
		tv_book_price = (TextView) findViewById(R.id.tv_book_price);
		tv_book_content = (TextView) findViewById(R.id.tv_book_content);
		tv_addcomment = (TextView) findViewById(R.id.tv_addcomment);
		tv_addcomment.setOnClickListener(this);
		rl_directory = (RelativeLayout) findViewById(R.id.rl_directory);
		rl_directory.setOnClickListener(this);
		rl_team = (RelativeLayout) findViewById(R.id.rl_team);
		rl_team.setOnClickListener(this);
		btn_add_comments = (Button) findViewById(R.id.btn_add_comments);
		btn_add_comments.setOnClickListener(this);
		tv_add_bookcase = (TextView) findViewById(R.id.tv_add_bookcase);
		tv_add_bookcase.setOnClickListener(this);
		tv_add_buy = (TextView) findViewById(R.id.tv_add_buy);
		tv_add_buy.setOnClickListener(this);
		img_develop = (ImageView) findViewById(R.id.img_develop);
		img_develop.setOnClickListener(this);
		rb_score = (RatingBar) findViewById(R.id.rb_score);
		tv_read = (TextView) findViewById(R.id.tv_read);
		tv_shelf_count = (TextView) findViewById(R.id.tv_shelf_count);
		tv_order_count = (TextView) findViewById(R.id.tv_order_count);
		
		// An empty detail object is made here so that onClick's guard can call getData() safely
		// before the detail reply arrives.
		getBookDetail = new GetBookDetail();

		sv = (PullToRefreshScrollView) findViewById(R.id.sv);
		// Only a pull at the bottom is handled; it appends the next page of comments instead of
		// reloading from the top.
		sv.setMode(Mode.PULL_FROM_END);
		sv.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// For example, with page 1 shown, a pull makes page 2 and getBookComment appends
				// page 2's rows; if that request fails, page falls back to 1.
				page = page+1;
				getBookComment();
			}
		});
		commentAdapter = new CommentAdapter();
		lv_comment = (ListViewForScrollView) findViewById(R.id.lv_comment);
		lv_comment.setAdapter(commentAdapter);

		// Comments are not requested here directly; getBookData calls getBookComment only after
		// the detail succeeds.
		getBookData();
		
	}

	@Override
	public void onClick(View v) {
		// The book, directory, shelf and buy entries need the book's detail; until it has arrived
		// they do nothing.
		if (getBookDetail.getData() == null && (v.getId() == R.id.ll_book || v.getId() == R.id.rl_directory
				|| v.getId() == R.id.tv_add_bookcase || v.getId() == R.id.tv_add_buy)) {
			return;
		}
		switch (v.getId()) {
		// Same exit path as the back key in onKeyDown.
		case R.id.title_back:
			if(adv == 1){
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			}
			finish();
			break;
		case R.id.tv_addcomment:
			// A user id of -1 means nobody is logged in, so the login screen opens instead of the
			// comment popup; btn_add_comments does the same.
			if (CINAPP.getInstance().getUserId() == -1) {
				toLogin();
			}else{
				showCommentDialog(0);
			}
			
			break;
		case R.id.ll_book:
			// Opens the reader at position 0 with the book's details; the cover URL is taken from
			// the first cover entry. Request code 333 makes onActivityResult reload the page on
			// return.
			intent = new Intent(this, BookContentActivity.class);
			intent.putExtra("bid", bookid);
			intent.putExtra("is_bought", getBookDetail.getData().getIs_bought());
			intent.putExtra("mid", mid);
			intent.putExtra("position", 0);
			intent.putExtra("image_main", getBookDetail.getData().getCover().get(0).getImg_url());
			intent.putExtra("bookname",  getBookDetail.getData().getName());
			intent.putExtra("bookuser",  getBookDetail.getData().getAuthor());
			intent.putExtra("book_userid", getBookDetail.getData().getCreator());
			intent.putExtra("booktime", getBookDetail.getData().getAudit_time());
			startActivityForResult(intent, 333);
			break;
		case R.id.img_develop:
			// Each tap flips between the collapsed three-line summary and the expanded one,
			// swapping the icon to match.
			if (developtype == 0) {
				img_develop.setImageResource(R.drawable.sq);
				developtype = 1;
				tv_book_content.setMaxLines(100);
			}else{
				img_develop.setImageResource(R.drawable.zk);
				developtype = 0;
				tv_book_content.setMaxLines(3);
			}
			break;
		case R.id.rl_directory:
			// Passes the same book extras as the reader entry, but without mid or position, under
			// the same request code 333.
			intent = new Intent(this, BookDirectoryActivity.class);
			intent.putExtra("bid", bookid);
			intent.putExtra("is_bought", getBookDetail.getData().getIs_bought());
			intent.putExtra("image_main", getBookDetail.getData().getCover().get(0).getImg_url());
			intent.putExtra("bookname", getBookDetail.getData().getName());
			intent.putExtra("bookuser",  getBookDetail.getData().getAuthor());
			intent.putExtra("booktime", getBookDetail.getData().getAudit_time());
			intent.putExtra("book_userid", getBookDetail.getData().getCreator());
			
			startActivityForResult(intent, 333);
			break;
		case R.id.rl_team:
			// Opens the list screen with type 3 for this book's id.
			intent = new Intent(this, FocusOreFansActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("bid", bookid);
		    startActivity(intent);
			break;
		case R.id.btn_add_comments:
			if (CINAPP.getInstance().getUserId() == -1) {
				toLogin();
			}else{
				showCommentDialog(0);
			}
			break;
		case R.id.tv_add_bookcase:
			// is_shelf 1 means the book is on the shelf, so 0 is sent to remove it, otherwise 1 to
			// add it. BookCollection updates the local flag on success, so the next tap sends the
			// opposite value.
			if(getBookDetail.getData().getIs_shelf() == 1){
				BookCollection(0);
			}else{
				BookCollection(1);
			}
			break;
		case R.id.tv_add_buy:
			// Only an unbought book opens the purchase screen; request code 666 reloads the detail
			// on return so the bought label can appear.
			if(getBookDetail.getData().getIs_bought() != 1){
				intent = new Intent(this, BuyBookActivity.class);
				intent.putExtra("bid", bookid);
				intent.putExtra("price",  getBookDetail.getData().getPrice());
				startActivityForResult(intent, 666);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 666 || requestCode == 333){
			// getBookData ends by calling getBookComment, which appends to list, so list is
			// cleared (and the list told) and page reset to 1 first to avoid duplicated rows.
			list.clear();
			commentAdapter.notifyDataSetChanged();
			page = 1;
			getBookData();
		}
	}

	/**
	 * Request code 1004 is not one that onActivityResult reloads for.
	 */
	private void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 1004);
	}

	/**
	 * Posts the user id and book id. The reply is parsed twice: first as ReturnData to check the
	 * code, then, on 200, as GetBookDetail, whose data replaces the shared detail before the
	 * header views are filled.
	 */
	public void getBookData() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("id", bookid);
		client.post("https://api.bookapp.example/index.php?s=/api2/book/book_detail", params,
				new JsonHttpResponseHandler() {
					public void onStart() {
						super.onStart();
					};

					public void onFinish() {
						super.onFinish();
					};

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						customDialog.dismiss();
					};

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						customDialog.dismiss();
					};

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("topicpostlist", response.toString());
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
						if(returnData.getCode() == 200){
							GetBookDetail getBookDetails = gson.fromJson(response.toString(), GetBookDetail.class);
							getBookDetail.setData(getBookDetails.getData());
							// Only the first cover image is shown, and get(0) requires the detail
							// to carry at least one cover entry.
							ImageLoader.getInstance().displayImage(
									getBookDetail.getData().getCover().get(0).getImg_url(), img_book, Options.getListOptions());
							tv_book_name.setText(getBookDetail.getData().getName());
							// The category title and the tid title are joined with " | ".
							tv_book_classification.setText(getBookDetail.getData().getCategory_title() +" | " +getBookDetail.getData().getTid_title());
							tv_book_price.setText(getBookDetail.getData().getPrice());
							tv_book_content.setText(getBookDetail.getData().getSummary());
							tv_shelf_count.setText("加入书架"+getBookDetail.getData().getShelf_count());
							tv_read.setText("浏览"+getBookDetail.getData().getRead());
							tv_order_count.setText("购买"+getBookDetail.getData().getOrder_count());
							
							// An unrated book (score 0) shows five stars instead of none;
							// CommentAdapter does the same for each comment.
							if (getBookDetail.getData().getScore() != 0) {
								rb_score.setStar(getBookDetail.getData().getScore());
							}else{
								rb_score.setStar(5);
							}
							
							// These views change only in the bought and on-shelf cases; otherwise
							// they keep the text from the layout or from an earlier reply.
							if(getBookDetail.getData().getIs_bought() == 1){
								tv_add_buy.setText("已购买");
								tv_add_buy.setTextColor(getResources().getColor(R.color.common_bg));
							}
							
							if(getBookDetail.getData().getIs_shelf() == 1){
								tv_add_bookcase.setText("移除书架");
							}
							
							// Continues the loading chain; the dialog stays open until the comment
							// request ends.
							getBookComment();
						}else{
							// On a non-200 code no comments are requested, so the dialog is closed
							// here.
							customDialog.dismiss();
						}
					}
				});
	}
	
	/**
	 * Posts the user id, book id and current page. On code 200 the page's comments are appended,
	 * and then either the list or the "add comment" prompt is shown; for example, an empty first
	 * page leaves list.size() at 0, which hides the list and shows tv_addcomment.
	 */
	public void getBookComment() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("bid", bookid);
		params.put("page", page);
		client.post("https://api.bookapp.example/index.php?s=/api2/book/comm_list", params,
				new JsonHttpResponseHandler() {
					public void onStart() {
						super.onStart();
					};

					public void onFinish() {
						super.onFinish();
					};

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// The refresh ends and the next pull asks for the failed page again.
						sv.onRefreshComplete();
						customDialog.dismiss();
						page--;
					};

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						sv.onRefreshComplete();
						customDialog.dismiss();
						page--;
					};

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("topicpostlist", response.toString());
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
						if(returnData.getCode() == 200){
							GetBookCommentList getBookCommentList = gson.fromJson(response.toString(), GetBookCommentList.class);
							// addAll appends, so a fresh load must clear list first, as
							// onActivityResult and commentComment do.
							list.addAll(getBookCommentList.getData());
							
							if (list.size() == 0) {
								lv_comment.setVisibility(View.GONE);
								tv_addcomment.setVisibility(View.VISIBLE);
							}else{
								lv_comment.setVisibility(View.VISIBLE);
								tv_addcomment.setVisibility(View.GONE);
							}
							commentAdapter.notifyDataSetChanged();
							sv.onRefreshComplete();
							// The loading dialog opened in init is dismissed at the end of the
							// detail-then-comments chain, or where the chain fails.
							customDialog.dismiss();
						}else{
							sv.onRefreshComplete();
							customDialog.dismiss();
							// A non-200 page is treated like a failure: page goes back so the same
							// page is asked for again.
							page--;
						}
					}
				});
	}
	
	/**
	 * is_shelf 1 asks to add the book to the shelf and 0 to remove it. On code 200 the button text
	 * and the local detail flag follow the new state; the server's message is toasted either way,
	 * and a failed request changes nothing.
	 */
	public void BookCollection(final int is_shelf) {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("bid", bookid);
		params.put("is_shelf", is_shelf);
		client.post("https://api.bookapp.example/index.php?s=/api2/book/book_collection", params,
				new JsonHttpResponseHandler() {
					public void onStart() {
						super.onStart();
					};

					public void onFinish() {
						super.onFinish();
					};

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					};

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("topicpostlist", response.toString());
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
						if(returnData.getCode() == 200){
							if (is_shelf == 0) {
								tv_add_bookcase.setText("加入书架");
								getBookDetail.getData().setIs_shelf(0);
							}else{
								tv_add_bookcase.setText("移除书架");
								getBookDetail.getData().setIs_shelf(1);
							}
							Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * Always sends is_admire 1 and is_cancel 0, so it only ever likes. On code 200 the row at
	 * position is marked liked, its count is raised (for example 4 to 5) and the icon that getView
	 * disabled is enabled again.
	 */
	public void praiseComment(int comment_id, final ImageView iv_like_comment, final int position) {
		
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("bid", bookid);
		params.put("cid", comment_id);
		params.put("is_admire", 1);
		params.put("is_cancel", 0);
		client.post("https://api.bookapp.example/index.php?s=/api2/book/admire", params,
				new JsonHttpResponseHandler() {
					public void onStart() {
						super.onStart();
				};
					public void onFinish() {
						super.onFinish();
					};
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
						if(returnData.getCode() == 200){
							Toast.makeText(BookIntroduceActivity.this, returnData.getMsg(), Toast.LENGTH_LONG).show();
							list.get(position).setIs_admire(1);
							list.get(position).setLikecount(list.get(position).getLikecount() + 1 );
							commentAdapter.notifyDataSetChanged();
							iv_like_comment.setEnabled(true);
						}else {
							Toast.makeText(BookIntroduceActivity.this, returnData.getMsg(), Toast.LENGTH_LONG).show();
						}
					}
		});
	}

	/**
	 * The popup is inflated once, on the first call, and reused; later calls only reconfigure and
	 * show it. The rating listener copies each star change into score, which commentComment
	 * checks.
	 */
	private void showCommentDialog(final int flag) {
		if (popWindow == null) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.dialog_comment, null);
			ll_ratingbar = (LinearLayout) view.findViewById(R.id.ll_ratingbar);
			ll_ratingbar.setVisibility(View.VISIBLE);
			rb_start = (RatingBar) view.findViewById(R.id.rb_start);
			
			rb_start.setOnRatingChangeListener(new OnRatingChangeListener() {
				
				@Override
				public void onRatingChange(int rating) {
					score = rating;
				}
			});
			et_comment = (EditText) view.findViewById(R.id.et_e_c_name);
			btnOk = (Button) view.findViewById(R.id.dialog_save);
			btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String comment = et_comment.getText().toString();
					// The text must be read and commentComment called before dismiss, because the
					// dismiss listener clears et_comment and resets score to 0; commentComment
					// copies both into the request params synchronously. A refused comment keeps
					// the popup open with its text.
					commentComment(comment, flag);
					// The same two checks as in commentComment, so the popup closes only when a
					// request was actually sent.
					if (!TextUtils.isEmpty(comment) && score != 0) {
						popWindow.dismiss();
					}
				}
			});
			// Created focusable so that the EditText inside it can take typed input.
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
		}
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);
		popWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0,
				0);
		// The listener is set again on each show. It clears the stars, score and text so the next
		// opening starts blank.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				score = 0;
				rb_start.setStar(0);
				et_comment.setText("");
			}
		});
		popWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		// Brings up the keyboard for the comment field once the popup has been shown.
		popupInputMethodWindow();
	}

	/**
	 * The toggle is posted with zero delay, so it runs after showCommentDialog returns rather than
	 * during it. toggleSoftInput shows the keyboard when it is hidden and hides it when it is
	 * shown.
	 */
	private void popupInputMethodWindow() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) et_comment.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	/**
	 * Checks the text first and then the rating, and toasts a prompt for the first one missing;
	 * only when both are present is the comment posted. flag is sent as status, and only flag 1
	 * adds the replied-to puid and pid.
	 */
	public void commentComment(String comment, int flag) {
		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(this, "请填写评论内容！", Toast.LENGTH_LONG).show();
		}else if(score == 0){
			Toast.makeText(this, "请添加图书评分", Toast.LENGTH_LONG).show();
		}
			else {
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			RequestParams params = new RequestParams();
			params.put("uid", CINAPP.getInstance().getUserId());
			params.put("bid", bookid);
			params.put("content", comment);
			params.put("status", flag);
			params.put("score", score);
			if(flag == 1){
				params.put("puid", puid);
				params.put("pid", pid);
			}
			client.post("https://api.bookapp.example/index.php?s=/api2/book/comment", params,
					new JsonHttpResponseHandler() {
						public void onStart() {
							super.onStart();
						};

						public void onFinish() {
							super.onFinish();
						};


						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
			
							Gson gson = new Gson();
							ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
							if(returnData.getCode() == 200){
								Toast.makeText(BookIntroduceActivity.this, returnData.getMsg(), Toast.LENGTH_LONG).show();
							}else {
								Toast.makeText(BookIntroduceActivity.this, returnData.getMsg(), Toast.LENGTH_LONG).show();
							}
							
							// This runs for any parsed reply, 200 or not: the popup closes, the
							// keyboard hides, and comments reload from page 1 so the list matches
							// the server.
							popWindow.dismiss();
		
							// 隐藏软键盘
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(sv.getApplicationWindowToken(), 0);
							}
		
							list.clear();
							commentAdapter.notifyDataSetChanged();
							page = 1;
							 getBookComment();
						}
					});
		}
	}

	/**
	 * Renders list directly. Each row is built from the comment at its position, and its like and
	 * reply controls call back into the activity.
	 */
	public class CommentAdapter extends BaseAdapter {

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
			return position;
		}
		
		/**
		 * Type 1 marks a comment whose puid equals the current user id; every other comment is
		 * type 0.
		 */
		@Override
		public int getItemViewType(int position) {
			if(list.get(position).getPuid() == CINAPP.getInstance().getUserId()){
				return 1;
			}else return 0;
		}
		
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its views are looked up once into a
			// CommentItem stored as the tag, and a reused row reads that holder back.
			int type = getItemViewType(position);
			final CommentItem commentItem ;
				if (convertView == null) {
					commentItem = new CommentItem();
					convertView = getLayoutInflater().inflate(R.layout.item_post_comment, null);
					commentItem.icon = (RoundImageView) convertView.findViewById(R.id.icon_comment);
					commentItem.pusername = (TextView) convertView.findViewById(R.id.puser_comment);
					commentItem.time = (TextView) convertView.findViewById(R.id.time_comment);
					commentItem.content = (TextView) convertView.findViewById(R.id.content_comment);
					commentItem.ll_bb = (LinearLayout) convertView.findViewById(R.id.ll_bb);
					commentItem.buser = (TextView) convertView.findViewById(R.id.b_user);
					commentItem.bcontent = (TextView) convertView.findViewById(R.id.b_comment);
					commentItem.likecount = (TextView) convertView.findViewById(R.id.like_comment);
					commentItem.iv_like_comment = (ImageView) convertView.findViewById(R.id.iv_like_comment);
					commentItem.comment_comment = (TextView) convertView.findViewById(R.id.comment_comment);
					commentItem.delete_comment = (ImageView) convertView.findViewById(R.id.delete_comment);
					commentItem.img_usertype = (ImageView) convertView.findViewById(R.id.img_usertype);
					commentItem.tv_del_comment = (TextView) convertView.findViewById(R.id.tv_del_comment);
					commentItem.floor_comment = (TextView) convertView.findViewById(R.id.floor_comment);
					commentItem.tv_medel_comment = (TextView) convertView.findViewById(R.id.tv_medel_comment);
					commentItem.view = convertView.findViewById(R.id.view);
					commentItem.item_divider = convertView.findViewById(R.id.item_divider);
					commentItem.room_ratingbar = (RatingBar) convertView.findViewById(R.id.room_ratingbar);
					convertView.setTag(commentItem);
			}else{
				commentItem = (CommentItem) convertView.getTag();
			}

					commentItem.pusername.setText(list.get(position).getPusername());
					// ctime is in seconds; appending "000" turns it into milliseconds for the
					// formatter, for example ctime 90 becomes 90000 ms.
					commentItem.time.setText(df.format(Long.parseLong(list.get(position).getCtime() + "000")));
					commentItem.content.setText(list.get(position).getPcomment());
					
					commentItem.room_ratingbar.setVisibility(View.VISIBLE);
					
					if (list.get(position).getScore() != 0) {
						commentItem.room_ratingbar.setStar(list.get(position).getScore());
					}else{
						commentItem.room_ratingbar.setStar(5);
					}
					
					if(!TextUtils.isEmpty(list.get(position).getPavatar())){
						ImageLoader.getInstance().displayImage(
								list.get(position).getPavatar(), commentItem.icon, Options.getListOptions());
					}else {
						commentItem.icon.setImageResource(R.drawable.wdltx);
					}

					
					if (type == 1) {
						commentItem.item_divider.setVisibility(View.VISIBLE);
					}else{
						commentItem.item_divider.setVisibility(View.VISIBLE);
					}
					

					// The quoted block is hidden when busername is null or empty, and the plain
					// divider view is shown in its place.
					if (list.get(position).getBusername() == null || "".equals(list.get(position).getBusername())) {
						commentItem.ll_bb.setVisibility(View.GONE);
						commentItem.view.setVisibility(View.VISIBLE);
					}else{
						commentItem.ll_bb.setVisibility(View.VISIBLE);
						commentItem.view.setVisibility(View.GONE);
					}
					// The text "name:comment" is built with "name:" as the part that
					// StringFormatUtil colors with common_txt_highlight; this happens even when
					// the block is hidden.
					String user = list.get(position).getBusername() + ":";
					String wholeStr = list.get(position).getBusername() + ":" + list.get(position).getBcomment();
					StringFormatUtil spanStr = new StringFormatUtil(
							BookIntroduceActivity.this, wholeStr, user,
							R.color.common_txt_highlight).fillColor();
					commentItem.buser.setText(spanStr.getResult());
					commentItem.likecount.setText(list.get(position).getLikecount() + "");
					
					commentItem.floor_comment.setText(list.get(position).getFloor_id());
					
					// is_admire 0 shows the unliked icon and any other value shows the liked one.
					if (list.get(position).getIs_admire() == 0 ) {
						commentItem.iv_like_comment.setImageResource(R.drawable.htz);
					}else{
						commentItem.iv_like_comment.setImageResource(R.drawable.htz3);
					}

					commentItem.iv_like_comment.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Disabling the icon blocks repeat taps while the like request is
							// running; praiseComment re-enables it on code 200.
							commentItem.iv_like_comment.setEnabled(false);
							praiseComment(list.get(position).getId(), commentItem.iv_like_comment, position);
						}
					});
					
					// The reply control is hidden. Its listener records the comment's id and
					// author as pid and puid, then opens the popup with flag 1.
					commentItem.comment_comment.setVisibility(View.GONE);
					commentItem.comment_comment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
								pid = list.get(position).getId();
								puid = list.get(position).getPuid();
								showCommentDialog(1);

						}
					});
				return convertView;
		}
		
		/**
		 * View holder kept as the row's tag so that recycled rows skip findViewById.
		 */
		public class CommentItem {
			RoundImageView icon;
			TextView pusername;
			TextView commentcount;
			TextView time;
			TextView content;
			ImageView img_usertype;
			TextView likecount;
			TextView buser;
			TextView bcontent;
			LinearLayout ll_bb;
			ImageView delete_comment;
			TextView floor_comment;
			ImageView iv_like_comment;
			TextView comment_comment;
			TextView tv_del_comment;
			TextView tv_medel_comment;
			View view;
			View item_divider;
			RatingBar room_ratingbar;
		}
	}
	/**
	 * Makes a new dialog on each call, replaces the field with it, and does not let a touch
	 * outside close it; init calls it once at start.
	 */
	public void openLoading() {
		customDialog = new CustomDialog(this, "加载中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}
	
	/**
	 * Runs separately from the detail chain and does not touch the dialog. On code 200 it keeps
	 * the first menu entry's id as mid; a failure leaves mid as it was.
	 */
	public void getBookMenu() {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("bid", bookid);
		client.post("https://api.bookapp.example/index.php?s=/api2/book/book_menu", params,
				new JsonHttpResponseHandler() {
					public void onStart() {
						super.onStart();
					};

					public void onFinish() {
						super.onFinish();
					};

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					};

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("topicpostlist", response.toString());
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
						if(returnData.getCode() == 200){
							GetBook_Menu getBook_Menu = gson.fromJson(response.toString(), GetBook_Menu.class);
							mid = getBook_Menu.getData().get(0).getId();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the title arrow and returns true so the default back
		// handling does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(adv == 1){
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
