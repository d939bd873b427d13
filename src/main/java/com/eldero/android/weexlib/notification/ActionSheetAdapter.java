/*
 * Shows a string array as a RecyclerView list, one inflated row per entry with the text in a
 * TextView, and reports the tapped row's position to one registered listener. The array is kept as
 * given, and its length is the item count.
 */
package com.eldero.android.weexlib.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.weexlib.R;

public class ActionSheetAdapter extends RecyclerView.Adapter {
    private String[] items = null;
    private Context context;
    private OnItemClickListener listener;

    public ActionSheetAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * 点击事件监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Set this before any row can be tapped, because the click handler calls the listener without
     * checking it.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override public int getItemCount() {
        return items.length;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.bind(items[position], position);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so the layout_ attributes on the row's XML root are
        // not applied.
        View relativeLayout = View.inflate(context, R.layout.new_dialog_item, null);
        ItemViewHolder viewHolder = new ItemViewHolder(relativeLayout);
        return viewHolder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
        }

        /**
         * This runs on every bind, so a recycled row's click handler is replaced and reports the
         * position it was last bound to. For example, a row reused for item 3 sends 3.
         */
        public void bind(String name, final int position) {
            textView.setText(name);
            textView.setOnClickListener(v -> {
                listener.onItemClick(position);
            });
        }

    }
}
