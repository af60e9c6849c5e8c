/*
 * Builds a home screen from five server feeds: a banner carousel, hot articles, book categories, a
 * book shelf and recommended material. initView finds the views, attaches adapters and listeners,
 * and then sends one asynchronous GET per section. Each success callback parses the JSON with Gson
 * and checks ReturnData's code for 200. It then replaces one shared backing list and refreshes
 * that list's adapter; banners instead rebuild the carousel. Item clicks index into the same lists
 * the adapters draw from. A barcode scan is started for a result, and the scanned code is posted
 * to a QR login endpoint while a loading dialog is shown.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetBookAssort;
import com.hg707.platform.gson.GetHomeBannerList;
import com.hg707.platform.gson.GetHomeBookList;
import com.hg707.platform.gson.GetHotArticle;
import com.hg707.platform.gson.GetRecommAttach;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.CommonUtils;
import com.hg707.platform.view.CustomDialog;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.MyListenerScrollView;
import com.hg707.platform.view.NoScrollGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.widget.lib.ADInfo;
import com.widget.lib.CycleViewPager;
import com.widget.lib.ViewFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Serves as its own click and scroll listener: onClick dispatches on the tapped view's id, and
 * onScroll recolours the title bar.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, MyListenerScrollView.OnScrollListener {
	private NoScrollGridView gv_book_classify;//书籍分类
	private ListViewForScrollView lv_recommend_data;//推荐资料
	private ListViewForScrollView lv_hot_message;//热点咨询
	private BookClassifyAdapter bookClassifyAdapter;
	private HotMessageAdapter hotMessageAdapter;
	private RecommendDataAdapter recommendDataAdapter;
	private CycleViewPager cycleViewPager;
	private TextView tv_seekall;
	private View homeview;
	private RelativeLayout rl_me;
	private RelativeLayout rl_barcode;
	private RelativeLayout rl_hot_message;
	private RelativeLayout rl_refined_book;
	private RelativeLayout rl_recommend_data;
	private RelativeLayout rl_title;
	private MainActivity mainActivity;
	private MyListenerScrollView sv;
	/**
	 * Banner entries from the last successful banner response; carousel clicks read their type,
	 * url and title from here by position.
	 */
	private List<GetHomeBannerList.Data> list_home_banner = new ArrayList<>();
	/**
	 * Carousel pages built by initialize, which adds one extra image at each end of the banner
	 * images for the wrap-around.
	 */
	private List<ImageView> views = new ArrayList<>();
	private List<ADInfo> infos = new ArrayList<>();
	/**
	 * Backing list of HotMessageAdapter; the hot-article item click indexes into it by position.
	 */
	private List<GetHotArticle.Data> list_hot = new ArrayList<>();
	/**
	 * Backing list of BookClassifyAdapter and of its grid's item click.
	 */
	private List<GetBookAssort.Data> list_book_assort = new ArrayList<>();
	/**
	 * Backing list of BookRackAdapter; each shelf cell's own click listener reads the book id from
	 * it.
	 */
	private List<GetHomeBookList.Data> list_book_list = new ArrayList<>();
	/**
	 * Backing list of RecommendDataAdapter and of its list's item click.
	 */
	private List<GetRecommAttach.Data> list_attach = new ArrayList<>();
	private BookRackAdapter bookRackAdapter;
	private NoScrollGridView gv_book;//书柜
	/**
	 * Shared by most of the navigation handlers, each of which assigns a new Intent before
	 * starting an activity.
	 */
	private Intent intent;
	/**
	 * Set by openLoading and dismissed by the QR login callbacks.
	 */
	private CustomDialog customDialog;
	/**
	 * Stays null until the host calls setOnButtonClick; the section header taps do nothing until
	 * then.
	 */
	private OnButtonClick onButtonClick;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment framework attaches the returned
		// view itself.
		homeview=inflater.inflate(R.layout.fragment_home, container, false);
		initView(homeview);
		// The cast throws ClassCastException if the host is not MainActivity. mainActivity is set
		// after initView, which is enough because it is only read when rl_me is tapped.
		mainActivity=(MainActivity)getActivity();
		return homeview;
	}

	private void initView(View view) {
		// The missing-network warning is only a toast; every request below is still sent.
		if(!CommonUtils.isNetworkAvailable(getActivity())){
			Toast.makeText(getActivity(),"请检查您的网络连接！",Toast.LENGTH_SHORT).show();
		}
		tv_seekall=(TextView)view.findViewById(R.id.tv_seekall);
		tv_seekall.setOnClickListener(this);
		rl_barcode=(RelativeLayout)view.findViewById(R.id.rl_barcode);
		rl_barcode.setOnClickListener(this);
		rl_me=(RelativeLayout)view.findViewById(R.id.rl_me);
		rl_me.setOnClickListener(this);
		sv=(MyListenerScrollView)view.findViewById(R.id.sv);
		sv.setOnScrollListener(this);
		// The starting offset of 20 is below the threshold of 30 in onScroll.
		sv.smoothScrollTo(0, 20);
		rl_title=(RelativeLayout)view.findViewById(R.id.rl_title);
		// The carousel is a framework fragment in the activity's layout, so it is found through
		// the activity's fragment manager. The banner callback passes the banner list to
		// initialize, which needs this reference.
		cycleViewPager = (CycleViewPager)getActivity().getFragmentManager().findFragmentById(R.id.home_fragment_viewpager);
		getBannerList();
		rl_hot_message=(RelativeLayout)view.findViewById(R.id.rl_hot_message);
		rl_hot_message.setOnClickListener(this);
		rl_refined_book=(RelativeLayout)view.findViewById(R.id.rl_refined_book);
		rl_refined_book.setOnClickListener(this);
		rl_recommend_data=(RelativeLayout)view.findViewById(R.id.rl_recommend_data);
		rl_recommend_data.setOnClickListener(this);
		lv_hot_message= (ListViewForScrollView) view.findViewById(R.id.lv_hot_message);
		lv_hot_message.setFocusable(false);
		hotMessageAdapter=new HotMessageAdapter();
		lv_hot_message.setAdapter(hotMessageAdapter);
		lv_hot_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent=new Intent(getActivity(),ArtileActivity.class);
				Bundle bundle=new Bundle();
				// The position maps to list_hot because HotMessageAdapter draws its rows from the
				// same list.
				bundle.putSerializable("id", list_hot.get(position).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		getHotArticle();
		bookClassifyAdapter=new BookClassifyAdapter();
		gv_book_classify=(NoScrollGridView)view.findViewById(R.id.gv_book_classify);
		gv_book_classify.setAdapter(bookClassifyAdapter);
		gv_book_classify.setFocusable(false);
		gv_book_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent=new Intent(getActivity(),BookClassifyActivity.class);
				// The category id and title are sent as extras to BookClassifyActivity.
				intent.putExtra("id",list_book_assort.get(position).getId());
				intent.putExtra("title",list_book_assort.get(position).getTitle());
				startActivity(intent);
			}
		});
		getBookAssort();
		bookRackAdapter=new BookRackAdapter();
		gv_book=(NoScrollGridView)view.findViewById(R.id.gv_book);
		gv_book.setAdapter(bookRackAdapter);
		gv_book.setFocusable(false);
		// The shelf grid has no item listener; each cell gets its own click listener in
		// BookRackAdapter.getView.
		getBookList();
		recommendDataAdapter=new RecommendDataAdapter();
		lv_recommend_data= (ListViewForScrollView) view.findViewById(R.id.lv_recommend_data);
		lv_recommend_data.setAdapter(recommendDataAdapter);
		lv_recommend_data.setFocusable(false);
		lv_recommend_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent=new Intent(getActivity(),DataDetailsActivity.class);
				intent.putExtra("id",list_attach.get(position).getId());
				intent.putExtra("title",list_attach.get(position).getTitle());
				startActivity(intent);
			}
		});
		getRecommendData();
	}

	@Override
	public void onScroll(int scrollY) {
		// A scrollY of 29 leaves the title bar transparent, and from 30 upward it gets the main
		// background drawable.
		if(scrollY>=30){
			rl_title.setBackground(getResources().getDrawable(R.drawable.main_background));
		}else{
			rl_title.setBackground(getResources().getDrawable(R.color.tabTransparent));
		}
	}

	/**
	 * View holder shared by all four adapters. Each adapter fills only the fields its row layout
	 * has, and the other fields stay null.
	 */
	class PostItem {
		TextView item_title;
		ImageView img_main;
		ImageView img_book;
		TextView tv_book_name;
		ImageView right_image;
		TextView item_source;
		TextView comment_count;
		TextView publish_time;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_seekall:
				// A user id of -1 is treated as not logged in, so the user is sent to
				// LoginActivity instead.
				if(CINAPP.getInstance().getUserId()!=-1){
					startActivity(new Intent(getActivity(),SeekAllContentActivity.class));
				}else{
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}
				break;
			case R.id.rl_barcode:
				if(CINAPP.getInstance().getUserId()!=-1){
					Intent intent = new Intent();
					intent.setClass(getActivity(),CaptureActivity.class);
					// The request code 9999 is the one onActivityResult matches when it posts the
					// scan result to the QR login.
					intent.putExtra("type", 2);
					startActivityForResult(intent, 9999);
				}else{
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}
				break;
			case R.id.rl_me:
				// Asks the host MainActivity to show its menu.
				mainActivity.showMenu();
				break;
			case R.id.rl_hot_message:
				// The section headers are forwarded to the host's listener, which switches to the
				// section's tab. With no listener set, the click is ignored.
				if(onButtonClick!=null){
					onButtonClick.onClick(rl_hot_message);
				}
				break;
			case R.id.rl_refined_book:
				if(onButtonClick!=null){
					onButtonClick.onClick(rl_refined_book);
				}
				break;
			case R.id.rl_recommend_data:
				if(onButtonClick!=null){
					onButtonClick.onClick(rl_recommend_data);
				}
				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scan request is handled. The 1001 result from BookIntroduceActivity, started
		// from the shelf, falls through with no action.
		if(requestCode==9999){
			if(data!=null){
				if(data!=null){
					// The loading dialog must exist before the request is sent, because the
					// response callbacks of postQrloginLogin dismiss customDialog.
					openLoading();
					postQrloginLogin(data.getStringExtra("result"));
				}
			}
		}
	}
	//获取焦点图
	public void getBannerList(){
		// Each request uses its own client. The onStart, onFinish and onFailure overrides only
		// call super, so a failed request leaves the current banners in place.
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.get("https://app.bookhub.example/index.php?s=/api2/article/banner_list", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The banner views need the screen, which is gone once the user has left it.
				if(getActivity()==null){
					return;
				}
				Log.e("topicpostlist",response.toString());
				Gson gson=new Gson();
				// The response is parsed once into ReturnData just to read the code. The full
				// model is parsed only when the code is 200, and any other code leaves the old
				// data in place.
				ReturnData returnData=gson.fromJson(response.toString(),ReturnData.class);
				if(returnData.getCode()==200){
					GetHomeBannerList getHomeBannerList=gson.fromJson(response.toString(),GetHomeBannerList.class);
					// Replaces the earlier list. list_home_banner is what banner clicks index into.
					list_home_banner.clear();
					list_home_banner.addAll(getHomeBannerList.getData());
					initialize(getHomeBannerList.getData());
				}
			}
		});
	}

	/**
	 * 初始化图片轮播数据
	 */
	private void initialize(List<GetHomeBannerList.Data> data) {
		// Reads the first and last entries of infos, so with no banner the carousel is left
		// empty. Called from the banner request callback with the freshly parsed list.
		if(data.isEmpty()){
			return;
		}
		ADInfo info;
		infos.clear();
		// Turns each banner's cover image url into an ADInfo with an indexed label, keeping the
		// server's order.
		for(int i = 0; i < data.size(); i++){
			info = new ADInfo();
			info.setUrl(data.get(i).getCover().getImg_url());
			info.setContent("图片"+i);
			infos.add(info);
		}
		// Builds the pages as the last image, then every image, then the first. With banners A, B
		// and C, views becomes C, A, B, C, A, five pages for three banners; a single banner A
		// gives A, A, A.
		views.clear();
		views.add(ViewFactory.getImageView(getActivity(),infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(),infos.get(i).getUrl()));
		}
		views.add(ViewFactory.getImageView(getActivity(),infos.get(0).getUrl()));
		// Two or more banners turn on looping and auto-rotation. One banner hides the indicator
		// and turns off swiping, looping and rotation.
		if(data.size()>1){
			cycleViewPager.setCycle(true);//设置是否循环播放
			cycleViewPager.setWheel(true);//设置是否轮播
		}else{
			//只有一张或没有  不循环不轮播
			cycleViewPager.indicatorLayout.setVisibility(View.GONE);//不显示indicator
			cycleViewPager.setScrollable(false);//设置是否能滑动
			cycleViewPager.setCycle(false);//设置是否循环播放
			cycleViewPager.setWheel(false);//设置是否轮播
		}
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		//设置轮播时间
		cycleViewPager.setTime(5000);
		cycleViewPager.setIndicatorCenter();//设置indicator位置
	}
	/**
	 * 轮播图点击监听
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {
			// Clicks act only while the pager cycles, which initialize turns on only for two or
			// more banners.
			if (cycleViewPager.isCycle()) {
				// The banner type chooses the destination, and getUrl supplies the target. Types
				// 1, 2, 7 and 8 parse it as an int id with Integer.parseInt, which throws
				// NumberFormatException on non-digits. Type 3 passes it as a media id, types 4 to
				// 6 append it to a detail page path, and type 9 opens it as a full address. Any
				// other type does nothing.
				int type=list_home_banner.get(position).getType();
				Bundle bundle=new Bundle();
				switch (type){
					case 1:
						intent = new Intent(getActivity(),ArtileActivity.class);
						bundle.putSerializable("id", Integer.parseInt(list_home_banner.get(position).getUrl()));
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 2:
						intent=new Intent(getActivity(),PostInfoActivity.class);
						bundle.putSerializable("post",Integer.parseInt(list_home_banner.get(position).getUrl()));
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 3:
						intent=new Intent(getActivity(),DingYueListActivity.class);
						intent.putExtra("media_id",list_home_banner.get(position).getUrl());
						intent.putExtra("isFocus",0);
						startActivity(intent);
						break;
					case 4:
						intent=new Intent(getActivity(),WebsActivity2.class);
						bundle.putSerializable("url","http://app.bookhub.example/index.php/Home/Animate/detail/id/"+list_home_banner.get(position).getUrl());
						bundle.putSerializable("title",list_home_banner.get(position).getTitle());
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 5:
						intent=new Intent(getActivity(),WebsActivity2.class);
						bundle.putSerializable("url","http://app.bookhub.example/index.php/Home/Proff/detail/id/"+list_home_banner.get(position).getUrl());
						bundle.putSerializable("title",list_home_banner.get(position).getTitle());
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 6:
						intent=new Intent(getActivity(),WebsActivity2.class);
						bundle.putSerializable("url","http://app.bookhub.example/index.php/Home/Company/detail/id/"+list_home_banner.get(position).getUrl());
						bundle.putSerializable("title",list_home_banner.get(position).getTitle());
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 7:
						intent = new Intent(getActivity(),DataDetailsActivity.class);
						intent.putExtra("id",Integer.parseInt(list_home_banner.get(position).getUrl()));
						intent.putExtra("title",list_home_banner.get(position).getTitle());
						startActivity(intent);
						break;
					case 8:
						intent = new Intent();
						intent.setClass(getActivity(), BookIntroduceActivity.class);
						intent.putExtra("book_id", Integer.parseInt(list_home_banner.get(position).getUrl()));
						startActivity(intent);
						break;
					case 9:
						intent=new Intent(getActivity(),WebsActivity2.class);
						bundle.putSerializable("url", list_home_banner.get(position).getUrl());
						bundle.putSerializable("title",list_home_banner.get(position).getTitle());
						intent.putExtras(bundle);
						startActivity(intent);
						break;
				}
			}
		}
	};
	//获取热点
	public void getHotArticle(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Asks the server for three hot articles.
		params.put("size",3);
		client.get("https://app.bookhub.example/index.php?s=/api2/article/hot_article", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("topicpostlist",response.toString());
				Gson gson=new Gson();
				ReturnData returnData=gson.fromJson(response.toString(),ReturnData.class);
				if(returnData.getCode()==200){
					GetHotArticle getHotArticle=gson.fromJson(response.toString(),GetHotArticle.class);
					// Replaces rather than appends, so a repeated call does not duplicate rows;
					// notifyDataSetChanged then redraws the list from list_hot.
					list_hot.clear();
					list_hot.addAll(getHotArticle.getData());
					hotMessageAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	//获取图书类型
	public void getBookAssort(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Asks the server for four book categories.
		params.put("size",4);
		client.get("https://app.bookhub.example/index.php?s=/api2/book/book_assort", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("topicpostlist",response.toString());
				Gson gson=new Gson();
				ReturnData returnData=gson.fromJson(response.toString(),ReturnData.class);
				if(returnData.getCode()==200){
					GetBookAssort getBookAssort=gson.fromJson(response.toString(),GetBookAssort.class);
					// Replacing the list and then notifying the adapter keeps grid positions in
					// step with the item click's lookups.
					list_book_assort.clear();
					list_book_assort.addAll(getBookAssort.getData());
					bookClassifyAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	public class HotMessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows list_hot directly, so it changes as soon as the callback replaces
			// the list and notifies.
			return list_hot.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the article; the click handlers read list_hot
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PostItem postItem = null;
			// Inflates and builds a holder only when there is no recycled row, and otherwise
			// reuses the holder stored in the view's tag.
			if (convertView == null) {
				postItem = new PostItem();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_topic_article, null);
				postItem.item_title = (TextView) convertView.findViewById(R.id.item_title);
				postItem.item_source = (TextView) convertView.findViewById(R.id.item_source);
				postItem.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
				postItem.publish_time=(TextView)convertView.findViewById(R.id.publish_time);
				postItem.right_image=(ImageView)convertView.findViewById(R.id.right_image);
				convertView.setTag(postItem);
			} else {
				postItem = (PostItem) convertView.getTag();
			}
			GetHotArticle.Data data=list_hot.get(position);
			postItem.item_title.setText(data.getTitle());
			postItem.item_source.setText(data.getCreator());
			postItem.comment_count.setText("评论："+data.getComment_total());
			// create_time is in seconds, so appending "000" gives milliseconds: a value of 12
			// becomes 12000. Long.parseLong throws if the field is not all digits. The pattern
			// gives month-day hour:minute in the default time zone.
			postItem.publish_time.setText(new SimpleDateFormat("MM-dd HH:mm").format(Long.parseLong(data.getCreate_time()+"000")));
			// Only the first cover is shown; an article without covers shows no picture.
			ImageLoader.getInstance().displayImage(data.getCover().isEmpty() ? null : data.getCover().get(0).getImg_url(), postItem.right_image, Options.getListOptions());
			return convertView;
		}
	}
	public class BookClassifyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_book_assort.size();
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
			PostItem postItem = null;
			if (convertView == null) {
				postItem = new PostItem();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_book_classify_img, null);
				postItem.img_main = (ImageView) convertView.findViewById(R.id.img_main);
				convertView.setTag(postItem);
			} else {
				postItem = (PostItem) convertView.getTag();
			}
			// Only the category's cover image is shown, with no text.
			ImageLoader.getInstance().displayImage(list_book_assort.get(position).getCover().getImg_url(), postItem.img_main, Options.getListOptions());
			return convertView;
		}
	}
	//获取推荐图书
	public void getBookList(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Asks the server for six books for the shelf.
		params.put("size",6);
		client.get("https://app.bookhub.example/index.php?s=/api2/book/book_list", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("topicpostlist",response.toString());
				Gson gson=new Gson();
				ReturnData returnData=gson.fromJson(response.toString(),ReturnData.class);
				if(returnData.getCode()==200){
					GetHomeBookList getHomeBookList=gson.fromJson(response.toString(),GetHomeBookList.class);
					list_book_list.clear();
					list_book_list.addAll(getHomeBookList.getData());
					bookRackAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	public class BookRackAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_book_list.size();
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
			PostItem postItem = null;
			if (convertView == null) {
				postItem = new PostItem();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_grid_book_rack, null);
				postItem.tv_book_name=(TextView)convertView.findViewById(R.id.tv_bookname);
				postItem.img_book = (ImageView) convertView.findViewById(R.id.img_book);
				convertView.setTag(postItem);
			} else {
				postItem = (PostItem) convertView.getTag();
			}
			// Fills the book's name and cover into the recycled or new cell.
			postItem.tv_book_name.setText(list_book_list.get(position).getName());
			ImageLoader.getInstance().displayImage(list_book_list.get(position).getCover().getImg_url(), postItem.img_book, Options.getListOptions());
			// A new listener is set on each bind, replacing the one from the row's earlier
			// position. The click therefore reads the book at the position currently shown.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getActivity(), BookIntroduceActivity.class);
					intent.putExtra("book_id",list_book_list.get(position).getId());
					// Started for result with request code 1001, which onActivityResult does not
					// handle.
					startActivityForResult(intent, 1001);
				}
			});
			return convertView;
		}
	}
	public class RecommendDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows list_attach, which getRecommendData replaces.
			return list_attach.size();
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
			PostItem postItem = null;
			if (convertView == null) {
				postItem = new PostItem();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_recommend_data, null);
				postItem.item_title = (TextView) convertView.findViewById(R.id.item_title);
				postItem.item_source = (TextView) convertView.findViewById(R.id.item_source);
				postItem.publish_time=(TextView)convertView.findViewById(R.id.publish_time);
				postItem.right_image=(ImageView)convertView.findViewById(R.id.right_image);
				convertView.setTag(postItem);
			} else {
				postItem = (PostItem) convertView.getTag();
			}
			GetRecommAttach.Data data=list_attach.get(position);
			postItem.item_title.setText(data.getTitle());
			ImageLoader.getInstance().displayImage(data.getCover().getImg_url(), postItem.right_image, Options.getListOptions());
			postItem.item_source.setText(data.getUsername());
			// ctime gets the same seconds-to-milliseconds step as create_time in
			// HotMessageAdapter: a value of 7 becomes 7000 before formatting.
			postItem.publish_time.setText(new SimpleDateFormat("MM-dd HH:mm").format(Long.parseLong(data.getCtime()+"000")));
			return convertView;
		}
	}
	//获取推荐资料
	public void getRecommendData(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Asks the server for three recommended items.
		params.put("size",3);
		client.get("https://app.bookhub.example/index.php?s=/api2/attach/recomm_attach", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("topicpostlist",response.toString());
				Gson gson=new Gson();
				ReturnData returnData=gson.fromJson(response.toString(),ReturnData.class);
				if(returnData.getCode()==200){
					GetRecommAttach getRecommAttach=gson.fromJson(response.toString(),GetRecommAttach.class);
					// Replaces the previous items so that positions in lv_recommend_data's click
					// handler match the rows shown.
					list_attach.clear();
					list_attach.addAll(getRecommAttach.getData());
					recommendDataAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	private void postQrloginLogin(String code){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams sendparams = new RequestParams();
		// Sends the logged-in user's token with the scanned code from the capture screen.
		sendparams.put("token", CINAPP.getInstance().getToken());
		sendparams.put("code", code);
		Log.e("aaa","////code=="+code);
		client.post("https://app.bookhub.example/index.php?s=/api2/Qrlogin/login", sendparams, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// A screen already closed has nothing to show; otherwise the dialog closes.
				if(getActivity()==null){
					return;
				}
				Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
				customDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The JSON-error failure hands off to the string overload, so both failure forms
				// show the same toast and close the dialog. The (String) cast picks that overload
				// for the null argument.
				onFailure(statusCode, headers, (String) null, throwable);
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
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if(getActivity()==null){
					return;
				}
				Gson gson=new Gson();
				ReturnData returnData=gson.fromJson(response.toString(),ReturnData.class);
				Log.e("aaa",response.toString());
				// Both branches show the server's message and close the dialog; the code only
				// chooses between two identical outcomes.
				if(returnData.getCode()==200){
					Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
					customDialog.dismiss();
				}else{
					Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
					customDialog.dismiss();
				}
			}
		});
	}
	/**
	 * 加载动画
	 */
	public void openLoading(){
		// Creates a new dialog on every call and replaces any earlier reference.
		customDialog=new CustomDialog(getActivity(),"加载中...");
		// A tap outside does not close the dialog, so it stays until a QR login callback dismisses
		// it.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}

	public OnButtonClick getOnButtonClick() {
		return onButtonClick;
	}

	/**
	 * Called by the host to receive the section header taps; passing null turns those taps off
	 * again.
	 */
	public void setOnButtonClick(OnButtonClick onButtonClick) {
		this.onButtonClick = onButtonClick;
	}

	//自定义接口
	public interface OnButtonClick{
		/**
		 * Receives the header view that was tapped: rl_hot_message, rl_refined_book or rl_recommend_data.
		 */
		public void onClick(View v);
	}
}
