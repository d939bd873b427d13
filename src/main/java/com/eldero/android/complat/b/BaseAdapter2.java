/*
 * Generic RecyclerView adapter over a list that subclasses fill by giving a layout per view type
 * and a matching holder. Binding hands each item to its holder's bindData and sets a row click
 * that reports the item and position to an optional listener.
 */
package com.eldero.android.complat.b;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected List<T> mInfos = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener = null;

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(i), viewGroup, false), i);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> viewHolder, final int i) {
        viewHolder.bindData(mInfos.get(i), i);
        // The click uses the index i captured when the row was bound. The size check stops a call
        // once the list is empty.
        viewHolder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null && mInfos.size() > 0) {
                mOnItemClickListener.onItemClick(mInfos.get(i), i);
            }
        });
    }

    public abstract int getLayoutId(int i);

    public abstract BaseViewHolder<T> createViewHolder(View view, int i);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<T> dates) {
        // The caller's list is kept by reference, not copied, and every row is redrawn.
        this.mInfos = dates;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Only a null list gives null here. An index out of range still throws from List.get.
        return mInfos == null ? null : mInfos.get(position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t, int i);
    }

}
