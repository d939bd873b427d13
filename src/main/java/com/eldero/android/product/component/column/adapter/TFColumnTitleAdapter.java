/*
 * Shows one title row for a vlayout DelegateAdapter, with a more area that reports the row's title
 * and url to a listener. Title and url are fixed at construction and handed to the holder on every
 * bind, which sets the text and attaches the click handler. setListener must be called before the
 * more area is clicked, because the handler calls mListener without a null check.
 */
package com.eldero.android.product.component.column.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.product.R;

public class TFColumnTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    protected LayoutHelper mLayoutHelper;
    private OnClickListener mListener;
    private String title;
    private String url;
    private Activity activity;

    public TFColumnTitleAdapter(LayoutHelper layoutHelper, Activity activity, String title, String url) {
        mLayoutHelper = layoutHelper;
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public interface OnClickListener {

        /**
         * Receives the url and title given to the adapter's constructor, in that order.
         */
        void onTitleClick(String url, String title);

    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // There is exactly one row, whatever the data.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TitleHolder){
            ((TitleHolder)holder).bindTitle(title, url);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_column_title_item, parent, false);
        return new TitleHolder(view);
    }

    class TitleHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.column_title_tv)
        TextView titleTv;
        @BindView(R.id.more_rl)
        RelativeLayout more_rl;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTitle(String title, String url){
            titleTv.setText(title);
            // The listener is read at click time, not bind time, so a listener set after binding
            // is still used; each bind replaces the previous handler.
            more_rl.setOnClickListener(v -> mListener.onTitleClick(url, title));
        }
    }
}
