/*
 * Declares channel cache operations, each taking a flag that picks the user channel set or the
 * other set; reads, deletes and updates select entries with a where string plus its argument
 * array.
 */
package com.example.topnewgrid.dao;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	public abstract Map<String, String> viewCache(boolean isUserChannel, String where,
			String[] sqlArgs);

	public abstract List<Map<String, String>> listCache(boolean isUserChannel,
			String where, String[] sqlArgs);

	public abstract boolean addCache(boolean isUserChannel, ChannelItem item);

	public abstract boolean deleteCache(boolean isUserChannel, String where,
			String[] sqlArgs);

	public abstract boolean updateCache(boolean isUserChannel, ContentValues values,
			String where, String[] sqlArgs);

	public abstract void clearFeedTable(boolean isUserChannel);

}
