/*
 * Feeds a single title row into a vlayout DelegateAdapter, laid out by whatever LayoutHelper the
 * caller passes in. The title is fixed at construction and written into the row on every bind, and
 * TitleHolder gets its TextView through ButterKnife.
 */
package com.eldero.android.product.component.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.product.R;

public class ColumnTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    protected LayoutHelper mLayoutHelper;
    private String title;

    public ColumnTitleAdapter(LayoutHelper layoutHelper, String title) {
        mLayoutHelper = layoutHelper;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever the title.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TitleHolder){
            ((TitleHolder)holder).setTitle(title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_title_item, parent, false);
        return new TitleHolder(view);
    }

    class TitleHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.column_title_tv)
        TextView titleTv;
        public TitleHolder(View itemView) {
            super(itemView);
            // Fills titleTv from column_title_tv through the matching ViewBinding class, and it
            // must run before setTitle.
            ButterKnife.bind(this, itemView);
        }

        public void setTitle(String title){
            titleTv.setText(title);
        }
    }
}
