package com.example.topnewgrid.dao;

import com.example.topnewgrid.db.SQLHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored channels: the news tab's (user's and other) and the book tab's technology channels
 * (user's and other). A table that has never been filled starts with the default user channels,
 * so the strips show tabs before the first sync with the server.
 */
public class ChannelManage {
	private static ChannelManage channelManage;

	/** Default news channels (the server's Category/index group 4 ids). */
	public static final List<ChannelItem> defaultUserChannels = Arrays.asList(
			new ChannelItem(1, "要闻", 0, 1), new ChannelItem(2, "行业", 1, 1), new ChannelItem(3, "企业", 2, 1));
	/** Default book tab channels (the server's Classify/index ids). */
	public static final List<ChannelItem> defaultTechnologyChannels = Arrays.asList(
			new ChannelItem(1, "化工工艺", 0, 1), new ChannelItem(2, "安全环保", 1, 1));

	private final ChannelDao channelDao;
	private final ChannelDao technologyDao;

	private ChannelManage(SQLHelper helper) {
		channelDao = new ChannelDao(helper, SQLHelper.TABLE_CHANNEL);
		technologyDao = new ChannelDao(helper, SQLHelper.TABLE_TECHNOLOGY);
	}

	public static synchronized ChannelManage getManage(SQLHelper helper) {
		if (channelManage == null || channelManage.channelDao.helper() != helper) {
			channelManage = new ChannelManage(helper);
		}
		return channelManage;
	}

	/** Fills a table that holds no channel at all with its defaults. */
	private static ChannelDao filled(ChannelDao dao, List<ChannelItem> defaults) {
		if (dao.items(true).isEmpty() && dao.items(false).isEmpty()) {
			dao.replace(true, defaults);
		}
		return dao;
	}

	public List<ChannelItem> getUserChannel() {
		return filled(channelDao, defaultUserChannels).items(true);
	}

	public List<ChannelItem> getOtherChannel() {
		return filled(channelDao, defaultUserChannels).items(false);
	}

	public List<ChannelItem> getTechnologyChannel() {
		return filled(technologyDao, defaultTechnologyChannels).items(true);
	}

	public List<ChannelItem> getOtherTechnologyChannel() {
		return filled(technologyDao, defaultTechnologyChannels).items(false);
	}

	public void saveUserChannel(List<ChannelItem> userList) {
		channelDao.replace(true, userList);
	}

	public void saveOtherChannel(List<ChannelItem> otherList) {
		channelDao.replace(false, otherList);
	}

	public void saveTechnologyChannel(List<ChannelItem> userList) {
		technologyDao.replace(true, userList);
	}

	public void saveOtherTechnologyChannel(List<ChannelItem> otherList) {
		technologyDao.replace(false, otherList);
	}

	/** Deletes every stored channel of the book tab (true) or of the news tab (false). */
	public void deleteAllChannel(boolean isTechnology) {
		ChannelDao dao = isTechnology ? technologyDao : channelDao;
		dao.clearFeedTable(true);
		dao.clearFeedTable(false);
	}
}
