/*
 * Provides a single-item vlayout header row whose only behavior is a "more" link. The holder wires
 * the click once, in its constructor. The click forwards to whatever OnMoreClickListener
 * setOnMoreClickListener last stored.
 */
package com.eldero.android.product.component.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.product.R;

public class MineCollectTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private OnMoreClickListener mListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public void setOnMoreClickListener(OnMoreClickListener listener){
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The header is always exactly one row.
        return 1;
    }

    /**
     * There is nothing to bind: the row shows no data, and its click handler is attached when the
     * holder is created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_collect_top_item, parent, false);
        return new TopHolder(inflate);
    }

    class TopHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more_arraw_iv)
        TextView moreIv;

        public TopHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView);
            moreIv.setOnClickListener(v -> {
                // The listener is read at click time, so one set after the row exists still
                // receives taps; with none set, the tap is ignored.
                if (mListener != null){
                    mListener.onMoreClick();
                }
            });
        }
    }

    public interface OnMoreClickListener{
        void onMoreClick();
    }

}
