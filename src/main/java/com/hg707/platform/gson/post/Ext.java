/*
 * Holds nine int fields with plain accessors. Unlike the inner Ext of GetNewPostInfo, it is a
 * top-level class, so it can be created without an enclosing instance and writes no hidden outer
 * reference when serialized.
 */
package com.hg707.platform.gson.post;

import java.io.Serializable;

public class Ext implements Serializable {
	/**
	 * The fixed id of 1 keeps serialized data readable across compatible field changes. It must be
	 * changed by hand if older streams are to be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	private int total;//评论总数
	
	private int page_total;//评论总页数
	
	private int is_gived;//0-未打赏 1-已打赏
	
	private int givenum;//总打赏者数量
	
	private int givecount;//打赏总数
	
	private int givers;//打赏者数量
	
	private int givetotal;//总打赏数
	
	private int rest_score;//个人剩余积分
	
	private int forumer;//扫码二维码 -- 论坛号
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public int getIs_gived() {
		return is_gived;
	}

	public void setIs_gived(int is_gived) {
		this.is_gived = is_gived;
	}

	public void setGivenum(int givenum) {
		this.givenum = givenum;
	}

	public int getGivenum() {
		return givenum;
	}

	public void setGivecount(int givecount) {
		this.givecount = givecount;
	}

	public int getGivecount() {
		return givecount;
	}

	public void setGivers(int givers) {
		this.givers = givers;
	}

	public int getGivers() {
		return givers;
	}

	public void setGivetotal(int givetotal) {
		this.givetotal = givetotal;
	}

	public int getGivetotal() {
		return givetotal;
	}

	public void setRest_score(int rest_score) {
		this.rest_score = rest_score;
	}

	public int getRest_score() {
		return rest_score;
	}

	public void setForumer(int forumer) {
		this.forumer = forumer;
	}

	public int getForumer() {
		return forumer;
	}
}
