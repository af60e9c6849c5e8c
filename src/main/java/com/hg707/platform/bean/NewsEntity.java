/*
 * Plain mutable holder with no logic of its own. Every field has a setter, but interestedStatus,
 * isLarge, mark, newsCategory, newsCategoryId, newsId and readStatus have no getter, so other code
 * can only write them. Booleans stay false and ints 0 until set, and picList stays null unless a
 * list is given.
 */
package com.hg707.platform.bean;

import java.util.List;

/**
 * One news article as the lists and the reader show it, filled field by field from the server's
 * article data.
 */
public class NewsEntity {
    private boolean collectStatus;
    private int commentNum;
    private int id;
    /**
     * Kept as an int, unlike the boolean status fields, so callers compare it with a number.
     */
    private int is_adv;
    private boolean likeStatus;
    /**
     * Null until setPicList is called, so callers check it before reading its size; the setter
     * keeps the given list, not a copy.
     */
    private List<String> picList;
    private String publishTime;
    private String source;
    private String summary;
    private String title;
    private String video;
    private boolean interestedStatus;
    private boolean isLarge;
    private int mark;
    private String newsCategory;
    private int newsCategoryId;
    /**
     * Set independently of id; neither value is derived from the other here.
     */
    private int newsId;
    private boolean readStatus;

    /**
     * Boolean getters use the get prefix rather than is.
     */
    public boolean getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_adv() {
        return is_adv;
    }

    public void setIs_adv(int is_adv) {
        this.is_adv = is_adv;
    }

    public boolean getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setInterestedStatus(boolean interestedStatus) {
        this.interestedStatus = interestedStatus;
    }

    public void setIsLarge(boolean isLarge) {
        this.isLarge = isLarge;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setNewsCategory(String newsCategory) {
        this.newsCategory = newsCategory;
    }

    public void setNewsCategoryId(int newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }
}
