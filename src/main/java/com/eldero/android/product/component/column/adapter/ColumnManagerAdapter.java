/*
 * Backs one of two column lists, picked by the type given at construction: type 0 shows the user's
 * own columns with delete icons and drag reordering, and any other value shows the remaining
 * columns as plain clickable rows. Every position in one adapter gets the same view type, so a
 * single adapter never mixes the two holder kinds. The caller owns the list, and removeItem,
 * addItem and onItemMove change it in place and post the matching fine-grained notification. Call
 * the listener and drag-callback setters before the RecyclerView creates holders, because each
 * bind method checks for null only once, when the holder is created. Positions below
 * AppConfig.initialTab stay fixed: nothing can be moved into them, they show no delete icon and
 * they cannot start a drag.
 */
package com.eldero.android.product.component.column.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.component.column.listener.MyRecyclerListener;
import com.eldero.android.product.component.column.listener.OnStartDragListener;

import java.util.Collections;
import java.util.List;

public class ColumnManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {

    /**
     * Kept by reference, so every change made here is visible to whoever passed the list in, and
     * getList returns that same object.
     */
    private List<ResourceBean> list;// 列表数据
    private ItemDragHelperCallback mItemDragHelperCallback;// 条目拖拽事件回调

    /**
     * Receives the holder to drag when a movable row is pressed in edit mode; it is called without
     * a null check, so it must be non-null whenever dragging can start.
     */
    private final OnStartDragListener mDragStartListener;// 条目拖拽的监听

    private MyRecyclerListener.ItemClickListener mOnItemClickListener;// Item的点击事件回调接口
    private MyRecyclerListener.MoveListener mMoveListener;// Item移动交换位置，监听

    /**
     * 列表类型： 0 —— 我的，1 ——更多
     */
    private int mType;
    /**
     * These also serve as view type ids; mType is compared with MINE_COLUMN, and any other value
     * maps to MORE_COLUMN.
     */
    private final int MINE_COLUMN = 0;
    private final int MORE_COLUMN = 1;

    /**
     * 当前编辑状态
     */
    private boolean isEdit = false;

    public ColumnManagerAdapter(List<ResourceBean> list, int type, OnStartDragListener dragListener) {
        this.list = list;
        mType = type;
        mDragStartListener = dragListener;
    }

    public List<ResourceBean> getList(){
        return list;
    }

    /**
     * 删除一个条目
     */
    public void removeItem(int position) {
        // The position must be in range; the list shrinks before the notification so the
        // RecyclerView reads the new size.
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 添加一个条目
     */
    public void addItem(int position, ResourceBean string) {
        list.add(position, string);
        notifyItemInserted(position);
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
        mItemDragHelperCallback = itemDragHelperCallback;
    }

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setMoveListener(MyRecyclerListener.MoveListener moveListener) {
        mMoveListener = moveListener;
    }

    public void setEditMode(boolean editMode) {
        isEdit = editMode;
        // A full refresh is needed because every bound MINE_COLUMN row works out its delete icon
        // visibility from isEdit.
        notifyDataSetChanged();
    }

    /**
     * 移动条目
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 固定栏目之前的位置不可移动
        if (toPosition < AppConfig.initialTab) {
            // A drop into the fixed area is rejected before any view or list change, so nothing
            // moves.
            return false;
        }
        // The view move is posted first, then the backing list is put into the same order, and
        // only then is the move listener told.
        notifyItemMoved(fromPosition, toPosition);
        ResourceBean bean = list.get(fromPosition);
        // Worked cases: from 5 to 2 gives 3, so bean is inserted at 2, its old copy shifts to 6
        // and is removed there; from 2 to 5 gives -3, so bean is inserted at 6 and the original at
        // 2 is removed, leaving it at 5; a distance of 1 is a plain swap.
        int d_value = fromPosition - toPosition;
        if (Math.abs(d_value) == 1) {
            Collections.swap(list, fromPosition, toPosition);
        } else if (d_value > 0) {
            list.add(toPosition, bean);
            list.remove(fromPosition + 1);
        } else {
            list.add(toPosition + 1, bean);
            list.remove(fromPosition);
        }
        // The listener gets the same positions after the list has already been reordered.
        if (mMoveListener != null) {
            mMoveListener.onItemMove(fromPosition, toPosition);
        }
        return true;
    }

    public boolean isEditMode() {
        return isEdit;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so every row gets the type chosen at construction.
        return mType == MINE_COLUMN ? MINE_COLUMN : MORE_COLUMN;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ResourceBean bean = list.get(position);
        switch (holder.getItemViewType()) {
            case MINE_COLUMN:
                MineViewHolder mHolder = (MineViewHolder) holder;
                mHolder.nameTv.setText(bean.getResourceName());
                // The delete icon appears only in edit mode and only on movable positions, at or
                // after AppConfig.initialTab.
                mHolder.deleteIv.setVisibility(isEdit && position >= AppConfig.initialTab ? View.VISIBLE : View.GONE);
                break;
            case MORE_COLUMN:
                MoreViewHolder mHolderSecond = (MoreViewHolder) holder;
                mHolderSecond.nameTv.setText(bean.getResourceName());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MINE_COLUMN:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_manager_mine_item, parent, false);
                MineViewHolder holder = new MineViewHolder(view);
                bindDragTouchListener(holder);
                bindItemClickListener(holder);
                bindDeleteListener(holder);
                return holder;
            case MORE_COLUMN:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_manager_more_item, parent, false);
                MoreViewHolder holder2 = new MoreViewHolder(view1);
                bindMoreClickListener(holder2);
                return holder2;
            default:
                // Not reached while getItemViewType returns only 0 or 1.
                return null;
        }

    }

    /**
     * 加载item点击监听
     */
    private void bindItemClickListener(final MineViewHolder holder) {
        if (mOnItemClickListener != null) {
            // Row clicks are ignored in edit mode; the position is read at click time through
            // getLayoutPosition, so it follows later moves.
            holder.itemView.setOnClickListener(view -> {
                if (!isEdit)
                    mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
            });
        }
    }

    /**
     * 加载“删除项”点击监听
     */
    private void bindDeleteListener(final MineViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.deleteIv.setOnClickListener(view -> {
                // Unlike the row click, this one fires in edit mode as well, and it passes the
                // icon view itself rather than the row.
                mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
            });
        }
    }

    /**
     * 加载“更多”点击监听
     */
    private void bindMoreClickListener(final MoreViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
            });
        }
    }

    /**
     * 手指拖拽排序监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindDragTouchListener(final MineViewHolder holder) {
        if (mItemDragHelperCallback != null) {
            holder.itemView.setOnTouchListener((view, motionEvent) -> {
                // Dragging is switched on or off on every touch, so the shared callback matches
                // the row under the finger; fixed rows and non-edit mode turn it off.
                if (isEditMode() && holder.getLayoutPosition() >= AppConfig.initialTab) {
                    mItemDragHelperCallback.setDragEnabled(true);
                    // 0 is ACTION_DOWN, so a drag starts the moment a movable row is pressed.
                    if (MotionEventCompat.getActionMasked(motionEvent) == 0) {
                        // 按下时开始拖拽
                        mDragStartListener.onStartDrag(holder);// 启动拖拽
                    }
                } else {
                    mItemDragHelperCallback.setDragEnabled(false);
                }
                // Returning false leaves the event unconsumed, so the row's click listener still
                // receives it.
                return false;
            });
        }

    }

    /**
     * 我的holder
     */
    private static class MineViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;
        private ImageView deleteIv;

        MineViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in column_manager_mine_item, or the fields stay null and binding
            // fails.
            nameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            deleteIv = (ImageView) itemView.findViewById(R.id.item_delete_iv);
        }
    }


    /**
     * 更多holder
     */
    private static class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;

        MoreViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.item_more_tv);
        }
    }
}
