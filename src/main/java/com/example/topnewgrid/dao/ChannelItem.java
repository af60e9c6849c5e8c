package com.example.topnewgrid.dao;

/**
 * One channel of a tab strip, as stored in the channel table: the server's id, its name, its place
 * in the strip and whether it is one of the user's channels (1) or not (0).
 */
public class ChannelItem {
	private int id;
	private String name;
	private int orderId;
	private int selected;

	public ChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getSelected() {
		return selected;
	}

	/** Channels are the same channel when the server gives them the same id. */
	@Override
	public boolean equals(Object o) {
		return o instanceof ChannelItem && ((ChannelItem) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
