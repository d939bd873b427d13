/*
 * Supplies a single notice cell to a vlayout DelegateAdapter, showing up to two title lines from a
 * list fixed at construction. Tapping anywhere on the cell calls OnClickListener.onItemClick if a
 * listener is set; no title or index is passed along.
 */
package com.eldero.android.product.component.infolist.adapter;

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

import java.util.List;

public class InfoListNoticeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private OnClickListener mListener;
    private LayoutHelper mLayoutHelper;
    /**
     * Held by reference with no setter in this class; bindTitles calls size() on it, so it must be
     * non-null.
     */
    private List<String> titles;

    public InfoListNoticeAdapter(LayoutHelper mLayoutHelper, List<String> titles){
        this.mLayoutHelper = mLayoutHelper;
        this.titles = titles;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public void setClickListener(OnClickListener listener){
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * The cast relies on onCreateViewHolder returning a NoticeHolder for every view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NoticeHolder)holder).bindTitles(titles);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_item_notice,parent,false);
        return new NoticeHolder(view);
    }

    class NoticeHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_title_one_tv) TextView oneTv;
        @BindView(R.id.item_title_two_tv) TextView twoTv;

        public NoticeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Set once per holder; mListener is read at tap time, so setClickListener also works
            // after the cell exists.
            itemView.setOnClickListener(view -> {
                if(mListener != null){
                    mListener.onItemClick();
                }
            });
        }

        public void bindTitles(List<String> titles){
            // One title hides the second line. Two or more titles show the first two and ignore
            // the rest. An empty list changes neither view, leaving the text and visibility from
            // the layout or an earlier bind.
            if(titles.size() == 1){
                oneTv.setVisibility(View.VISIBLE);
                twoTv.setVisibility(View.GONE);
                oneTv.setText(titles.get(0));
            }else if(titles.size()>=2){
                oneTv.setVisibility(View.VISIBLE);
                twoTv.setVisibility(View.VISIBLE);
                oneTv.setText(titles.get(0));
                twoTv.setText(titles.get(1));
            }
        }
    }

    public interface OnClickListener{
        void onItemClick();
    }
}
