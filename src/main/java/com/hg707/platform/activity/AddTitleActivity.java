/*
 * The editor works on copies of the stored lists, so the table is unchanged until save(). The
 * grids' listeners move items between the two lists and refresh both adapters. save(), run from
 * the done button and from back, writes both lists through ChannelManage, which rewrites their
 * order, then sets RESULT_OK and finishes.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.topnewgrid.dao.ChannelItem;
import com.example.topnewgrid.dao.ChannelManage;
import com.hg707.platform.CINAPP;
import com.hg707.platform.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Channel editor, opened for a result by the news tab ("isTechnology" false) and by the book tab
 * (true). The upper grid holds the user's channels, the lower one the other channels: a tap moves
 * a channel to the other grid, a long press moves one of the user's channels a place forward.
 * Leaving saves both lists back to the channel table and returns an Intent, on which the caller
 * rebuilds its strip.
 */
public class AddTitleActivity extends BaseActivity {
	private boolean isTechnology;
	private List<ChannelItem> userChannels;
	private List<ChannelItem> otherChannels;
	private ChannelAdapter userAdapter;
	private ChannelAdapter otherAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_title);
		isTechnology = getIntent().getBooleanExtra("isTechnology", false);
		ChannelManage manage = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper());
		// The edits are held in these lists in memory until save writes them.
		userChannels = new ArrayList<ChannelItem>(isTechnology ? manage.getTechnologyChannel() : manage.getUserChannel());
		otherChannels = new ArrayList<ChannelItem>(isTechnology ? manage.getOtherTechnologyChannel() : manage.getOtherChannel());
		userAdapter = new ChannelAdapter(userChannels);
		otherAdapter = new ChannelAdapter(otherChannels);

		GridView myGrid = (GridView) findViewById(R.id.myGrid);
		myGrid.setAdapter(userAdapter);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped channel goes to the end of the other list. Tapping B in [A, B, C]
				// leaves [A, C] and appends B to the other channels.
				otherChannels.add(userChannels.remove(position));
				refresh();
			}
		});
		myGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The first channel cannot move further forward. A long press on C in [A, B, C]
				// gives [A, C, B]. Returning true consumes the press, so no click follows it.
				if (position > 0) {
					Collections.swap(userChannels, position, position - 1);
					refresh();
				}
				return true;
			}
		});
		GridView otherGridView = (GridView) findViewById(R.id.otherGridView);
		otherGridView.setAdapter(otherAdapter);
		otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				userChannels.add(otherChannels.remove(position));
				refresh();
			}
		});
		findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back saves too, so leaving never drops the edits. finish() inside save closes the screen
		// in place of super.onBackPressed.
		save();
	}

	/**
	 * Both adapters are notified because every move changes both lists.
	 */
	private void refresh() {
		userAdapter.notifyDataSetChanged();
		otherAdapter.notifyDataSetChanged();
	}

	private void save() {
		ChannelManage manage = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper());
		// Writes to the same table that onCreate read from, chosen by isTechnology.
		if (isTechnology) {
			manage.saveTechnologyChannel(userChannels);
			manage.saveOtherTechnologyChannel(otherChannels);
		} else {
			manage.saveUserChannel(userChannels);
			manage.saveOtherChannel(otherChannels);
		}
		// The Intent is empty: the caller only checks RESULT_OK to rebuild its strip.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * The adapter holds the same list object it was given, so moves in the activity's lists show
	 * up after notifyDataSetChanged.
	 */
	class ChannelAdapter extends BaseAdapter {
		private final List<ChannelItem> channels;

		ChannelAdapter(List<ChannelItem> channels) {
			this.channels = channels;
		}

		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public Object getItem(int position) {
			return channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused, and only its text is set.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.subscribe_category_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.text_item)).setText(channels.get(position).getName());
			return convertView;
		}
	}
}
