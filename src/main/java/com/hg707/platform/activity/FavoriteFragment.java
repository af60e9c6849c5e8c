/*
 * Shows one of two paged lists for the current user in a pull-to-refresh scroll view: the user's
 * articles when the "num" argument is 0, or collected posts when it is 1. Both lists share one
 * ListViewForScrollView, and only one adapter is ever created per fragment. A pull-down or pull-up
 * sets the shared fields page and loadMode before the request, and the response handlers read them
 * to decide whether to attach, replace or append. The edit listener toggles isEdit so each row
 * shows its delete button. Delete calls disFav or favirate, and either one reloads page 1 when the
 * server answers 200.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetMyCollect;
import com.hg707.platform.gson.GetMyarticle;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.hg707.platform.view.ListViewForScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FavoriteFragment extends Fragment {
	private PullToRefreshScrollView sv;
	private MyArticleAdapter myArticleAdapter;
	private ListViewForScrollView mListView;
	private MyCollectAdapter myCollectAdapter;
	/**
	 * Read once from the arguments. 0 selects the article list and 1 the collected posts. Any
	 * other value loads nothing, and pulls make no request.
	 */
	private int num;
	private DisplayImageOptions options;
	private TextView tv_edit;
	/**
	 * One-based page number sent with every request. Pull-up increments it before the request, and
	 * a failed pull-up decrements it back: page 3, pull up, page 4 is requested, it fails, and
	 * page is 3 again.
	 */
	private int page = 1;
	/**
	 * Load mode for the next response. 0 (the default) is the first load, 1 replaces the list and
	 * 2 appends a page to it. Whichever response first succeeds attaches the adapter.
	 */
	private int loadMode;
	/**
	 * Backing list for MyArticleAdapter. It is cleared and refilled in place because the adapter
	 * reads this exact instance.
	 */
	private List<GetMyarticle.Data> list = new ArrayList<GetMyarticle.Data>();
	/**
	 * Backing list for MyCollectAdapter, kept as one instance for the same reason as list.
	 */
	private List<GetMyCollect.Data> list2 = new ArrayList<GetMyCollect.Data>();
	/**
	 * Formats millisecond timestamps as month-day hour:minute, with no year, for both adapters.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * 0 is normal mode and 1 is edit mode. Both getView methods read it on every bind to show or
	 * hide the row's delete button.
	 */
	private int isEdit = 0;
	/**
	 * What tv_edit does for this page. The host has one tv_edit for both pages, so it calls each
	 * page's edit rather than the page setting its own listener on the shared view.
	 */
	OnClickListener edit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorite, null);
		// The "num" argument must be a string holding an integer; a missing or non-numeric value
		// throws here and the view is never created.
		num = Integer.parseInt(getArguments().getString("num"));
		// tv_edit is looked up in the host activity's layout, not in this fragment's view, so it
		// exists only if the activity's layout contains it.
		tv_edit = (TextView) getActivity().findViewById(R.id.tv_edit);
		init(view);
		return view;
	}

	private void init(View view) {
		// Flips isEdit and switches the label between its two texts. It then notifies whichever
		// adapter exists so every visible row re-runs getView and picks up the new delete-button
		// visibility.
		edit = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit == 0) {
					tv_edit.setText("取消");
					isEdit = 1;
				} else {
					tv_edit.setText("编辑");
					isEdit = 0;
				}
				// only one of the two adapters exists for a given tab
				if (myArticleAdapter != null) {
					myArticleAdapter.notifyDataSetChanged();
				}
				if (myCollectAdapter != null) {
					myCollectAdapter.notifyDataSetChanged();
				}
			}
		};
		options = Options.getListOptions();
		sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
		// BOTH enables pull-down (reload) and pull-up (next page) on the same scroll view.
		sv.setMode(PullToRefreshBase.Mode.BOTH);
		sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (num == 0) {
					// Resetting to page 1 with mode 1 makes a successful response replace the list
					// instead of appending to it.
					page = 1;
					loadMode = 1;
					getData();
				} else if (num == 1) {
					page = 1;
					loadMode = 1;
					getData2();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (num == 0) {
					// The increment happens before the request so that it asks for the next page;
					// the failure handlers and a non-200 answer undo it.
					page++;
					loadMode = 2;
					getData();
				} else if (num == 1) {
					page++;
					loadMode = 2;
					getData2();
				}
			}
		});
		// The list is nested inside the pull-to-refresh scroll view, so the scroll view, not the
		// list, receives the pull gestures.
		mListView = (ListViewForScrollView) view.findViewById(R.id.mListView);

		// The first load runs with loadMode still 0. The first response that succeeds, this one or a
		// later pull's, attaches the adapter instead of notifying one.
		if (num == 0) {
			getData();
		} else if (num == 1) {
			getData2();
		}

	}

	/**
	 * Fetches one page of the user's articles for the current page value. The response is applied
	 * according to loadMode.
	 */
	public void getData() {
		// Each call builds its own client. The request carries the user id from the app singleton
		// and the page value read at this moment.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams sendparams = new RequestParams();
		sendparams.put("user_id", CINAPP.getInstance().getUserId());
		sendparams.put("page", page);
		client.get("https://app.platform.example/index.php?s=/api2/Topic/getmyarticle", sendparams,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						Log.e("json", responseString);
						// a failed pull-up asks for the same page next time
						if (loadMode == 2) {
							page--;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						if (loadMode == 2) {
							page--;
						}
						// the view's context, since the page may be gone by now
						Toast.makeText(sv.getContext(), "请检查您的网络连接！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// ends a pull whatever the answer
						sv.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						// The response is parsed once only to check the code. It is then parsed
						// again as the typed payload. Anything other than 200 leaves the list as
						// it is.
						ReturnData returnData = gson.fromJson(
								response.toString(), ReturnData.class);
						// Only code 200 touches the list; any other code keeps the rows that are
						// already shown.
						if (returnData.getCode() == 200) {
							GetMyarticle getMyarticle = gson.fromJson(
									response.toString(), GetMyarticle.class);
							Log.e("aaaa", response.toString());
							// The adapter is created by the first load that succeeds. Later loads
							// reuse it, so list must keep the same instance that the adapter reads.
							if (myArticleAdapter == null) {
								 // If the first success is a pull-up after a failed first load,
								 // the list is filled from that page alone, because mode is not
								 // checked on this branch.
								 list.clear();
								myArticleAdapter = new MyArticleAdapter();
								list.addAll(getMyarticle.getData());
								mListView.setAdapter(myArticleAdapter);
							} else if (loadMode == 1) {
								list.clear();
								list.addAll(getMyarticle.getData());
								myArticleAdapter.notifyDataSetChanged();
								// onFinish calls onRefreshComplete again after this; both calls
								// end the same pull.
								sv.onRefreshComplete();
							} else if (loadMode == 2) {
								list.addAll(getMyarticle.getData());
								myArticleAdapter.notifyDataSetChanged();
								sv.onRefreshComplete();
							}

						} else if (loadMode == 2) {
							// A non-200 answer to a pull-up rolls page back just as a network
							// failure does, so the next pull-up asks for the same page.
							page--;
						}
					}

				});
	}

	/**
	 * Same request and response flow as getData, but for collected posts; it fills list2 and binds
	 * MyCollectAdapter.
	 */
	public void getData2() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams sendparams = new RequestParams();
		sendparams.put("user_id", CINAPP.getInstance().getUserId());
		sendparams.put("page", page);
		client.get("https://app.platform.example/index.php?s=/api2/Topic/myCollect", sendparams,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						Log.e("json", responseString);
						// a failed pull-up asks for the same page next time
						if (loadMode == 2) {
							page--;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						if (loadMode == 2) {
							page--;
						}
						// the view's context, since the page may be gone by now
						Toast.makeText(sv.getContext(), "请检查您的网络连接！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// ends a pull whatever the answer
						sv.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(
								response.toString(), ReturnData.class);
						if (returnData.getCode() == 200) {
							GetMyCollect getMyCollect = gson.fromJson(
									response.toString(), GetMyCollect.class);
							// First load that succeeds: this adapter is bound to mListView, and
							// later refreshes notify it instead of creating a new one.
							if (myCollectAdapter == null) {
								myCollectAdapter = new MyCollectAdapter();
								// On the first success list2 is filled directly; it is empty at
								// this point unless a previous success already added to it.
								list2.addAll(getMyCollect.getData());
								mListView.setAdapter(myCollectAdapter);
							} else if (loadMode == 1) {
								list2.clear();
								list2.addAll(getMyCollect.getData());
								myCollectAdapter.notifyDataSetChanged();
								sv.onRefreshComplete();
							} else if (loadMode == 2) {
								list2.addAll(getMyCollect.getData());
								myCollectAdapter.notifyDataSetChanged();
								sv.onRefreshComplete();
							} else {
								if (myCollectAdapter != null) {
									mListView.setAdapter(myCollectAdapter);
								}

							}
						} else if (loadMode == 2) {
							// Rolls back the pull-up increment, so a non-200 answer leaves paging
							// where it was.
							page--;
						}
					}

				});
	}

	// 取消收藏
	private void disFav(int postid, final int type) {
		// Posts is_collect 0 for the given topic id. On code 200 it reloads page 1 of the list
		// chosen by type, replacing its rows; the server's message is shown whether or not the
		// code is 200.
		Log.e("aaa", postid + "postidpostidpostidpostidpostidpostidpostid");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", CINAPP.getInstance().getUserId());
		params.put("topic_id", postid);
		params.put("is_collect", 0);
		client.post("https://app.platform.example/index.php?s=/api2/Topic/collect", params,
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
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(
								response.toString(), ReturnData.class);
						if (returnData.getCode() == 200) {
							// Type 0 comes from article rows and reloads list; type 1 comes from
							// collect rows and reloads list2.
							if (type == 0) {
							
								page = 1;
								loadMode = 1;
								getData();
							} else {
								
								page = 1;
								loadMode = 1;
								getData2();
							}
							Toast.makeText(getActivity(), returnData.getMsg(),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), returnData.getMsg(),
									Toast.LENGTH_LONG).show();
						}
					}

				});
	}

	/**
	 * Posts is_collect 0 for an article id to the article endpoint. On code 200 it shows the
	 * server's message and reloads page 1 of the article list. Its only caller is an article row
	 * whose from is "article".
	 */
	public void favirate(int article_id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", CINAPP.getInstance().getUserId());
		params.put("article_id", article_id);
		params.put("is_collect", 0);
		client.post("https://app.platform.example/index.php?s=/api2/Article/collect", params,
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
						Gson gson = new Gson();
						ReturnData returnData = gson.fromJson(
								response.toString(), ReturnData.class);
						if (returnData.getCode() == 200) {
							Toast.makeText(getActivity(), returnData.getMsg(),
									Toast.LENGTH_LONG).show();

							page = 1;
							loadMode = 1;
							getData();

						} else {
							Toast.makeText(getActivity(), returnData.getMsg(),
									Toast.LENGTH_LONG).show();
						}
					}

				});
	}

	/**
	 * Builds rows from list. A row's from field decides which removal call its delete button makes
	 * and which screen a tap opens.
	 */
	class MyArticleAdapter extends BaseAdapter {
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
			// The server-side id doubles as the adapter's item id.
			return list.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder Item;
			// Inflates and looks up the row's views once and caches them in the tag; recycled rows
			// reuse the cached lookups.
			if (convertView == null) {
				Item = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_topic_article, null);
				Item.item_title = (TextView) convertView
						.findViewById(R.id.item_title);
				Item.item_source = (TextView) convertView
						.findViewById(R.id.item_source);
				Item.comment_count = (TextView) convertView
						.findViewById(R.id.comment_count);
				Item.publish_time = (TextView) convertView
						.findViewById(R.id.publish_time);
				Item.right_image = (ImageView) convertView
						.findViewById(R.id.right_image);
				Item.list_item_favorite_delete = (Button) convertView
						.findViewById(R.id.list_item_favorite_delete);
				convertView.setTag(Item);
			} else {
				Item = (ViewHolder) convertView.getTag();
			}
			// Visibility is set on every bind because a recycled row keeps whatever state its
			// previous position left.
			if (isEdit == 0) {
				Item.list_item_favorite_delete.setVisibility(View.GONE);
			} else {
				Item.list_item_favorite_delete.setVisibility(View.VISIBLE);
			}

			Item.item_title.setText(list.get(position).getTitle());
			Item.item_source.setText(list.get(position).getAuthor_name());
			Item.comment_count.setText("评论" + list.get(position).getComment_total());
			// create_time holds seconds as text, and appending "000" turns it into milliseconds:
			// "1234" becomes 1234000, which df then formats.
			long timestamp = Long.parseLong(list.get(position).getCreate_time() + "000");
			Item.publish_time.setText(df.format(timestamp));
			// Only the first cover image is shown. With no cover the image view is hidden, so a
			// recycled row does not keep an earlier image.
			if (list.get(position).getCover().size() > 0) {
				Item.right_image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						list.get(position).getCover().get(0).getImg_url(),
						Item.right_image, options);
			} else {
				Item.right_image.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind so it captures this call's position rather
			// than the one the recycled row last had.
			Item.list_item_favorite_delete
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Both branches reload the article list on success: favirate directly,
							// and disFav through type 0.
							if (list.get(position).getFrom().equals("article")) {
								favirate(list.get(position).getId());
							} else {
								disFav(list.get(position).getId(), 0);
							}

						}

					});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Articles open ArtileActivity with the id stored as a serializable "id"
					// extra. Other items open PostInfoActivity with request code 1001.
					if (list.get(position).getFrom().equals("article")) {
						intent.setClass(getActivity(), ArtileActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("id", list.get(position).getId());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						intent.setClass(getActivity(), PostInfoActivity.class);
						intent.putExtra("post", list.get(position).getId());
						startActivityForResult(intent, 1001);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Builds post rows from list2. Delete always goes through disFav with type 1, and a tap always
	 * opens PostInfoActivity.
	 */
	class MyCollectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int position) {
			return list2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list2.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder postItem;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_post, null);
				postItem = new ViewHolder();
				postItem.posthonor = (Button) convertView
						.findViewById(R.id.posthonor);
				postItem.postvote = (ImageView) convertView
						.findViewById(R.id.postvote);
				postItem.posttitle = (TextView) convertView
						.findViewById(R.id.posttitle);
				postItem.time = (TextView) convertView
						.findViewById(R.id.posttime);
				postItem.authname = (TextView) convertView
						.findViewById(R.id.authname);
				postItem.favirate = (TextView) convertView
						.findViewById(R.id.iv_favirate);
				postItem.list_item_delete = (Button) convertView
						.findViewById(R.id.list_item_delete);
				convertView.setTag(postItem);
			} else {
				postItem = (ViewHolder) convertView.getTag();
			}
			if (isEdit == 0) {
				postItem.list_item_delete.setVisibility(View.GONE);
			} else {
				postItem.list_item_delete.setVisibility(View.VISIBLE);
			}
			// An honor flag of 1 shows the honor button; any other value hides it, which also
			// clears state left on a recycled row.
			if (list2.get(position).getIs_honor() == 1) {
				postItem.posthonor.setVisibility(View.VISIBLE);
			} else {
				postItem.posthonor.setVisibility(View.GONE);
			}
			// postvote only marks whether the post has any cover image; no image is loaded into
			// it.
			if (list2.get(position).getCover().size() > 0) {
				postItem.postvote.setVisibility(View.VISIBLE);
			} else {
				postItem.postvote.setVisibility(View.GONE);
			}

			postItem.posttitle.setText(list2.get(position).getTitle());
			// Concatenating with an empty string turns the numeric count into text for setText.
			postItem.favirate.setText("" + list2.get(position).getAdmire_count());
			postItem.authname.setText(list2.get(position).getAudit_name());
			long timestamp = Long.parseLong(list2.get(position)
					.getCreate_time() + "000");
			postItem.time.setText(df.format(timestamp));
			convertView.requestFocus();
			postItem.list_item_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 1 makes a successful removal reload list2 from page 1.
					disFav(list2.get(position).getId(), 1);
				}

			});
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PostInfoActivity.class);
					intent.putExtra("post", list2.get(position).getId());
					// Request code 1001 matches the one used for post rows in MyArticleAdapter.
					startActivityForResult(intent, 1001);
				}
			});
			return convertView;
		}

	}

	/**
	 * Shared by both adapters; each one fills only the fields its layout has, and the rest stay
	 * null.
	 */
	class ViewHolder {
		Button posthonor ;
		ImageView postvote;
		TextView posttitle, time, authname, favirate;
		Button list_item_delete,list_item_favorite_delete ;
		TextView item_title;
		TextView item_source;
		TextView comment_count;
		TextView publish_time;
		ImageView right_image;
	}

}
