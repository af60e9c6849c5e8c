/*
 * Binds a list of book categories to a grid. Each cell shows a title and an icon, and the grid
 * shows either one page or the whole list. getView maps a cell position to a list index using
 * page. It loads GIF icons through setImage and other icons through ImageLoader, and a tap opens
 * AddFocusActivity with the item's id. The list is kept by reference and pageCount is computed
 * once in the constructor, so a list that later changes size needs a new adapter for the counts to
 * follow.
 */
package com.hg707.platform;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hg707.platform.activity.AddFocusActivity;
import com.hg707.platform.gson.GetBookCategory;
import com.hg707.platform.news.Options;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Shows the list in pages of 8 items. With page -1, it shows the whole list.
 */
public class GridViewAdapter extends BaseAdapter implements ListAdapter {

	/**
	 * Used both to inflate cells and to start AddFocusActivity on a click.
	 */
	private Context context;
	private LayoutInflater inflater;
	private int page;
	private int pageCount;
	/**
	 * Replaced by a new client on every setImage call, so the field only refers to the latest one.
	 */
	private AsyncHttpClient asyncHttpClient;
	private List<GetBookCategory.Data> lists;

	public GridViewAdapter(Context context,int page,List<GetBookCategory.Data> lists){
		// pageCount is rounded up. For example, 19 items give 3 pages and an empty list
		// gives 0.
		if (lists.size()%8 == 0)
			pageCount = lists.size()/8;
		else
		pageCount = lists.size()/8+1;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.page = page;
		this.lists = lists;
		
	}

	@Override
	public int getCount() {
		int numByPage = 8;
		if(page!=-1){
			// Only the last page can be short. With 19 items, page 2 returns 19 % 8 = 3, while
			// pages 0 and 1 return 8.
			if(page == pageCount-1 && lists.size()%8 != 0){
				return lists.size()%8;						
			}else{
				return numByPage;				
			}
		}else{
			return lists.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; getView reads lists directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			// With a null parent, the layout_ attributes on the item's root are not applied
			// against the grid.
			convertView = inflater.inflate(R.layout.index_home_grid_item, null);
			holder.index_home_iv_navsort = (pl.droidsonroids.gif.GifImageView) convertView.findViewById(R.id.index_home_iv_navsort);
			holder.index_home_tv_navsort = (TextView) convertView.findViewById(R.id.index_home_tv_navsort);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The list index is position + page * 8, or position itself with page -1. For example,
		// page 1, position 2 reads item 10.
		final int index = page == -1 ? position : position+page*8;
		holder.index_home_tv_navsort.setText(lists.get(index).getTitle());
		String imgurl = lists.get(index).getIcon();
		
		// The loader is chosen from the last three characters of the URL, compared
		// case-sensitively, so a URL ending in GIF goes to ImageLoader.
		if( imgurl.substring(imgurl.length()-3).equals("gif")){
			setImage(lists.get(index).getIcon(),holder.index_home_iv_navsort);
		}else {
			ImageLoader.getInstance().displayImage(lists.get(index).getIcon(),holder.index_home_iv_navsort, Options.getListOptions());	
		}
		
		// A new listener is set on every bind, so a recycled cell opens the item it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddFocusActivity.class);
				intent.putExtra("id", lists.get(index).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	public void setImage(String imgurl, final GifImageView gifimageview){
		// The two arguments are the HTTP and HTTPS ports.
		asyncHttpClient = new AsyncHttpClient(80, 443);
		
		asyncHttpClient.get(imgurl, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				GifDrawable drawable = null;
				try {
					// GifDrawable decodes the downloaded bytes. If decoding throws an IOException,
					// drawable stays null and the method returns without touching the view.
					drawable = new GifDrawable(responseBody);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (drawable == null) {
					return;
				}
				drawable.start();
				// The animation is set as the view's background.
				gifimageview.setBackgroundDrawable(drawable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
	
	
	/**
	 * Stored in the cell's tag so that recycled cells skip findViewById.
	 */
	class ViewHolder{
		GifImageView index_home_iv_navsort;
		TextView index_home_tv_navsort;
	}

}
