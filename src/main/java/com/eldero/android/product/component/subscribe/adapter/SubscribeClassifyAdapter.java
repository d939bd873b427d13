/*
 * Feeds a list widget with category rows, each showing one SubscribeClassifyBean's class name, and
 * marks one chosen row by colour. Callers either replace the list and the choice together through
 * setClassList or move only the choice through setChoicePoi. Both redraw the rows, and getView
 * compares each position with choicePoi to pick the highlight colour or grey.
 */
package com.eldero.android.product.component.subscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.common.ViewUtils;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class SubscribeClassifyAdapter extends BaseAdapter {
    private List<SubscribeClassifyBean> classList = new ArrayList<>();
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until a caller
     * sets another, and a value outside 0..size-1 highlights no row.
     */
    private int choicePoi;
    private Context context;

    public SubscribeClassifyAdapter(Context context) {
        this.context = context;
    }

    public List<SubscribeClassifyBean> getClassList() {
        return classList;
    }

    public void setChoicePoi(int poi){
        this.choicePoi=poi;
        notifyDataSetChanged();
    }

    public void setClassList(List<SubscribeClassifyBean> classList,int poi) {
        // Keeps the caller's list object itself, so later changes to it show at the next redraw
        // and getClassList hands back that same object.
        this.classList = classList;
        this.choicePoi=poi;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeClassifyBean classBean = classList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item, parent, false);
        }
        TextView classTitle = (TextView)ViewUtils.findCachedView(convertView, R.id.classify_item_title);
        classTitle.setText(classBean.getClassname());

        if(choicePoi==position){
            int color= ContextCompat.getColor(context,R.color.top_bg_color);
            classTitle.setTextColor(color);
        }else {
            classTitle.setTextColor(Color.parseColor("#999999"));
        }

        return convertView;
    }


}
