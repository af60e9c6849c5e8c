/*
 * Shows one of four topic sections, chosen by the "type" argument: a discussion list that splits
 * pinned posts into their own list, a web page, a paged book list, or a paged expert list. init
 * finds the views and wires three pull-to-refresh scroll views to getData, getBookData and
 * getProffData. It attaches the adapters and makes only the chosen section visible. Each loader
 * sends a GET with tid, its own page counter and a page size of 10, then parses the JSON with Gson
 * and appends the result to a shared list. It then notifies that list's adapter and stops the
 * refresh indicator. The WebView serves matching requests from bundled assets and hands foreign
 * links to other apps.
 */
package com.hg707.platform.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetBookList;
import com.hg707.platform.gson.GetProffList;
import com.hg707.platform.gson.GetTopicArticleList;
import com.hg707.platform.gson.article.Response;
import com.hg707.platform.gson.post.Data;
import com.hg707.platform.utils.GetAssetsFiles;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TopicListFragment extends Fragment {
	/**
	 * The root view is kept across onCreateView calls and inflated only on the first one. That is
	 * why onDestroyView must detach it from its old parent before it can be returned again.
	 */
	private View view;

	/**
	 * Renders post times as month-day hour:minute for the discussion rows.
	 */
	final SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * posts holds ordinary posts and topPosts holds pinned posts. The two never share an item,
	 * because pinned ones are moved out of posts.
	 */
	private List<Data> posts = new ArrayList<Data>();
	private List<Data> topPosts = new ArrayList<Data>();
	private List<GetTopicArticleList.Data> articles = new ArrayList<GetTopicArticleList.Data>();
	/**
	 * Backs BookArticleAdapter. getBookData appends to it, and a pull down clears it.
	 */
	private List<GetBookList.Data> books = new ArrayList<GetBookList.Data>();
	/**
	 * Backs PostExpertsAdapter. getProffData appends to it, and a pull down clears it.
	 */
	private List<GetProffList.Data> proff_lists = new ArrayList<GetProffList.Data>();
	private PostAdapter postAdapter;
	private PostAdapter1 topPostAdapter;
	private PullToRefreshScrollView sv;
	private PullToRefreshScrollView sv2;
	private PullToRefreshScrollView sv3;
	private BookArticleAdapter bookArticleAdapter;
	/**
	 * Display options passed to ImageLoader for expert avatars and book covers.
	 */
	private DisplayImageOptions options;
	private PostExpertsAdapter expertAdapter;

	private ListViewForScrollView post;
	private ListViewForScrollView lv_post;
	private ListViewForScrollView lv_post_experts;
	private ListViewForScrollView lv_post_book;
	private WebView webview;
	private LinearLayout rl_wrapweb;

	/**
	 * Base address for the type 1 web page, with tid appended to the end. For example, tid 5 loads
	 * ".../tid/5".
	 */
	private String url = "https://app.site.example/index.php/Api2/topic/postList/display/1/topic_type/1/tid/";

	/**
	 * Selects the visible section: 0 discussion, 1 web page, 2 books, 3 experts.
	 */
	private int type = 0;
	/**
	 * Topic id, sent with every list request and appended to the web page address.
	 */
	private int tid = 0;
	/**
	 * These are 1-based page counters, one for each paged list: page for posts, bookPage for books
	 * and expertPage for experts.
	 */
	private int page = 1;
	private int bookPage = 1;
	private int expertPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init still runs on every call, so listeners and adapters are recreated and the first
		// load for the type is requested again. The lists and page counters keep their values, so
		// that request continues from the current page and appends to what is already held.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_topic_list, container,
					false);
		}
		Bundle args = getArguments();
		// A missing key reads as 0, which selects the discussion section.
		type = args.getInt("type");
		tid = args.getInt("tid");
		init(view);

		return view;
	}

	@Override
	public void onDestroyView() {
		Log.d("settingFrag", "destroyAccView");
		// A view that still has a parent cannot be added to a new container. Removing it here lets
		// the cached view be returned again on the next onCreateView.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
		super.onDestroyView();
	}


	/**
	 * Must run after the view is inflated and after type and tid are read, because the final
	 * switch uses both to start the first load.
	 */
	private void init(View view) {
		sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
		// BOTH enables pull down, which restarts from page 1, and pull up, which requests the next
		// page.
		sv.setMode(PullToRefreshBase.Mode.BOTH);
		sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulling down starts again from page 1. Both post lists are cleared first, and
				// their views told, so old pinned and ordinary posts are not mixed in with the new
				// ones.
				page = 1;
				posts.clear();
				topPosts.clear();
				topPostAdapter.notifyDataSetChanged();
				postAdapter.notifyDataSetChanged();
				getData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull up reuses the current page value, which the previous successful response
				// has already advanced.
				getData();
			}
		});

		post =(ListViewForScrollView) view.findViewById(R.id.post);
		lv_post =  (ListViewForScrollView) view.findViewById(R.id.lv_post);
		topPostAdapter = new PostAdapter1();
		post.setAdapter(topPostAdapter);
		postAdapter = new PostAdapter();
		lv_post.setAdapter(postAdapter);

		lv_post_book = (ListViewForScrollView) view.findViewById(R.id.lv_post_book);
		sv2 = (PullToRefreshScrollView) view.findViewById(R.id.sv2);
		sv2.setMode(PullToRefreshBase.Mode.BOTH);
		sv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Same restart pattern as the discussion list: reset the counter, empty the list,
				// tell the view, then reload.
				bookPage = 1;
				books.clear();
				bookArticleAdapter.notifyDataSetChanged();
				getBookData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getBookData();
			}
		});
		bookArticleAdapter = new BookArticleAdapter();
		lv_post_book.setAdapter(bookArticleAdapter);

		rl_wrapweb = (LinearLayout) view.findViewById(R.id.rl_wrapweb);
		webview = (WebView) view.findViewById(R.id.webview);
		initWebiew();
		
		lv_post_experts = (ListViewForScrollView) view.findViewById(R.id.lv_post_experts);
		sv3 = (PullToRefreshScrollView) view.findViewById(R.id.sv3);
		sv3.setMode(PullToRefreshBase.Mode.BOTH);
		sv3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Same restart pattern for the expert list, using its own counter and list.
				expertPage = 1;
				proff_lists.clear();
				expertAdapter.notifyDataSetChanged();
				getProffData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getProffData();
			}
		});
		expertAdapter = new PostExpertsAdapter();
		lv_post_experts.setAdapter(expertAdapter);

		// Exactly one of the four containers is made visible for each handled type. Any other
		// value matches no case, so no load starts and visibility stays as inflated.
		switch (type) {
			case 0:  //讨论专区
				getData();
				sv.setVisibility(View.VISIBLE);
				rl_wrapweb.setVisibility(View.GONE);
				sv2.setVisibility(View.GONE);
				sv3.setVisibility(View.GONE);
				break;
			case 1:  //图文资讯
				// Type 1 has no paged list. The page content and its paging come from the loaded
				// web page.
				webview.loadUrl(url+tid);
				sv.setVisibility(View.GONE);
				rl_wrapweb.setVisibility(View.VISIBLE);
				sv2.setVisibility(View.GONE);
				sv3.setVisibility(View.GONE);
				break;
			case 2:  //图书推荐
				getBookData();
				sv.setVisibility(View.GONE);
				rl_wrapweb.setVisibility(View.GONE);
				sv2.setVisibility(View.VISIBLE);
				sv3.setVisibility(View.GONE);
				break;
			case 3:  //专家解答
				sv.setVisibility(View.GONE);
				rl_wrapweb.setVisibility(View.GONE);
				sv2.setVisibility(View.GONE);
				sv3.setVisibility(View.VISIBLE);
				getProffData();
				break;
		}
	}

	public void getData() {

		// A new client is created for each request, using ports 80 and 443.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		// The discussion request sends the current user as "user_id". The expert request sends it
		// as "uid".
		params.put("user_id", CINAPP.getInstance().getUserId());
		params.put("tid", tid);
		params.put("page", page);
		params.put("page_size", 10);

		client.get(
				"https://app.site.example/index.php?s=/api2/Topic/postList",
				params,
				new JsonHttpResponseHandler() {

					/**
					 * 开始链接
					 */
					@Override
					public void onStart() {
						super.onStart();

					}

					/**
					 * 完成
					 */
					@Override
					public void onFinish() {
						super.onFinish();
					}

					/**
					 * 发生错误链接失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {

						super.onFailure(statusCode, headers, responseString,
								throwable);
						// Both failure overloads stop the indicator, so a failed request does not
						// leave the pull gesture spinning.
						sv.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						sv.onRefreshComplete();
					}

					/**
					 * 服务器返回数据时
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("topicpostlist", response.toString());
						Gson gson = new Gson();
						// The body is parsed twice. The first parse only checks the outer code,
						// and the second, into the post response type, supplies the list of posts.
						Response responseJson = gson.fromJson(
								response.toString(), Response.class);
						if (responseJson.getCode() == 200) {
							com.hg707.platform.gson.post.Response postResponse = gson
									.fromJson(response.toString(),
											com.hg707.platform.gson.post.Response.class);
							if (postResponse.getCode() == 200) {

								// New posts are appended to the ordinary list first, and any
								// pinned ones are moved out just below.
								posts.addAll(postResponse.getData());
								// This test runs on the accumulated list, before pinned posts are
								// moved out, so page advances after any successful response once
								// posts holds anything.
								if (posts.size() != 0) {
									page = page + 1;
									// pinned posts move to the top list
									for(int i=0;i<posts.size();i++){
										Data entry = posts.get(i);
										if(entry.getIs_top()==1){
											topPosts.add(entry);
											posts.remove(entry);
											i--;
										}
									}
								}

								
							}
							
							// The adapters are refreshed when the outer code is 200. The pull
							// indicator is stopped whatever the code.
							topPostAdapter.notifyDataSetChanged();
							postAdapter.notifyDataSetChanged();
							sv.onRefreshComplete();

						} else  {
							// A non-200 outer code leaves both lists and the page counter
							// untouched and only stops the indicator.
							sv.onRefreshComplete();
						}

					}
				});
	}

	/**
	 * Follows the same flow as getData, but sends no user id and has no pinned split.
	 */
	public void getBookData() {

		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("tid", tid);
		params.put("page", bookPage);
		params.put("page_size", 10);

		client.get(
				"https://app.site.example/index.php?s=/api2/Topic/booklist",
				params,
				new JsonHttpResponseHandler() {

					/**
					 * 开始链接
					 */
					@Override
					public void onStart() {
						super.onStart();

					}

					/**
					 * 完成
					 */
					@Override
					public void onFinish() {
						super.onFinish();
					}

					/**
					 * 发生错误链接失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {

						super.onFailure(statusCode, headers, responseString,
								throwable);
						sv2.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						sv2.onRefreshComplete();
					}

					/**
					 * 服务器返回数据时
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("topicpostlist", response.toString());
						Gson gson = new Gson();
						Response responseJson = gson.fromJson(
								response.toString(), Response.class);
						if (responseJson.getCode() == 200) {
							GetBookList getBookList = gson
									.fromJson(response.toString(),
											GetBookList.class);
								// Appends the new page. Once the list holds anything, every
								// successful response advances bookPage, even one whose page came
								// back empty.
								books.addAll(getBookList.getData());
								if (books.size() != 0) {
									bookPage = bookPage + 1;
								}

							bookArticleAdapter.notifyDataSetChanged();
							sv2.onRefreshComplete();

						} else  {
							sv2.onRefreshComplete();
						}

					}
				});
	}

	/**
	 * Follows the same flow as getBookData, adding the user as "uid" and using expertPage and
	 * proff_lists.
	 */
	public void getProffData() {

		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("uid", CINAPP.getInstance().getUserId());
		params.put("tid", tid);
		params.put("page", expertPage);
		params.put("page_size", 10);

		client.get(
				"https://app.site.example/index.php?s=/api2/Proff/proff_list",
				params,
				new JsonHttpResponseHandler() {

					/**
					 * 开始链接
					 */
					@Override
					public void onStart() {
						super.onStart();

					}

					/**
					 * 完成
					 */
					@Override
					public void onFinish() {
						super.onFinish();
					}

					/**
					 * 发生错误链接失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {

						super.onFailure(statusCode, headers, responseString,
								throwable);
						sv3.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						sv3.onRefreshComplete();
					}

					/**
					 * 服务器返回数据时
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("topicpostlist", response.toString());
						Gson gson = new Gson();
						Response responseJson = gson.fromJson(
								response.toString(), Response.class);
						if (responseJson.getCode() == 200) {
							GetProffList proff_datas = gson.fromJson(response.toString(),
									GetProffList.class);
								// Like the book list, expertPage advances on any successful
								// response once proff_lists is non-empty.
								proff_lists.addAll(proff_datas.getData());
								if (proff_lists.size() != 0) {
									expertPage = expertPage + 1;
								}
							expertAdapter.notifyDataSetChanged();
							sv3.onRefreshComplete();

						} else  {
							sv3.onRefreshComplete();
						}


					}
				});
	}

	/**
	 * Adapter for pinned posts. It shows only the title, using the item_post1 layout.
	 */
	class PostAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return topPosts.size();
		}

		@Override
		public Object getItem(int position) {
			return topPosts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Unlike the expert and book adapters, the row id here is the post's own id rather
			// than its position.
			return topPosts.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Reuses the holder stored in a recycled row's tag, so findViewById runs only when a
			// row is first inflated.
			PostItem item = null;
			if (convertView == null) {
				item = new PostItem();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_post1, null);
				item.posttitle = (TextView) convertView
						.findViewById(R.id.topic_essence);
				convertView.setTag(item);
			} else {
				item = (PostItem) convertView.getTag();
			}
			item.posttitle.setText(topPosts.get(position).getTitle());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PostInfoActivity.class);
					// The click reads topPosts when the row is clicked, not when it was bound, so it
					// uses whatever post sits at that position then.
					intent.putExtra("post", topPosts.get(position).getId());
					// Started through the activity, so the result with request code 1001 goes to
					// the host activity's onActivityResult.
					getActivity().startActivityForResult(intent, 1001);
				}
			});
			return convertView;
		}
	}

	/**
	 * Adapter for ordinary posts. It shows the honor badge, picture marker, title, like count,
	 * author and time.
	 */
	class PostAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public Object getItem(int position) {
			return posts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return posts.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			PostItem item = null;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_post, null);
				item = new PostItem();

				item.posthonor = (Button) convertView
						.findViewById(R.id.posthonor);
				item.postvote = (ImageView) convertView
						.findViewById(R.id.postvote);
				item.posttitle = (TextView) convertView
						.findViewById(R.id.posttitle);
				item.time = (TextView) convertView.findViewById(R.id.posttime);
				item.authname = (TextView) convertView.findViewById(R.id.authname);
				item.favirate = (TextView) convertView.findViewById(R.id.iv_favirate);

				convertView.setTag(item);
			} else {
				item = (PostItem) convertView.getTag();
			}

			// The honor button is shown only when is_honor is exactly 1.
			if (posts.get(position).getIs_honor() == 1) {
				item.posthonor.setVisibility(View.VISIBLE);
			} else {
				item.posthonor.setVisibility(View.GONE);
			}

			// The picture marker is shown when the post carries at least one picture.
			if (posts.get(position).getPics().size() > 0) {
				item.postvote.setVisibility(View.VISIBLE);
			} else {
				item.postvote.setVisibility(View.GONE);
			}

			item.posttitle.setText(posts.get(position).getTitle());
			item.favirate.setText(posts.get(position).getLikecount()+"");
			item.authname.setText(posts.get(position).getUser_name());
			// utime holds seconds. Appending "000" turns it into milliseconds before formatting,
			// so "1234" becomes 1234000 ms.
			item.time.setText(df.format(Long.parseLong(posts.get(position)
					.getUtime() + "000")));
			convertView.requestFocus();

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PostInfoActivity.class);
					// Reads posts at click time by position, so it opens whatever post sits at
					// that index when the row is tapped.
					intent.putExtra("post", posts.get(position).getId());
					getActivity().startActivityForResult(intent, 1001);
				}
			});
			return convertView;
		}

	}

	/**
	 * One holder type is shared by all four adapters. Each adapter fills only the fields that
	 * exist in its own row layout and leaves the rest null.
	 */
	class PostItem {
		Button posthonor;
		ImageView postvote;
		TextView posttitle;
		TextView authname;
		TextView time;
		TextView favirate;
		RoundImageView riv_avatar;
		TextView tv_name;
		TextView tv_location;
		TextView tv_introduce;
		TextView tv_questioning;
		ImageView img_book;
		TextView tv_book_name;
		TextView tv_book_introduce;
		TextView tv_book_price;

		TextView comment_count;
		TextView publish_time;
		ImageView right_image;
		TextView item_title;
		TextView item_source;



	}

	/**
	 * Adapter for the expert list, backed by proff_lists.
	 */
	class PostExpertsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return proff_lists.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the expert record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			PostItem item = null;
			if (convertView == null) {
				item = new PostItem();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_topic_experts, null);
				item.riv_avatar = (RoundImageView) convertView
						.findViewById(R.id.riv_avatar);
				item.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				item.tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				item.tv_introduce = (TextView) convertView
						.findViewById(R.id.tv_introduce);
				item.tv_questioning = (TextView) convertView
						.findViewById(R.id.tv_questioning);

				convertView.setTag(item);
			} else {
				item = (PostItem) convertView.getTag();
			}
			// ImageLoader fetches the avatar asynchronously into the reused RoundImageView, using
			// the shared options.
			ImageLoader.getInstance()
					.displayImage(
							proff_lists.get(position).getAvatar(),
							item.riv_avatar, options);
			item.tv_name.setText(proff_lists.get(position).getName());
			item.tv_location.setText(proff_lists.get(position).getProvince());
			item.tv_introduce.setText(proff_lists.get(position).getSummary());
			// Shows the connect count followed by a fixed text suffix.
			item.tv_questioning.setText(proff_lists.get(position).getConnect_num()+"人约谈");

			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WebsActivity3.class);

					Bundle bundle = new Bundle();
					// The detail address carries the expert id and the current user's token. It is
					// passed as the "url" extra to WebsActivity3.
					bundle.putSerializable("url","https://app.site.example/index.php/Api2/Proff/detail/id/"+proff_lists.get(position).getId()+"/token/"+ CINAPP.getInstance().getToken());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Adapter for the book list, backed by books.
	 */
	class BookArticleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return books.size();
		}

		@Override
		public Object getItem(int position) {
			return books.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			PostItem item = null;
			if (convertView == null) {
				item = new PostItem();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_book_list, null);
				item.tv_book_name = (TextView) convertView
						.findViewById(R.id.tv_book_name);
				item.tv_book_introduce = (TextView) convertView
						.findViewById(R.id.tv_book_introduce);
				item.tv_book_price = (TextView) convertView
						.findViewById(R.id.tv_book_price);
				item.img_book = (ImageView) convertView
						.findViewById(R.id.img_book);


				convertView.setTag(item);
			} else {
				item = (PostItem) convertView.getTag();
			}
			// The record is captured when the row is bound, so a click opens the book shown at
			// bind time, unlike the post adapters, which read by position at click time.
			final GetBookList.Data data = books.get(position);
			item.tv_book_name.setText(data.getName());
			item.tv_book_introduce.setText(data.getSummary());
			item.tv_book_price.setText(data.getPrice());

			ImageLoader.getInstance()
					.displayImage(
							data.getCover().get(0).getImg_url(),
							item.img_book, options);
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), BookIntroduceActivity.class);
					intent.putExtra("book_id", data.getId());
					// Called on the fragment itself, so the 1001 result is routed back to this
					// fragment.
					startActivityForResult(intent, 1001);
				}
			});
 			return convertView;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebiew() {
		webview.setVerticalScrollBarEnabled(false);
		
		WebSettings settings = webview.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);  //支持js
		settings.setJavaScriptCanOpenWindowsAutomatically(true);  
		settings.setAppCacheEnabled(true);  //启用缓存功能
		settings.setDomStorageEnabled(true);  //设置deDomStorage缓存
		settings.setDatabaseEnabled(true);
		
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    
	    
		// Exposes a bridge named "topic_article". Page script calls topic_article.article_info(id)
		// to open the native post detail for that id. The @JavascriptInterface annotation is what
		// makes the method callable from script on newer Android versions.
		webview.addJavascriptInterface(new Object() {
		    @JavascriptInterface           
		    public void article_info(int id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PostInfoActivity.class);
				intent.putExtra("post", id);
				getActivity().startActivityForResult(intent, 1001);
		    }
		}, "topic_article");
		
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public  boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links on the app's own host load inside this WebView. Any other link is handed
				// to whichever app handles ACTION_VIEW, and a missing handler is only logged.
				// Returning true in every case stops the WebView from loading the link itself.
				if (url != null && url.startsWith("https://app.site.example/")) {
					view.loadUrl(url);
				} else if (url != null) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webview.loadUrl("");
			}
			// serves the request from bundled assets when a matching file exists
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
	                String url) {
				int sub = url.lastIndexOf("/");
	            if (sub != -1) {
		            String fileName = url.substring(sub + 1);  // 要查找的文件名
		            String webPath = url.replace("https://app.site.example/" , "");
		            String appPath = webPath.replace("/" + fileName, "");
		            
		            // Lists the names that the helper finds in the asset folder named by appPath.
		            // A request is served locally only when its file name appears in that list.
		            String[] list = GetAssetsFiles.getfilesFromAssets(getActivity(), appPath);
		            if (Arrays.asList(list).contains(fileName)) {
			            // The MIME type is picked from the file extension. Extensions that are not
			            // listed fall back to text/html.
			            String mimeType = "text/html";
			  	        if (fileName.endsWith(".js")) {
			  	        	mimeType = "text/javascript";
			  	        } else if (fileName.endsWith(".css")) {
			  	        	mimeType = "text/css";
			  	        } else if (fileName.endsWith(".png")) {
			  	        	mimeType = "image/png";
			  	        } else if (fileName.endsWith(".jpg")) {
			  	        	mimeType = "image/jpg";
			  	        } else if (fileName.endsWith(".gif")) {
			  	        	mimeType = "image/gif";
			  	        }
			                
			  	        try {
							InputStream is = getActivity().getAssets().open(webPath);
							Log.i("shouldInterceptRequest", "有: " +webPath);
							// The asset stream becomes the response body, declared as UTF-8
							// whatever its type.
							return new WebResourceResponse(mimeType, "UTF-8", is);
						} catch (IOException e) {
							e.printStackTrace();
						}
		            }
	            }
	            Log.i("shouldInterceptRequest", "没有, url: " +url);
	            // When there is no matching asset, or the asset fails to open, the request goes to
	            // the network as normal.
	            return super.shouldInterceptRequest(view, url);
	        }
		});
	}

}
