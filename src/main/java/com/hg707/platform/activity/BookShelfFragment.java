/*
 * Shows one bookshelf page as a grid that loads more items when pulled up from the bottom. The
 * pager's "num" index becomes a server tid: 0 and 1 swap, and 2 stays. A tid of 2 loads through
 * getMyBook from the search endpoint, and any other tid loads through getBookData from book_shelf.
 * Both loaders share the page counter and the lists field that BookRackAdapter reads. onResume
 * reloads from page 1, and each pull requests the next page. A failure or a code other than 200
 * steps the page back, so the next pull asks for the same page again. Tapping a cell opens
 * BookIntroduceActivity for that book.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;
import com.hg707.platform.gson.GetBookShelf;
import com.hg707.platform.gson.ReturnData;
import com.hg707.platform.news.Options;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BookShelfFragment extends Fragment {

    /**
     * Root of the inflated layout, kept so init can find the grid in it.
     */
    private View view;
    //加载更多
    private PullToRefreshGridView gridview_mybook;
    private BookRackAdapter bookRackAdapter;
    /**
     * One-based page number of the newest request. It is shared by both loaders and by their
     * success and failure handlers.
     */
    private int page = 1;
    /**
     * After the swap in onCreateView this holds 0 or 1, the shelf ids sent to book_shelf, or 2,
     * which selects getMyBook instead.
     */
    private int tid;
    /**
     * Backing data for BookRackAdapter. Handlers empty it on page 1 and add to it on later pages.
     */
    private List<GetBookShelf.Data> lists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_rack2, container, false);
        // Requires the "num" argument that BookRackActivity's adapter sets. For example, pager
        // position 0 arrives as "0" and becomes tid 1 after the swap.
        tid = Integer.parseInt(getArguments().getString("num"));

        // page 0 and page 1 map to swapped server tids
        if (tid == 0) {
            tid = 1;
        } else if (tid == 1) {
            tid = 0;
        }
        // init needs view, so it runs after the inflate.
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from page 1, including a return from BookIntroduceActivity.
        // Success handlers append to lists and page 1's reply empties it first, so the items
        // don't appear twice.
        page = 1;
        if (tid == 2) {
            getMyBook();
        } else {
            getBookData();
        }

    }

    private void init() {
        gridview_mybook = (PullToRefreshGridView) view.findViewById(R.id.gridview_mybook);
        // With PULL_FROM_END only the pull-up at the bottom fires onRefresh, and it is used as
        // "load more". There is no pull-down reload; reloading happens in onResume.
        gridview_mybook.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridview_mybook.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The counter goes up before the request. For example, with page 1 shown a pull
                // asks for page 2, and if that fails the handler sets page back to 1.
                page++;
                if (tid == 2) {
                    getMyBook();
                } else {
                    getBookData();
                }
            }
        });

        // Created once. It reads lists live, so notifyDataSetChanged is enough after each change.
        bookRackAdapter = new BookRackAdapter();
        gridview_mybook.setAdapter(bookRackAdapter);
    }


    public void getBookData() {
        // A new client for each call; 80 and 443 are the HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("tid", tid);
        params.put("page", page);
        client.post("https://api.bookstore.example/index.php?s=/api2/book/book_shelf", params, new JsonHttpResponseHandler() {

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
                gridview_mybook.onRefreshComplete();
                page--;
            }

            // The JSON error-body failure takes the same recovery as the string failure above.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                gridview_mybook.onRefreshComplete();
                page--;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("topicpostlist", response.toString());

                Gson gson = new Gson();
                // The reply is parsed twice: first as ReturnData to read the status code, then as
                // GetBookShelf for the book list.
                ReturnData returnData = gson.fromJson(response.toString(),
                        ReturnData.class);

                if (returnData.getCode() == 200) {
                    GetBookShelf getBookShelf = gson.fromJson(response.toString(), GetBookShelf.class);
                    // Appends, so pages build up, for example page 1 then page 2 in the same list.
                    // Only page 1 empties it.
                    if (page == 1) {
                        lists.clear();
                    }
                    lists.addAll(getBookShelf.getData());
                    bookRackAdapter.notifyDataSetChanged();
                    gridview_mybook.onRefreshComplete();
                } else {
                    // Any code other than 200 counts as a failure. If page 1 fails, page drops to
                    // 0, and the next pull asks for page 1 again.
                    gridview_mybook.onRefreshComplete();
                    page--;
                }
            }
        });
    }


    /**
     * Reads the fragment's lists directly, so positions are indexes into that list.
     */
    class BookRackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            PostItem postItem = null;
            // The view-holder pattern: a recycled cell reuses its tagged PostItem and skips
            // inflating and finding its views again.
            if (convertView == null) {
                postItem = new PostItem();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_grid_book_rack, null);
                postItem.tv_book_name = (TextView) convertView.findViewById(R.id.tv_bookname);
                postItem.img_book = (ImageView) convertView.findViewById(R.id.img_book);
                convertView.setTag(postItem);
            } else {
                postItem = (PostItem) convertView.getTag();
            }
            postItem.tv_book_name.setText(lists.get(position).getName());
            // Uses the first cover entry, so every item must carry at least one cover.
            ImageLoader.getInstance().displayImage(lists.get(position).getCover().get(0).getImg_url(), postItem.img_book, Options.getListOptions());
            // The listener is set again on each bind, so a recycled cell opens the book at its
            // current position and not at the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BookIntroduceActivity.class);
                    intent.putExtra("book_id", lists.get(position).getBid());
                    // Started from the fragment with request code 1001. Coming back runs onResume,
                    // which reloads from page 1.
                    BookShelfFragment.this.startActivityForResult(intent, 1001);
                }
            });

            return convertView;
        }

        class PostItem {
            ImageView img_book;
            TextView tv_book_name;
        }
    }

    /**
     * Loads the "my books" tab with a GET to the search endpoint, using the same paging, page
     * counter and list as getBookData.
     */
    public void getMyBook() {
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        RequestParams params = new RequestParams();
        params.put("uid", CINAPP.getInstance().getUserId());
        params.put("type", 3);
        params.put("page", page);
        client.get("https://api.bookstore.example/index.php?s=/api2/book/search", params, new JsonHttpResponseHandler() {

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
                gridview_mybook.onRefreshComplete();
                page--;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // The JSON error-body failure takes the same recovery as the string failure above.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                gridview_mybook.onRefreshComplete();
                page--;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("topicpostlist", response.toString());

                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response.toString(),
                        ReturnData.class);

                if (returnData.getCode() == 200) {
                    GetBookShelf getBookShelf = gson.fromJson(response.toString(), GetBookShelf.class);
                    // search results carry the book id in "id", the adapter reads "bid"
                    for (int i = 0; i < getBookShelf.getData().size(); i++) {
                        int bid = getBookShelf.getData().get(i).getId();
                        getBookShelf.getData().get(i).setBid(bid);
                    }
                    // As in getBookData, only the page 1 reply empties the list. Later pages are
                    // appended after the bid copy above.
                    if (page == 1) {
                        lists.clear();
                    }
                    lists.addAll(getBookShelf.getData());
                    bookRackAdapter.notifyDataSetChanged();
                    gridview_mybook.onRefreshComplete();
                } else {
                    gridview_mybook.onRefreshComplete();
                    page--;
                }
            }
        });
    }

}
