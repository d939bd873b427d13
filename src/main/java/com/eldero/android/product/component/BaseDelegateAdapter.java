/*
 * Holds the items for one section of a vlayout DelegateAdapter and binds each item into a
 * BaseViewHolder. Subclasses supply the layout id for each view type and build the holders.
 * onCreateViewHolder inflates that layout and hands the view to createViewHolder, and
 * onBindViewHolder then passes the item and its position to the holder and sets a click listener.
 * The size of mInfos alone drives getItemCount. A list changed through getItems therefore needs a
 * notify call, which addItems and setItems already make.
 */
package com.eldero.android.product.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.b.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder<T>> {

    /**
     * Backing list for the count and for binding. setItems replaces this reference with the
     * caller's list instead of copying it, so later edits to that list show up here.
     */
    protected List<T> mInfos = new ArrayList<T>();
    protected OnItemClickListener mOnItemClickListener = null;
    protected LayoutHelper mLayoutHelper;

    public BaseDelegateAdapter(LayoutHelper layoutHelper) {
        mLayoutHelper = layoutHelper;
    }

    /**
     * 根据viewType得到不同的布局layoutId
     */
    public abstract int getLayoutId(int viewType);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }


    public abstract BaseViewHolder<T> createViewHolder(View view, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.bindData(mInfos.get(position), position);
        // The listener reads mInfos at click time with the position bound here. A click does
        // nothing when no listener is set or the list is empty.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null && mInfos.size() > 0) {
                mOnItemClickListener.onItemClick(mInfos.get(position), position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public void addItems(List<T> data) {
        mInfos.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mInfos;
    }

    public void setItems(List<T> items) {
        mInfos = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }


    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself, and
        // passes the parent for layout params.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false), viewType);
    }
}
