/*
 * Lists the books of one category page by page in a pull-to-refresh scroll view. The category id
 * and title come from the launching intent. getBookAssort requests the page held in the shared
 * page field, and the refresh listeners move that field before each request. Successful replies
 * reset or extend Lists and refresh BookArticleAdapter; failures step page back, and tapping a row
 * opens that book's introduction.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetAssortBooklist;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BookClassifyActivity extends BaseActivity {
	private String id;
	private String title;
	private TextView title_txt;
	private PullToRefreshScrollView sv;
	private ListView list_view;
	/**
	 * Backing data for BookArticleAdapter, cleared and extended only in the response handler.
	 */
	private List<GetAssortBooklist.Data> Lists = new ArrayList<GetAssortBooklist.Data>();
	private BookArticleAdapter bookArticleAdapter;
	/**
	 * 1-based page of the latest request, shared by both refresh directions and the response
	 * handlers.
	 */
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_classify);
		id=getIntent().getStringExtra("id");
		title=getIntent().getStringExtra("title");
		init();
	}

	private void init() {
		title_txt=(TextView) findViewById(R.id.title_txt);
		title_txt.setText(title);
		sv=(PullToRefreshScrollView)findViewById(R.id.sv);
		// BOTH enables pull-down to reload from the start and pull-up to load the next page.
		sv.setMode(PullToRefreshBase.Mode.BOTH);
		sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The page is reset before fetching; page 1's reply replaces the rows instead of
				// appending duplicates.
				page=1;
				getBookAssort();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Advanced before the request: at page 2 a pull-up asks for page 3, and if that
				// fails the handlers set it back to 2.
				page++;
				getBookAssort();
			}
		});
		list_view=(ListView)findViewById(R.id.lv_book_class);
		bookArticleAdapter=new BookArticleAdapter();
		list_view.setAdapter(bookArticleAdapter);
		// Initial load of page 1, made without a refresh gesture.
		getBookAssort();
	}
	public void getBookAssort(){
		// A GET with the category id and current page as query parameters.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("assort_id", id);
		params.put("page", page);
		client.get("https://app.portal.example/index.php?s=/api2/book/assort_booklist",params,new JsonHttpResponseHandler(){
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
				super.onFailure(statusCode, headers, responseString, throwable);
				// The refresh ends and the next pull asks for the failed page again.
				sv.onRefreshComplete();
				page--;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				sv.onRefreshComplete();
				page--;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("topicpostlist",response.toString());
				Gson gson=new Gson();
				// Parsed first as ReturnData only to read the status code; the book list is parsed
				// only when the code is 200.
				ReturnData returnData=gson.fromJson(response.toString(), ReturnData.class);
				if(returnData.getCode()==200){
					GetAssortBooklist getAssortBooklist=gson.fromJson(response.toString(), GetAssortBooklist.class);
					// Pages are concatenated in request order; page 1 starts fresh.
					if(page==1){
						Lists.clear();
					}
					// An empty page adds nothing but still ends the refresh, and page is not
					// stepped back in that case.
					Lists.addAll(getAssortBooklist.getData());
					bookArticleAdapter.notifyDataSetChanged();
					sv.onRefreshComplete();
				}else{
					sv.onRefreshComplete();
					// A non-200 code is handled like a network failure: the refresh ends and page
					// steps back.
					page--;
				}
			}
		});

	}
	/**
	 * Reads Lists directly and sizes itself from it, so each change to Lists needs
	 * notifyDataSetChanged afterwards.
	 */
	class BookArticleAdapter extends BaseAdapter{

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// View holder pattern: child views are looked up once per inflated row and reused
			// through the view's tag.
			PostItem postItem=null;
			if(convertView==null){
				postItem = new PostItem();
				convertView = getLayoutInflater().inflate(R.layout.item_book_list,null);
				postItem.tv_book_name= (TextView) convertView.findViewById(R.id.tv_book_name);
				postItem.tv_book_introduce= (TextView) convertView.findViewById(R.id.tv_book_introduce);
				postItem.tv_book_price= (TextView) convertView.findViewById(R.id.tv_book_price);
				postItem.img_book= (ImageView) convertView.findViewById(R.id.img_book);
				convertView.setTag(postItem);
			}else{
				postItem = (PostItem) convertView.getTag();
			}
			postItem.tv_book_name.setText(Lists.get(position).getName());
			postItem.tv_book_introduce.setText(Lists.get(position).getSummary());
			postItem.tv_book_price.setText(Lists.get(position).getPrice());
			// Every item needs a cover, since getCover() is dereferenced without a check.
			ImageLoader.getInstance().displayImage(Lists.get(position).getCover().getImg_url(),postItem.img_book,Options.getListOptions());
			// Set on every bind so that a recycled row opens the book now at this position, not
			// the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getApplicationContext(), BookIntroduceActivity.class);
					intent.putExtra("book_id", Lists.get(position).getId());
					// Opens the book introduction with request code 1001, passing the id as
					// "book_id".
					startActivityForResult(intent,1001);
				}
			});
			return convertView;
		}

		/**
		 * Holds one row's views.
		 */
		class PostItem{
			TextView tv_book_name;
			TextView tv_book_introduce;
			TextView tv_book_price;
			ImageView img_book;
		}
	}
}
