/*
 * Gives ItemTouchHelper drag-only movement flags: four directions for grid layouts, up and down
 * otherwise, none while dragging is off. When a dragged item crosses another of the same view
 * type, onMove asks the listener to reorder them.
 */
package com.eldero.android.product.component.column.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 栏目管理的拖拽：由适配器在按下时开始（不用长按），只在 setDragEnabled(true) 时可拖，不可侧滑；
 * 拖到同类条目上时交给适配器换位，适配器返回 false 即不移动。
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    public interface OnItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }

    private final OnItemMoveListener listener;
    /**
     * Starts false, so nothing can be dragged until setDragEnabled(true).
     */
    private boolean dragEnabled;

    public ItemDragHelperCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A drag begins only when ItemTouchHelper.startDrag is called explicitly.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags = manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are always 0, and with dragEnabled false the holder reports no movement at
        // all.
        return makeMovementFlags(dragEnabled ? dragFlags : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types never swap; the listener's return value tells
        // ItemTouchHelper whether the move took place.
        return source.getItemViewType() == target.getItemViewType()
                && listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    /**
     * Left empty because the swipe flags are zero.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
