/*
 * Binds DingYueEntity items to list rows showing a title, a name, an unread badge, a time and an
 * avatar. Rows are recycled through a ViewHolder kept in each view's tag. Avatars load through the
 * shared ImageLoader. Tapping a row opens DingYueListActivity for that item's media id.
 */
package com.hg707.platform.news;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg707.platform.R;
import com.hg707.platform.activity.DingYueListActivity;
import com.hg707.platform.bean.DingYueEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DingYueAdapter extends BaseAdapter {

    /**
     * The caller's list is held directly, and every count and item lookup reads it afresh.
     */
    ArrayList<DingYueEntity> newsList;
    Activity activity;
    DisplayImageOptions options;
    LayoutInflater inflater = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * A single formatter is reused for every row and applies the device's default time zone.
     */
    private SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");

    public DingYueAdapter(Activity activity, ArrayList<DingYueEntity> newsList) {
        this.activity = activity;
        this.newsList = newsList;

        this.inflater = LayoutInflater.from(activity);
        options = Options.getListOptions();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public DingYueEntity getItem(int position) {
        // Returns null for a null or empty list; any other index is passed straight to get.
        return newsList == null || newsList.size() == 0 ? null : newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.item_dingyue, null);
            mHolder = new ViewHolder();
            mHolder.item_naem = (TextView) convertView.findViewById(R.id.name_tv);
            mHolder.item_title = (TextView) convertView.findViewById(R.id.title_tv);
            mHolder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            mHolder.left_image = (ImageView) convertView.findViewById(R.id.dingyue_image);
            mHolder.list_item_time = (TextView) convertView.findViewById(R.id.time_tv);
            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(mHolder);
        } else {

            mHolder = (ViewHolder) convertView.getTag();
        }

        final DingYueEntity news = getItem(position);

        mHolder.item_title.setText(news.getLast_title());
        mHolder.item_naem.setText(news.getMedia_name());
        // The unread count arrives as a string and is parsed each time; text that is not a number
        // throws NumberFormatException. Worked examples: "0" hides the badge, "5" shows 5, and
        // "150" shows "99+".
        if (Integer.parseInt(news.getNo_read_count())>0) {
            mHolder.num_tv.setVisibility(View.VISIBLE);
            mHolder.num_tv.setText(
                    Integer.parseInt(news.getNo_read_count())>99? "99+" : news.getNo_read_count());
        } else {
            mHolder.num_tv.setVisibility(View.GONE);
        }

        // last_time is in seconds; append "000" to get milliseconds
        mHolder.list_item_time.setText(df.format(Long.parseLong(news.getLast_time() + "000")));

        // Loads the avatar asynchronously into the reused ImageView with the shared list options.
        imageLoader.displayImage(news.getAvatar(), mHolder.left_image, options);

        // The listener is set again on every bind so that a recycled row opens the item it now
        // shows, captured through the final news variable.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, DingYueListActivity.class);
                intent.putExtra("media_id", news.getMedia_id());
                // Passes the media id and a fixed isFocus value of 1 to the opened list screen.
                intent.putExtra("isFocus", 1);
                Log.e("aaa", news.getMedia_id() + "111111111111111111111111111");

                activity.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Caches the five child views of one row so that getView can rebind them without looking them
     * up again.
     */
    static class ViewHolder {
        TextView item_naem;
        ImageView left_image;
        TextView item_title;
        TextView num_tv;
        TextView list_item_time;
    }
}
