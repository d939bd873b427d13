/*
 * Holder base that binds ButterKnife fields to the item view in its constructor. Subclasses fill
 * views in bindData. A click set on this holder is passed to mOnViewClickListener with the
 * holder's layout position.
 */
package com.eldero.android.complat.b;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    protected OnViewClickListener mOnViewClickListener = null;

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindData(T t, int position);

    @Override
    public void onClick(View view) {
        if (mOnViewClickListener != null) {
            // getLayoutPosition gives the position as currently laid out, and is read at click
            // time.
            mOnViewClickListener.onItemClick(view, this.getLayoutPosition());
        }
    }

    // Item click callback
    public interface OnViewClickListener {

        void onItemClick(View view, int position);

    }

}
