/*
 * List adapter that shows titles from one of two lists, chosen once by the type passed to the
 * constructor. Each row's text colour marks whether its title equals the current name, and upData
 * swaps that name and asks the list to redraw. Rows reuse inflated views through a ViewHolder kept
 * in the view's tag.
 */
package com.hg707.platform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hg707.platform.gson.GetAttachAssortList;

import java.util.List;

public class AccessorPopAdapter extends BaseAdapter {

    public Context context;
    private String name;
    private List<GetAttachAssortList.Data> brandList;
    private List<GetAttachAssortList.Data.Son> typeList;
    /**
     * 1 reads brandList and any other value reads typeList, so getCount and getView only touch the
     * chosen list.
     */
    private int type;

    public AccessorPopAdapter(Context context, int type, List<GetAttachAssortList.Data> brandList, List<GetAttachAssortList.Data.Son> typeList, String name) {
        this.context = context;
        this.type = type;
        this.brandList = brandList;
        this.typeList = typeList;
        this.name = name;
    }

    @Override
    public int getCount() {
        int length = 0;
        switch (type) {
            case 1:
                length = brandList.size();
                break;
            default:
                length = typeList.size();
                break;
        }
        return length;
    }

    public void upData(String name) {
        this.name = name;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the list element, so callers map it to the data themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        // Without a recycled view a row is inflated with no parent and its holder saved as the
        // tag; recycled rows reuse that holder instead of calling findViewById again.
        if (v == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_pop_accessor, null);
            viewHolder.tv_name = (TextView) v.findViewById(R.id.tv_name);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        switch (type) {
            case 1:
                // Both branches set a colour so a recycled row never keeps the highlight of an
                // earlier one; name must be non-null or equals throws.
                if (name.equals(brandList.get(position).getTitle())) {
                    viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_order));
                } else {
                    viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_main));
                }
                viewHolder.tv_name.setText(brandList.get(position).getTitle());
                break;
            default:
                if (name.equals(typeList.get(position).getTitle())) {
                    viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_order));
                } else {
                    viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_main));
                }
                viewHolder.tv_name.setText(typeList.get(position).getTitle());
                break;
        }


        return v;
    }

    class ViewHolder {
        public TextView tv_name;

    }
}
