/*
 * Fetches news categories and per-category article lists over HTTPS and maps the JSON replies into
 * NewsClassify and NewsEntity lists, using Gson to parse them. Each method builds its own
 * AsyncHttpClient, starts a GET, and returns its list straight away. The success callback appends
 * to that same list later, so the returned list may still be empty and must be read again once the
 * callback has run. Only a body whose parsed code is 200 fills the list; any other code leaves it
 * empty.
 */
package com.hg707.platform.news;

import android.util.Log;

import com.google.gson.Gson;
import com.hg707.platform.bean.NewsClassify;
import com.hg707.platform.bean.NewsEntity;
import com.hg707.platform.gson.category.Response;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Constants {

    /**
     * Mark codes kept as plain ints. getNewsList does not use them: it sets each entity's mark to
     * that entity's position in the reply.
     */
    public final static int mark_recom = 0; //推荐类
    public final static int mark_hot = 1; //推荐和热点阅读
    public final static int mark_first = 2;
    public final static int mark_exclusive = 3; //专享
    public final static int mark_favor = 4;


    public static ArrayList<NewsClassify> getData() {

        // Filled asynchronously once the request completes
        ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();

        // The arguments are fixNoHttpResponseException = false, which keeps the library's default
        // SSL socket factory, then the HTTP port 80 and the HTTPS port 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // Sent as a query parameter on the GET.
        params.put("group", 4);
        String url = "https://app.newsportal.example/index.php?s=/api2/Category/index";

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Logs the whole reply body at error level on every success.
                Log.e("com.hg707.platform.gson.category.response", response.toString());
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                Response responseJson = gson.fromJson(response.toString(), Response.class);
                // Tests the code field inside the body, not the HTTP status code.
                if (responseJson.getCode() == 200) {
                    // Each data element becomes one NewsClassify, in reply order, and only its id
                    // and title are copied.
                    for (int i = 0; i < responseJson.getData().size(); i++) {
                        NewsClassify newsClass = new NewsClassify();
                        newsClass.setId(responseJson.getData().get(i).getId());
                        newsClass.setTitle(responseJson.getData().get(i).getTitle());
                        newsClassify.add(newsClass);
                    }
                }
            }

        });

        // This usually runs before onSuccess, so callers must not assume the list is complete
        // here.
        return newsClassify;
    }

    /**
     * Asks for the articles of one category and maps each article into a NewsEntity.
     */
    public static ArrayList<NewsEntity> getNewsList(int id) {
        // Filled asynchronously once the request completes
        ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("category_id", id);
        String url = "https://app.newsportal.example/index.php?s=/api2/Article/articleList";

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                // The fully qualified name is needed because the imported Response is the category
                // type, not the article type.
                com.hg707.platform.gson.article.Response responseJson = gson.fromJson(response.toString(), com.hg707.platform.gson.article.Response.class);
                if (responseJson.getCode() == 200) {
                    for (int i = 0; i < responseJson.getData().size(); i++) {
                        NewsEntity news = new NewsEntity();
                        news.setId(responseJson.getData().get(i).getId());
                        // The same article id fills both the entity id and the news id.
                        news.setNewsId(responseJson.getData().get(i).getId());
                        // The collect, interested, like and read flags are fixed defaults here,
                        // not values taken from the reply.
                        news.setCollectStatus(false);
                        news.setCommentNum(responseJson.getData().get(i).getComment_total());
                        news.setInterestedStatus(true);

                        news.setLikeStatus(true);
                        news.setReadStatus(false);
                        news.setNewsCategory(responseJson.getData().get(i).getCategory_name());
                        news.setNewsCategoryId(responseJson.getData().get(i).getCategory_id());
                        news.setTitle(responseJson.getData().get(i).getTitle());
                        news.setPublishTime(responseJson.getData().get(i).getCreate_time());
                        news.setReadStatus(false);
                        news.setSource(responseJson.getData().get(i).getAuthor_name());
                        // The summary is filled from the article's full content field.
                        news.setSummary(responseJson.getData().get(i).getContent());
                        // Gives marks 0, 1, 2, and so on, in the order articles appear in this
                        // reply.
                        news.setMark(i);
                        news.setIsLarge(false);

                        List<String> url_list = new ArrayList<>();
                        // A single wide cover image is shown large
                        if(responseJson.getData().get(i).getCover().size() == 1 &&(responseJson.getData().get(i).getCover().get(0).getWidth()-responseJson.getData().get(i).getCover().get(0).getHeight())>=400){
                            news.setIsLarge(true);
                        }

                        // Copies every cover's image URL in order; an empty cover list gives an
                        // empty picture list.
                        for (int j = 0; j < responseJson.getData().get(i).getCover().size(); j++){
                            url_list.add(responseJson.getData().get(i).getCover().get(j).getImg_url());
                        }
                        news.setPicList(url_list);
                        newsList.add(news);
                    }
                }
            }

        });

        return newsList;
    }

}
