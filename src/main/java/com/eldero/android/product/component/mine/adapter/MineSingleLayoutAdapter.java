/*
 * Supplies a vlayout section with a single item: a card holding six row views and a nested
 * RecyclerView that lists LightAppBean entries through MineServiceAdapter. setList stores the list
 * and asks for a rebind. Each bind of the holder gives the nested RecyclerView a new
 * LinearLayoutManager and a new MineServiceAdapter over the current list. The list and the nested
 * adapter are fields of the outer adapter, and the inner holder class reads and writes them.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class MineSingleLayoutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * initRecyclerView replaces this on every bind, so it refers only to the latest nested
     * adapter.
     */
    private MineServiceAdapter adapter;
    private OnItemClickListener mListener;

    private Activity context;
    /**
     * Null until setList is called; it is passed as it is to MineServiceAdapter, so a bind before
     * setList gives that adapter a null list.
     */
    private List<LightAppBean> list;

    public MineSingleLayoutAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper is held as a MarginLayoutHelper so that setMarginTop can be applied.
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        // The top margin set here is 8dp converted to pixels for the current screen density.
        layoutHelper.setMarginTop(DensityUtils.dp2px(8.0F));
        return layoutHelper;
    }

    public void setList(List<LightAppBean> list) {
        this.list = list;
        // notifyDataSetChanged rebinds the single item, and that rebind is how a new list reaches
        // the nested RecyclerView; assigning the field alone would leave it showing the old data.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, whatever the list holds, so the card is shown even when list
        // is null or empty.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).initRecyclerView();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_single_item,parent,false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerview_mine)
        RecyclerView recyclerView;
        @BindView(R.id.item_collection_ll)
        LinearLayout collectLl;
        @BindView(R.id.item_subscribe_ll)
        LinearLayout subscribeLl;
        @BindView(R.id.item_message_ll)
        LinearLayout messageLl;
        @BindView(R.id.item_foot_ll)
        LinearLayout footLl;
        @BindView(R.id.item_card_ll)
        LinearLayout cardLl;
        @BindView(R.id.item_material_science_ll)
        LinearLayout materialLl;



        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void initRecyclerView() {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter is built on each bind, so the nested list shows whatever list holds at
            // that moment.
            adapter = new MineServiceAdapter(list, context);
            recyclerView.setAdapter(adapter);
        }

    }

    public interface OnItemClickListener {

    }
}
