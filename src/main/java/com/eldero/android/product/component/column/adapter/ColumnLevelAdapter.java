/*
 * Shows a flat list of ResourceBean as cells with the resource name and an image loaded from
 * getCateimgUrl, and reports taps with the cell's position to an optional click listener.
 */
package com.eldero.android.product.component.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.listener.MyRecyclerListener;

import java.util.List;

public class ColumnLevelAdapter extends RecyclerView.Adapter  {

    /**
     * Held by reference; changes to it appear only after the owner calls a notify method.
     */
    private List<ResourceBean> list;
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;

    public ColumnLevelAdapter(List<ResourceBean> list) {
        this.list = list;
    }

    private void bindClickListener(final LevelHolder levelHolder) {
        // The listener is read at click time, so it may be set before or after the first layout.
        levelHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // getLayoutPosition is the position as last laid out, which can lag the adapter
                // position while updates are pending.
                mOnItemClickListener.onItemClick(v, levelHolder.getLayoutPosition());
            }
        });
    }

    public void setItemClickListener(MyRecyclerListener.ItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.column_level_item, parent, false);
        LevelHolder holder = new LevelHolder(view);
        // The click listener is attached once per holder at creation, not on every bind.
        bindClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResourceBean bean = list.get(position);
        LevelHolder vh = (LevelHolder) holder;
        vh.titleTv.setText(bean.getResourceName());
        // A fresh builder on each bind points the reused ImageView at the current item's URL.
        ImageLoader2.Builder builder = new ImageLoader2.Builder();
        builder.setImageView(vh.columnIv);
        builder.setUrl(bean.getCateimgUrl());
        builder.load();
    }

    private static class LevelHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private ImageView columnIv;

        LevelHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_level_tv);
            columnIv = itemView.findViewById(R.id.item_level_iv);
        }

    }
}
