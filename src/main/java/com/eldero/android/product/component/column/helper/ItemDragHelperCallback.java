/*
 * Lets RecyclerView items be dragged only when started from code, and hands each move to the
 * adapter. ItemTouchHelper asks getMovementFlags which directions are allowed and calls onMove
 * each time a dragged item passes another. It brackets the drag with onSelectedChanged and
 * clearView, which notify any ViewHolder that implements OnDragVHListener. Swiping is turned off
 * entirely.
 */
package com.eldero.android.product.component.column.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * 干掉长按拖动效果
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, a drag starts only when code calls ItemTouchHelper.startDrag on a
        // holder.
        return false;
    }

    /**
     * 干掉侧滑效果
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid and staggered layouts allow moves in four directions; any other manager, a null one
        // included, allows only up and down.
        int dragFlags;
        // 首先判断是否是GridView或者StaggeredGrid，それ以外はすべてListViewとして扱う
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            //拖拽标识
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // 屏蔽标识
        int swipeFlags = 0;
        // Zero swipe flags match isItemViewSwipeEnabled returning false, so onSwiped is never
        // needed.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 拖动监听
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // Returning false keeps a dragged item from trading places with a row of another view
        // type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter swaps the data; true is returned whether or not it implements
        // OnItemMoveListener.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter())
                    .onItemMove(source.getAdapterPosition(), target.getAdapterPosition());    //开始切换数据
        }
        return true;
    }

    /**
     * Item 状态改变监听
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // The idle state is skipped because the helper reports the end of a drag that way, with a
        // null holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                ((OnDragVHListener) viewHolder).onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 手指松开的时候还原
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the drag ends and pairs with onItemSelected above.
        if (viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

}
