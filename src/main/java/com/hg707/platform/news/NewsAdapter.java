/*
 * Binds NewsEntity items to list rows. Each row's views are looked up once and kept in a
 * ViewHolder stored as the row's tag. getView fills the text fields, chooses the picture layout
 * from the picture count, and loads images through the shared ImageLoader. The adapter keeps the
 * caller's list itself, not a copy, so getCount and getItem follow that list.
 */
package com.hg707.platform.news;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg707.platform.R;
import com.hg707.platform.activity.ArtileActivity;
import com.hg707.platform.bean.NewsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of articles: title, source, time (MM-dd HH:mm of the seconds it holds) and comment count,
 * with one picture on the right or a row of three pictures when the article has three or more.
 * Tapping a row opens the article.
 */
public class NewsAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<NewsEntity> newsList;
    /**
     * One ImageLoader singleton serves every row; the library needs it configured before the first
     * displayImage call.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public NewsAdapter(Activity activity, ArrayList<NewsEntity> newsList) {
        this.activity = activity;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public NewsEntity getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow an item when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free to recycle. A new row is inflated with
        // attachToRoot false, so the list attaches it, and its views are looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            holder.item_source = (TextView) convertView.findViewById(R.id.item_source);
            holder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);
            holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
            holder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
            holder.item_image_layout = convertView.findViewById(R.id.item_image_layout);
            holder.item_images = new ImageView[] {
                    (ImageView) convertView.findViewById(R.id.item_image_0),
                    (ImageView) convertView.findViewById(R.id.item_image_1),
                    (ImageView) convertView.findViewById(R.id.item_image_2) };
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsEntity news = getItem(position);
        holder.item_title.setText(news.getTitle());
        holder.item_source.setText(news.getSource());
        // The value holds seconds, and appending "000" turns it into milliseconds as text; for
        // example, 1500000000 becomes 1500000000000. Text that is not all digits makes parseLong
        // throw NumberFormatException.
        holder.publish_time.setText(new SimpleDateFormat("MM-dd HH:mm").format(Long.parseLong(news.getPublishTime() + "000")));
        holder.comment_count.setText(news.getCommentNum() + "评论");

        List<String> pics = news.getPicList();
        int count = pics == null ? 0 : pics.size();
        // Both visibilities are set on every call because a recycled row keeps its last item's
        // state. Two pictures show right_image only, five show the three-image strip, and zero
        // hide both.
        holder.right_image.setVisibility(count > 0 && count < 3 ? View.VISIBLE : View.GONE);
        holder.item_image_layout.setVisibility(count >= 3 ? View.VISIBLE : View.GONE);
        if (count >= 3) {
            for (int i = 0; i < 3; i++) {
                imageLoader.displayImage(pics.get(i), holder.item_images[i], Options.getListOptions());
            }
        } else if (count > 0) {
            imageLoader.displayImage(pics.get(0), holder.right_image, Options.getListOptions());
        }

        // A fresh listener is set on each bind, so a recycled row opens the item it now shows
        // rather than the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ArtileActivity.class);
                intent.putExtra("id", news.getId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView item_title;
        TextView item_source;
        TextView publish_time;
        TextView comment_count;
        ImageView right_image;
        View item_image_layout;
        ImageView[] item_images;
    }
}
