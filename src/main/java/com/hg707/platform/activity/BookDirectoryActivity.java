/*
 * Shows a book's table of contents and opens a chapter in the reader. Two parallel lists hold
 * chapter ids (mid_lists) and titles (title_lists). Both start with two fixed front entries whose
 * id is 0 and then take the chapters from the book_menu request in server order. BookMenuAdapter
 * renders titles by the same positions and marks later entries with a lock when the book is not
 * bought. Choosing a row passes the book details from the launching intent on to
 * BookContentActivity and closes this screen.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetBook_Menu;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Description: 书籍目录
 */
public class BookDirectoryActivity extends BaseActivity  {
    /**
     * Book id from the "bid" extra, 0 if absent, sent with the user id to the menu request.
     */
    private int bid;
	/**
	 * Index-aligned with mid_lists: row n shows title_lists.get(n) and opens chapter
	 * mid_lists.get(n).
	 */
	private List<String> title_lists=new ArrayList<String>();
	private ListView lv_content;
	private BookMenuAdapter bookMenuAdapter;
	private CustomDialog customDialog;
    /**
     * 0 means not bought; it decides the lock icons here and is forwarded to the reader.
     */
    private int is_bought;
	private List<Integer> mid_lists=new ArrayList<Integer>();
	private Intent intent;
    private int book_userid;
    private String bookname;
    private String bookuser;
    private String booktime;
    private String image_main;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_directory);
		// The loading dialog is shown before the menu request. It is dismissed when the server
		// returns at least one chapter, or with a message when the request fails.
		openLoading();
		bid = this.getIntent().getIntExtra("bid", 0);
        is_bought=this.getIntent().getIntExtra("is_bought",0);
        image_main = this.getIntent().getStringExtra("image_main");
        bookname = this.getIntent().getStringExtra("bookname");
        bookuser = this.getIntent().getStringExtra("bookuser");
        is_bought = this.getIntent().getIntExtra("is_bought",0);
        book_userid = this.getIntent().getIntExtra("book_userid",0);
        booktime = this.getIntent().getStringExtra("booktime");
		this.setResult(333, intent);
		init();
    }

	private void init() {
		lv_content=(ListView)findViewById(R.id.lv_content);
		bookMenuAdapter=new BookMenuAdapter();
		lv_content.setAdapter(bookMenuAdapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Forwards both the chapter id and the row position; the two front entries send
				// mid 0.
				intent=new Intent(BookDirectoryActivity.this, BookContentActivity.class);
				intent.putExtra("bid", bid);
				intent.putExtra("is_bought", is_bought);
				intent.putExtra("mid", mid_lists.get(position));
				intent.putExtra("position", position);
				intent.putExtra("image_main", image_main);
				intent.putExtra("bookname", bookname);
				intent.putExtra("bookuser", bookuser);
				intent.putExtra("booktime", booktime);
				intent.putExtra("book_userid", book_userid);
				startActivityForResult(intent, 333);
				// The directory closes right after starting the reader.
				finish();
			}
		});
		// Two placeholder ids keep mid_lists aligned with the two fixed titles added next.
		mid_lists.add(0);
		mid_lists.add(0);
		title_lists.add("封面");
		title_lists.add("版权信息");
		// Runs after openLoading in onCreate; the response callbacks dismiss customDialog, which
		// would still be null if this ran first.
		getBookData();
	}
	
	/**
	 * 加载书籍信息Api
	 */
	public void getBookData(){
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		// Posted with the current user's id and the book id.
		params.put("uid", CINAPP.getInstance().getUserId());
        params.put("bid", bid);
		client.post("https://app.portal.example/index.php?s=/api2/book/book_menu",params,new JsonHttpResponseHandler(){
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
				// Both failure overloads dismiss the dialog and show the same network toast: this
				// one for plain-text bodies, the next for JSON error bodies.
				customDialog.dismiss();
				Toast.makeText(getApplicationContext(), "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				customDialog.dismiss();
				Toast.makeText(getApplicationContext(), "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("topicpostlist",response.toString());
				Gson gson=new Gson();
				// Only the status code is read here; the menu is parsed only when it is 200.
				ReturnData returnData=gson.fromJson(response.toString(), ReturnData.class);
				if(returnData.getCode()==200){
					GetBook_Menu getBook_Menu = gson.fromJson(response.toString(), GetBook_Menu.class);
					for (int i = 0; i < getBook_Menu.getData().size(); i++) {
						mid_lists.add(getBook_Menu.getData().get(i).getId());
						title_lists.add(getBook_Menu.getData().get(i).getTitle());
						// The adapter refresh and dialog dismissal happen once, after the last
						// chapter has been appended.
						if (i==getBook_Menu.getData().size()-1) {
							bookMenuAdapter.notifyDataSetChanged();
							customDialog.dismiss();
						}
					}
				}else{
					customDialog.dismiss();
					// Shows the server's message as returned.
					Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Creates a new dialog on each call; touching outside it does not close it.
	 */
	public void openLoading() {
		customDialog = new CustomDialog(this, "加载中...");
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}



	public class BookMenuAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return title_lists.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a chapter; callers read the two lists by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(BookDirectoryActivity.this.getApplicationContext())
						.inflate(R.layout.item_book_menu,parent,false );
				holder = new ViewHolder();
				holder.img_suo=(ImageView) convertView.findViewById(R.id.img_suo);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
            // Positions 0 and 1 are the fixed entries, so with is_bought 0 the first two chapters
            // at positions 2 and 3 stay open and the lock starts at position 4, the third chapter.
            // Visibility is set in both branches because rows are recycled.
            if (is_bought == 0 && position > 3) {
				holder.img_suo.setVisibility(View.VISIBLE);
            } else {
				holder.img_suo.setVisibility(View.GONE);
            }
			holder.tv_title.setText(title_lists.get(position));
			return convertView;
		}

		/**
		 * Holds one row's lock icon and title.
		 */
		public class ViewHolder {
			public ImageView img_suo;
			public TextView tv_title;
		}
	}
}
