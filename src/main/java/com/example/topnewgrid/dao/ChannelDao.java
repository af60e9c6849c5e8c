/*
 * Every read and write passes through where(), which puts the selected flag in front of the
 * caller's condition, so one table holds both kinds of channel. listCache reads rows as maps from
 * column name to string, ordered by orderId and then _id; viewCache and items are built on it.
 * replace clears one kind and inserts the new list in a single transaction, rewriting orderId to
 * each item's list position.
 */
package com.example.topnewgrid.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.topnewgrid.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ChannelDaoInface over one channel table of SQLHelper: isUserChannel picks the user's rows
 * (selected 1) or the other rows (selected 0).
 */
public class ChannelDao implements ChannelDaoInface {
	private final SQLHelper helper;
	private final String table;

	public ChannelDao(SQLHelper helper, String table) {
		this.helper = helper;
		this.table = table;
	}

	/**
	 * ChannelManage compares this helper with the one it is given to decide whether to build a new
	 * instance.
	 */
	SQLHelper helper() {
		return helper;
	}

	/** The rows of one kind, narrowed by where (which may be null) and its args. */
	private String where(boolean isUserChannel, String where) {
		// where(true, "id=?") gives "selected=1 AND (id=?)", and where(false, null) gives
		// "selected=0". The parentheses keep an OR in the caller's condition from escaping the
		// flag.
		return SQLHelper.SELECTED + "=" + (isUserChannel ? 1 : 0) + (where == null ? "" : " AND (" + where + ")");
	}

	@Override
	public Map<String, String> viewCache(boolean isUserChannel, String where, String[] sqlArgs) {
		List<Map<String, String>> rows = listCache(isUserChannel, where, sqlArgs);
		// Gives an empty map, not null, when nothing matches; otherwise only the first row in
		// stored order.
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	@Override
	public List<Map<String, String>> listCache(boolean isUserChannel, String where, String[] sqlArgs) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// A null column list reads every column, _id included. Rows with the same orderId keep
		// their insertion order through _id.
		Cursor cursor = helper.getReadableDatabase().query(table, null, where(isUserChannel, where), sqlArgs,
				null, null, SQLHelper.ORDERID + ", _id");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every value is read as a string, numeric columns included; items() parses
					// them back.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				rows.add(row);
			}
		} finally {
			// The cursor is closed in finally, even when a read throws.
			cursor.close();
		}
		return rows;
	}

	@Override
	public boolean addCache(boolean isUserChannel, ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.ORDERID, item.getOrderId());
		values.put(SQLHelper.SELECTED, isUserChannel ? 1 : 0);
		// The selected flag comes from the argument, not from item.getSelected(). insert returns
		// -1 on failure, which becomes false.
		return helper.getWritableDatabase().insert(table, null, values) != -1;
	}

	@Override
	public boolean deleteCache(boolean isUserChannel, String where, String[] sqlArgs) {
		// True only when at least one row was deleted.
		return helper.getWritableDatabase().delete(table, where(isUserChannel, where), sqlArgs) > 0;
	}

	@Override
	public boolean updateCache(boolean isUserChannel, ContentValues values, String where, String[] sqlArgs) {
		return helper.getWritableDatabase().update(table, values, where(isUserChannel, where), sqlArgs) > 0;
	}

	@Override
	public void clearFeedTable(boolean isUserChannel) {
		// Removes only the rows of the given kind and leaves the other kind in place.
		helper.getWritableDatabase().delete(table, where(isUserChannel, null), null);
	}

	/** Replaces the rows of one kind with the given channels, in their order. */
	void replace(boolean isUserChannel, List<ChannelItem> items) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The helper hands back the same open database to the calls inside, so they join this
		// transaction. If any of them throws, endTransaction runs without setTransactionSuccessful
		// and rolls back, keeping the old rows.
		db.beginTransaction();
		try {
			clearFeedTable(isUserChannel);
			for (int i = 0; i < items.size(); i++) {
				ChannelItem item = items.get(i);
				// orderId becomes the list index. The list [C, A] is stored as C=0 and A=1, which
				// is how a reordering in the editor is kept.
				addCache(isUserChannel, new ChannelItem(item.getId(), item.getName(), i, isUserChannel ? 1 : 0));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The channels of one kind, in their stored order. */
	ArrayList<ChannelItem> items(boolean isUserChannel) {
		ArrayList<ChannelItem> items = new ArrayList<ChannelItem>();
		for (Map<String, String> row : listCache(isUserChannel, null, null)) {
			// Turns the string values back into numbers for each ChannelItem.
			items.add(new ChannelItem(Integer.parseInt(row.get(SQLHelper.ID)), row.get(SQLHelper.NAME),
					Integer.parseInt(row.get(SQLHelper.ORDERID)), Integer.parseInt(row.get(SQLHelper.SELECTED))));
		}
		return items;
	}
}
