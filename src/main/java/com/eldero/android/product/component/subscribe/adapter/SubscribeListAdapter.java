/*
 * Binds subscribable resources to RecyclerView rows, each with a title, an icon loaded from the
 * bean's image URL and a button showing either subscribe or cancel. Taps go out through
 * ListItemListener: a tap on the row reports its position, and a tap on the button area swaps the
 * button for a spinner and asks to subscribe or unsubscribe. The caller then reports the outcome
 * with markSubscribed or markUnsubscribed. Each sets the bean's flag and rebinds that row, and the
 * rebind puts the button back and hides the spinner.
 */
package com.eldero.android.product.component.subscribe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListAdapter extends RecyclerView.Adapter {
    private List<SubscribeInfoBean> list = new ArrayList<>();
    private ListItemListener mListItemListener;


    public void setListItemListener(ListItemListener listItemListener) {
        mListItemListener = listItemListener;
    }

    public void setList(List<SubscribeInfoBean> list) {
        // Replaces the list and redraws all rows; the list object is kept as given.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 点击订阅图片成功
     * subStatus :1订阅，2退订
     */
    public void markSubscribed(int poi, int subStatus) {
        // Example: an unsubscribed row whose tap asked for status 1 gets subscribed=true here, and
        // the rebind shows the cancel drawable. A status other than 1 or 2 leaves the flag alone
        // but still rebinds the row, which hides the spinner.
        if (subStatus == 1) {
            //订阅成功
            list.get(poi).setSubscribed(true);
        } else if (subStatus == 2) {
            //退订成功
            list.get(poi).setSubscribed(false);
        }
        notifyItemChanged(poi);
    }

    /**
     * 点击订阅图片失败
     * subStatus :1订阅，2退订
     */
    public void markUnsubscribed(int poi, int subStatus) {
        // Puts the flag back to its state before the tap: a failed subscribe (1) leaves it false
        // and a failed unsubscribe (2) leaves it true. notifyItemChanged then restores the button.
        if (subStatus == 1) {
            //订阅失败
            list.get(poi).setSubscribed(false);
        } else if (subStatus == 2) {
            //退订失败
            list.get(poi).setSubscribed(true);
        }
        notifyItemChanged(poi);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscribe_infolist_item, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new ListViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final SubscribeInfoBean bean = list.get(i);
        final ListViewHolder listViewHolder = (ListViewHolder) viewHolder;
        listViewHolder.sub_title.setText(bean.getResourcename());

        ImageLoader2.Builder builder = new ImageLoader2.Builder();
        builder.setImageView(listViewHolder.sub_icon);
        builder.setUrl(bean.getCateimgurl());
        builder.load();

        if (bean.isSubscribed()) {
            listViewHolder.sub_add.setBackgroundResource(R.drawable.subscribe_cancel);
        }else{
            listViewHolder.sub_add.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
        }
        // The holder may come from a row whose button was tapped, so the button and spinner
        // visibility are reset on every bind.
        listViewHolder.sub_add.setVisibility(View.VISIBLE);
        listViewHolder.sub_progress.setVisibility(View.GONE);

        //不+跳详情或列表页
        listViewHolder.itemView.setOnClickListener(v -> {
            if (mListItemListener != null) {
                // getLayoutPosition is read at click time instead of capturing i, so the reported
                // position follows the row after inserts or moves.
                mListItemListener.onItemClick(v, listViewHolder.getLayoutPosition());
            }
        });
        //+更改状态为菊花
        listViewHolder.sub_rl.setOnClickListener(v -> {
            listViewHolder.sub_add.setVisibility(View.GONE);
            listViewHolder.sub_progress.setVisibility(View.VISIBLE);
            if (mListItemListener != null) {
                // The status is chosen at tap time from the bean's current flag: a subscribed bean
                // asks for 2 (unsubscribe), any other bean asks for 1.
                int status = bean.isSubscribed() ? 2 : 1;//1订阅，2退订
                mListItemListener.onSubscribeClick(bean.getResourceid(), status, listViewHolder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView sub_title;
        ImageView sub_icon;
        ImageView sub_add;
        RelativeLayout sub_rl;
        ProgressBar sub_progress;

        ListViewHolder(View itemView) {
            super(itemView);
            sub_title = itemView.findViewById(R.id.subscribe_title);
            sub_add = itemView.findViewById(R.id.subscribe_add);
            sub_icon = itemView.findViewById(R.id.subscribe_icon);
            sub_progress = itemView.findViewById(R.id.subscribe_progressbar);
            sub_rl = itemView.findViewById(R.id.subscribe_rl);
        }
    }

    public interface ListItemListener {
        void onItemClick(View view, int position);

        void onSubscribeClick(String subid, int status, int position);
    }
}
