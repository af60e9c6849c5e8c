/*
 * Lets the user type a keyword, searches their disk entries, shows the matches in a list inside a
 * pull-to-refresh scroll view, and opens an entry's detail screen on tap. Pressing send or Enter
 * with non-empty text hides the background, shows the scroll view, resets page and loadMode, and
 * calls getDisk_Search. Pulling down repeats page 1 and pulling up asks for the next page. The
 * fields page and loadMode are shared with the request callbacks, which read loadMode only when
 * the reply arrives, so both must be set before each request. Results land in list_folders, which
 * MyListviewAdapter renders; Lists holds book results filled by getBook_Search and drawn by
 * BookArticleAdapter.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetBookSearch;
import com.hg707.platform.gson.GetDataSearch;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.hg707.platform.view.ListViewForScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SeekCardActivity extends BaseActivity  {
	private LinearLayout ll_background;
	private ListViewForScrollView mListView;
	private EditText searchEditText;
	private PullToRefreshScrollView sv;
	/**
	 * Book results, replaced or extended by getBook_Search and read by BookArticleAdapter by
	 * position.
	 */
	private List<GetBookSearch.Data> Lists = new ArrayList<GetBookSearch.Data>();
	/**
	 * Disk search results backing MyListviewAdapter; its size is the row count the list shows.
	 */
	private List<GetDataSearch.Data> list_folders = new ArrayList<GetDataSearch.Data>();
	/**
	 * Set just before each request and read later in onSuccess; the initial 0 or any other value
	 * leaves the lists untouched.
	 */
	private int loadMode;// 1：刷新 2：加载更多
	/**
	 * Page number sent with each request, starting at 1: pull-down resets it to 1 and pull-up
	 * increments it first, so a search followed by two pull-ups requests pages 1, 2 and 3.
	 */
	private int page = 1;
	private MyListviewAdapter myListviewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek_card);
		init();
	}

	/**
	 * mListView and searchEditText are looked up after the refresh listener is registered; this
	 * works because the listener reads searchEditText only when a pull fires, after init has
	 * returned.
	 */
	private void init() {
		ll_background = (LinearLayout) findViewById(R.id.ll_background);
		sv = (PullToRefreshScrollView) findViewById(R.id.sv);
		// Hidden until the first non-empty search, so no pull can fire before a keyword exists.
		sv.setVisibility(View.GONE);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		sv.setMode(PullToRefreshBase.Mode.BOTH);
		sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadMode = 1;
				page = 1;
				getDisk_Search(searchEditText.getText().toString());
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadMode = 2;
				page++;
				getDisk_Search(searchEditText.getText().toString());
			}
		});
		mListView = (ListViewForScrollView) this.findViewById(R.id.mListView);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts either the keyboard's send action or an Enter key event; event is null
				// for pure IME actions, hence the null check before reading its key code.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// An empty query sends no request; it hides the results and brings back the
					// background, while the old list_folders contents stay in memory.
					if (searchEditText.getText().length() > 0) {
						ll_background.setVisibility(View.GONE);
						sv.setVisibility(View.VISIBLE);
						loadMode = 1;
						page = 1;
						getDisk_Search(searchEditText.getText().toString());
					} else {
						ll_background.setVisibility(View.VISIBLE);
						sv.setVisibility(View.GONE);
					}
					// Returning true consumes the action so the default handling does not also
					// run; any other action falls through with false.
					return true;
				}
				return false;
			}  
		});
		myListviewAdapter = new MyListviewAdapter();
		mListView.setAdapter(myListviewAdapter);
	}

	/**
	 * Renders Lists with a view-holder pattern: each row is inflated once and its child views
	 * cached in PostItem through setTag, so a recycled convertView skips the findViewById lookups.
	 */
	class BookArticleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Lists.size();
		}

		@Override
		public Object getItem(int position) {
			return Lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PostItem postItem;
			if (convertView == null) {
				postItem = new PostItem();
				convertView = getLayoutInflater().inflate(R.layout.item_book_list, null);
				postItem.tv_book_name = (TextView) convertView.findViewById(R.id.tv_book_name);
				postItem.tv_book_introduce = (TextView) convertView.findViewById(R.id.tv_book_introduce);
				postItem.tv_book_price = (TextView) convertView.findViewById(R.id.tv_book_price);
				postItem.img_book = (ImageView) convertView.findViewById(R.id.img_book);
				convertView.setTag(postItem);
			} else {
				postItem = (PostItem) convertView.getTag();
			}
			postItem.tv_book_name.setText(Lists.get(position).getName());
			postItem.tv_book_introduce.setText(Lists.get(position).getSummary());
			postItem.tv_book_price.setText(Lists.get(position).getPrice());
			// Requires each book to carry at least one cover entry, since only the first cover's
			// image URL is loaded and get(0) on an empty list would throw.
			ImageLoader.getInstance().displayImage(Lists.get(position).getCover().get(0).getImg_url(), postItem.img_book,Options.getListOptions());
			// The listener is replaced on every bind so a recycled row opens the book at its
			// current position, not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SeekCardActivity.this, BookIntroduceActivity.class);
					intent.putExtra("book_id", Lists.get(position).getId());
					// Request code 1001 tags the result coming back from BookIntroduceActivity.
					startActivityForResult(intent, 1001);
				}
			});
			return convertView;
		}

		class PostItem {
			TextView tv_book_name;// 书名
			TextView tv_book_introduce;// 介绍
			TextView tv_book_price;// 价格
			ImageView img_book;// 图片
		}
	}

	/**
	 * Requests the current page of book results for keyword. loadMode selects replace or append, as in
	 * getDisk_Search.
	 */
	public void getBook_Search(String keyword) {
		// false leaves the library's default socket factory in place; 80 and 443 are the HTTP and
		// HTTPS ports.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("keyword", keyword);
		client.get("https://app.platform.example/index.php?s=/api2/book/search", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The indicator is completed whatever the outcome, so a failed pull can be repeated.
				sv.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("topicpostlist", response.toString());
				Gson gson = new Gson();
				// The body is parsed twice: into ReturnData only to read the code, then into
				// GetBookSearch for the items.
				ReturnData responseJson = gson.fromJson(response.toString(), ReturnData.class);
				// Lists changes only when the body's code is 200.
				if (responseJson.getCode() == 200) {
					GetBookSearch getBookSearch = gson.fromJson(response.toString(), GetBookSearch.class);
					// Example: a first search returning 10 books leaves Lists at 10; a pull-up
					// returning 10 more grows it to 20.
					if (loadMode == 1) {
						Lists.clear();
						Lists.addAll(getBookSearch.getData());
					} else if (loadMode == 2) {
						Lists.addAll(getBookSearch.getData());
					}
				}
			}
		});
	}

	/**
	 * Searches the current user's disk entries by title on the current page. loadMode 1 clears
	 * list_folders first, loadMode 2 appends, and any other value leaves it unchanged.
	 */
	public void getDisk_Search(String title) {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("title", title);
		params.put("page", page);
		client.get("https://app.platform.example/index.php?s=/api2/disk/search", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The indicator is completed whatever the outcome, so a failed pull can be repeated.
				sv.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Gson gson = new Gson();
				Log.e("aaa", response.toString());
				// Same two-stage parse as getBook_Search: ReturnData for the code, then
				// GetDataSearch for the rows.
				ReturnData data = gson.fromJson(response.toString(), ReturnData.class);
				if (data.getCode() == 200) {
					GetDataSearch getDataSearch = gson.fromJson(response.toString(), GetDataSearch.class);
					// Example: a search returning 8 entries sets list_folders to 8; a later
					// pull-up for page 2 returning 8 more gives 16, while a pull-down resets it to
					// page 1's 8.
					if (loadMode == 1) {
						list_folders.clear();
						list_folders.addAll(getDataSearch.getData());
					} else if (loadMode == 2) {
						list_folders.addAll(getDataSearch.getData());
					}
					// The adapter is told about the change only for code 200, after list_folders
					// has been updated, so the redraw sees the new size.
					myListviewAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Binds list_folders rows to item_file_name views, reusing row views through ViewHolder tags.
	 */
	public class MyListviewAdapter extends BaseAdapter {
		class ViewHolder {
			TextView tv_name;
			CheckBox btn_status;
			ImageView img_icon;
			LinearLayout ll_status;
		}

		@Override
		public int getCount() {
			return list_folders.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with the parent and false applies the row's layout params without
				// attaching it, which the ListView does itself.
				convertView = LayoutInflater.from(SeekCardActivity.this).inflate(R.layout.item_file_name, parent, false);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.btn_status = (CheckBox) convertView.findViewById(R.id.btn_status);
				holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GetDataSearch.Data data = list_folders.get(position);
			// The status area with its checkbox is hidden for every search result row.
			holder.ll_status.setVisibility(View.GONE);
			holder.tv_name.setText(data.getTitle());
			ImageLoader.getInstance().displayImage(data.getCover(), holder.img_icon, Options.getListOptions());
			// The listener captures this row's data and is rebound on each getView, so recycled
			// rows open the right entry.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), DataDetailsActivity.class);
					// The entry id is held as a string and sent as an int; a non-numeric id makes
					// parseInt throw NumberFormatException on tap.
					intent.putExtra("id", Integer.parseInt(data.getId()));
					intent.putExtra("title", data.getTitle());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
