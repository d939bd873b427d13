/*
 * Feeds a list widget with the user's subscribed resources, one row per SubscribeInfoBean showing
 * its name, a top marker and an icon loaded from its image URL. Rows are reused through
 * convertView, and every visible piece is set on each call, so a reused row does not keep values
 * from a previous bean.
 */
package com.eldero.android.product.component.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.common.ViewUtils;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SubscribeMyListAdapter extends BaseAdapter {
    private List<SubscribeInfoBean> list = new ArrayList<>();
    private Context context;

    public SubscribeMyListAdapter(Context context) {
        this.context = context;
    }

    public List<SubscribeInfoBean> getList() {
        return list;
    }

    public void setList(List<SubscribeInfoBean> list) {
        // Keeps the caller's list object as given; getList returns that same object.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeInfoBean bean = list.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_my_infolist_item, parent, false);
        }
        TextView mySubscribeTop = (TextView) ViewUtils.findCachedView(convertView, R.id.my_subscribe_top);
        TextView mySubscribeTitle = (TextView) ViewUtils.findCachedView(convertView, R.id.my_subscribe_title);
        ImageView subscribeIcon = (ImageView) ViewUtils.findCachedView(convertView, R.id.my_subscribe_icon);

        // Because rows are reused, the marker's visibility is set both ways: topid 0 hides it and
        // any other value, such as 1, shows it.
        mySubscribeTop.setVisibility(bean.getTopid() == 0 ? View.GONE : View.VISIBLE);
        mySubscribeTitle.setText(bean.getResourcename());

        ImageLoader2.Builder builderSub = new ImageLoader2.Builder();
        builderSub.setImageView(subscribeIcon);
        builderSub.setUrl(bean.getCateimgurl());
        builderSub.load();

        return convertView;
    }
}
