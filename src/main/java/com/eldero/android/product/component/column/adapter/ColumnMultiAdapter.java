/*
 * Shows a plain list of ResourceBean names, one text row per item, and reports row clicks with the
 * clicked position. setList replaces the whole list and refreshes every row; a null argument
 * becomes an empty list, so list is never null after construction or setList. Set the click
 * listener before holders are created, because bindClickListener checks it only at that point.
 */
package com.eldero.android.product.component.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.listener.MyRecyclerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目列表适配器
 */
public class ColumnMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ResourceBean> list;// 列表数据

    public ColumnMultiAdapter() {
        list = new ArrayList<>();
    }

    public int getSize(){
        // Gives the same value as getItemCount.
        return list != null ? list.size() : 0;
    }

    private MyRecyclerListener.ItemClickListener mOnItemClickListener;// Item的点击事件回调接口

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener _l) {
        mOnItemClickListener = _l;
    }

    public void setList(List<ResourceBean> datas) {
        // Stores the caller's list itself, not a copy.
        list = datas != null ? datas : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResourceBean bean = list.get(position);
        // Every row is a MulitHolder, since onCreateViewHolder ignores viewType.
        MulitHolder multiHolder = (MulitHolder) holder;
        multiHolder.titleTv.setText(bean.getResourceName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_mulit_item, parent, false);
        MulitHolder holder = new MulitHolder(view);
        bindClickListener(holder);
        return holder;
    }

    /**
     * 加载item点击监听
     */
    private void bindClickListener(final MulitHolder holder) {
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(view -> {
                // The position is read at click time, so it matches the row after later list
                // changes.
                mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
            });
        }
    }

    /**
     * titleholder
     */
    private static class MulitHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        MulitHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.item_mult_tv);
        }
    }
}
