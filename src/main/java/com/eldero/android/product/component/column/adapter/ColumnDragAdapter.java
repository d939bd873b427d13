/*
 * Drives a two-section column editor in a grid RecyclerView: position 0 is the "my" header,
 * positions 1..N show mMyChannelItems, N+1 is the "other" header, and the rest show
 * mOtherChannelItems. An edit flag decides what a tap does, and it is switched from the header or
 * by long-pressing a my item. Outside edit mode a my item reports onItemClick; inside it, the item
 * moves to the front of the other list. An other item always moves to the end of the my list. Each
 * move changes both lists, reports to the listener and calls notifyItemMoved; when the target cell
 * is on screen, a bitmap copy of the tapped cell flies there. Drag reordering of my items comes
 * through ItemTouchHelper into onItemMove.
 */
package com.eldero.android.product.component.column.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.helper.OnDragVHListener;
import com.eldero.android.product.component.column.helper.OnItemMoveListener;
import com.eldero.android.product.config.AppConfig;

import java.util.List;

public class ColumnDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

    /**
     * Posts the deferred notifyItemMoved in moveOtherItemToMyDelayed; the no-argument constructor
     * binds it to the looper of the thread that builds the adapter.
     */
    private Handler delayHandler = new Handler();
    /**
     * Press time of the last ACTION_DOWN on any my item in edit mode, shared by all my holders and
     * reset to 0 on UP or CANCEL.
     */
    private long startTime;

    //拖拽触发间隔与位移动画时长
    private static final long SPACE_TIME = 100;
    /**
     * ANIM_TIME is also the delay before a deferred notifyItemMoved, so that list change lands as
     * the mirror animation ends.
     */
    private static final long ANIM_TIME = 360;

    //如果你是用了HeaderView 这里对应的是HeaderView的数量
    private static final int COUNT_PRE_MY_HEADER = 1;
    /**
     * Both headers sit before the first other item, so other index = position - my size - 2; e.g.
     * with 3 my items, position 5 is other index 0.
     */
    private static final int COUNT_PRE_OTHER_HEADER = 2;
    private ItemTouchHelper mItemTouchHelper;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so the moves below change the caller's lists in place.
     */
    private List<ResourceBean> mMyChannelItems, mOtherChannelItems;

    //是否是编辑模式
    private boolean isEditMode;
    public static final int TYPE_MY_CHANNEL_HEADER = 0;//我的频道标签
    public static final int TYPE_MY = 1;//我的栏目
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;//其他栏目标签
    public static final int TYPE_OTHER = 3;//其他栏目

    /**
     * Used without a null check in clicks, moves and drags, so setItemClickListener must be called
     * before the user can interact.
     */
    private OnMyChannelItemClickListener listener;

    public ColumnDragAdapter(Context context, ItemTouchHelper itemTouchHelper, List<ResourceBean> myChannelItems, List<ResourceBean> otherChannelItems) {
        mInflater = LayoutInflater.from(context);
        this.mItemTouchHelper = itemTouchHelper;
        this.mMyChannelItems = myChannelItems;
        this.mOtherChannelItems = otherChannelItems;
    }

    public List<ResourceBean> getMyChannelItems() {
        return mMyChannelItems;
    }

    /**
     * 栏目条目滑动交换位置回调
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adapter positions include the my header, so subtracting it gives list indices; e.g. a
        // drag from position 2 to 4 moves index 1 to index 3. Removing first and then inserting at
        // j leaves the bean at j, which is what notifyItemMoved(from, to) announces.
        int i = fromPosition - COUNT_PRE_MY_HEADER;
        int j = toPosition - COUNT_PRE_MY_HEADER;
        ResourceBean taskInfo = mMyChannelItems.get(i);
        mMyChannelItems.remove(i);
        mMyChannelItems.add(j, taskInfo);
        notifyItemMoved(fromPosition, toPosition);
        // The listener gets list indices, not adapter positions, after the list has already
        // changed.
        listener.onChannelMoved(i,j);
    }

    public interface OnMyChannelItemClickListener {
        /**
         * 点击条目
         */
        void onItemClick(View view, int position);

        /**
         * 删除栏目
         */
        void onChannelRemoved(int position);

        /**
         * 栏目排序
         */
        void onChannelMoved(int fromPosition,int toPosition);

        /**
         * 添加栏目
         */
        void onChannelAdded(ResourceBean entity);
    }

    public void setItemClickListener(OnMyChannelItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replacing the reference moves the other header and every other item, so the whole list is
     * rebound.
     */
    public void setMyChannelItems(List<ResourceBean> myChannelItems) {
        this.mMyChannelItems = myChannelItems;
        notifyDataSetChanged();
    }

    public List<ResourceBean> getOtherChannelItems() {
        return mOtherChannelItems;
    }

    public void setOtherChannelItems(List<ResourceBean> otherChannelItems) {
        this.mOtherChannelItems = otherChannelItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two extra positions for the headers; with 3 my and 4 other items the count is 9
        // (positions 0..8).
        return mMyChannelItems.size() + mOtherChannelItems.size() + COUNT_PRE_OTHER_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 my items: 0 is the my header, 1-3 my items, 4 the other header, 5 onward
        // other items; with an empty my list the other header falls at 1.
        if (position == 0) {
            return TYPE_MY_CHANNEL_HEADER;
        } else if (position == mMyChannelItems.size() + 1) {
            return TYPE_OTHER_CHANNEL_HEADER;
        } else if (position > 0 && position < mMyChannelItems.size() + 1)
            return TYPE_MY;
        else
            return TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // parent is the RecyclerView itself, which the listeners below cast to reach its layout
        // manager and children.
        switch (viewType) {
            case TYPE_MY_CHANNEL_HEADER:
                View headerView = mInflater.inflate(R.layout.column_manager_mine_header_item, parent, false);
                final MyChannelHeaderViewHolder myChannelHeaderViewHolder = new MyChannelHeaderViewHolder(headerView);
                // Switching mode here only updates attached children; off-screen holders pick up
                // the flag in onBindViewHolder.
                myChannelHeaderViewHolder.edit_tv.setOnClickListener(v -> {
                    if (!isEditMode) {
                        showDeleteIcons((RecyclerView)parent);
                        myChannelHeaderViewHolder.edit_tv.setText("完成");
                        myChannelHeaderViewHolder.my_column_hint_tv.setText("拖动排序");
                    } else {
                        hideDeleteIcons((RecyclerView)parent);
                        myChannelHeaderViewHolder.edit_tv.setText("编辑");
                        myChannelHeaderViewHolder.my_column_hint_tv.setText("点击进入栏目");
                    }
                });
                return myChannelHeaderViewHolder;
            case TYPE_MY:
                View myView = mInflater.inflate(R.layout.column_manager_mine_item, parent, false);
                final MyViewHolder myViewHolder = new MyViewHolder(myView);
                myViewHolder.ll_item.setOnClickListener(v -> {
                    //如果是编辑模式 移动到others
                    int position = myViewHolder.getAdapterPosition();
                    if (isEditMode) {
                        //至少保留配置数量的栏目
                        if (mMyChannelItems.size() == AppConfig.initialTab) {
                            ToastUtils.show("至少保留" + AppConfig.initialTab + "个栏目");
                            return;
                        }
                        RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        // Before removal, position N+2 is the first other item, the slot the
                        // removed item will take. When that cell is not an attached child, the
                        // item moves without animation.
                        View targetView = manager.findViewByPosition(mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER);
                        View currentView = manager.findViewByPosition(position);

                        if (recyclerView.indexOfChild(targetView) < 0) {
                            moveMyItemToOther(myViewHolder);
                        } else {
                            int targetX, targetY;

                            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                            //每行条目数
                            int columnWidth = layoutManager.getSpanCount();
                            // When N-1 is a multiple of the span count, the target switches to
                            // position N+1, the other header; e.g. span 4 and N=5 give (5-1)%4 ==
                            // 0, so position 6 is used instead of 7.
                            if ((mMyChannelItems.size() - COUNT_PRE_MY_HEADER) % columnWidth == 0) {
                                //找到上一个item
                                targetView = manager.findViewByPosition(mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER - 1);
                            }
                            // Coordinates are read before moveMyItemToOther, so they describe the
                            // layout before the change.
                            targetX = targetView.getLeft();
                            targetY = targetView.getTop();
                            moveMyItemToOther(myViewHolder);
                            // currentView still sits at the tapped cell's old place, which is
                            // where the mirror starts.
                            startMirrorAnimation(recyclerView, currentView, targetX, targetY);
                        }
                    } else {
                        // Reports the index in mMyChannelItems, not the adapter position.
                        listener.onItemClick(v, position - COUNT_PRE_MY_HEADER);
                    }
                });

                //长按进入编辑模式并开始拖拽
                myViewHolder.ll_item.setOnLongClickListener(v -> {
                    // A long press enters edit mode if needed, then starts a drag in either case.
                    if (!isEditMode) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        showDeleteIcons(recyclerView);

                        View childAt = recyclerView.getChildAt(0);
                        // The header labels can only be reached if the header is attached as the
                        // first child; otherwise onBindViewHolder sets them from isEditMode when
                        // the header is bound again.
                        if(childAt == recyclerView.getLayoutManager().findViewByPosition(0)) {
                            TextView edit_tv = childAt.findViewById(R.id.edit_tv);
                            TextView my_column_hint_tv = childAt.findViewById(R.id.my_column_hint_tv);
                            edit_tv.setText("完成");
                            my_column_hint_tv.setText("拖动排序");
                        }
                    }
                    mItemTouchHelper.startDrag(myViewHolder);
                    return true;
                });
                // Only acts in edit mode and returns false, so the click and long-click listeners
                // still receive the events.
                myViewHolder.ll_item.setOnTouchListener((v, event) -> {
                    if (isEditMode) {
                        switch (MotionEventCompat.getActionMasked(event)) {
                            case MotionEvent.ACTION_DOWN:
                                startTime = System.currentTimeMillis();
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                startTime = 0;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                //记录按下时间，移动时超过SPACE_TIME才开始拖拽
                                if (System.currentTimeMillis() - startTime > SPACE_TIME) {
                                    mItemTouchHelper.startDrag(myViewHolder);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    return false;
                });
                return myViewHolder;
            case TYPE_OTHER_CHANNEL_HEADER:
                View otherHeader = mInflater.inflate(R.layout.column_manager_more_header_item, parent, false);
                // Anonymous holder: the other header binds no data and has no listeners.
                return new RecyclerView.ViewHolder(otherHeader){};
            case TYPE_OTHER:
                View otherView = mInflater.inflate(R.layout.column_manager_more_item, parent, false);
                final OtherViewHolder otherViewHolder = new OtherViewHolder(otherView);
                otherViewHolder.item_ll.setOnClickListener(v -> {
                    RecyclerView recyclerView = (RecyclerView) parent;
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    int position = otherViewHolder.getAdapterPosition();
                    View currentView = manager.findViewByPosition(position);

                    //找到栏目的最后一个item
                    View targetView = manager.findViewByPosition((mMyChannelItems.size() - COUNT_PRE_MY_HEADER) + COUNT_PRE_MY_HEADER);
                    //添加栏目没有在屏幕内 不需要滑动直接移动
                    if (recyclerView.indexOfChild(targetView) < 0) {
                        moveOtherItemToMy(otherViewHolder);
                    } else {
                        int targetX, targetY;

                        GridLayoutManager layoutManager = (GridLayoutManager) manager;
                        int iSpanCount = layoutManager.getSpanCount();

                        //其他栏目标签的位置
                        int surplusCount = mMyChannelItems.size() - COUNT_PRE_MY_HEADER + COUNT_PRE_MY_HEADER + 1;

                        // N % span is how many items sit in the last my row, and 0 means that row
                        // is full. E.g. span 4 and N=8 give 0, so the target is the cell at
                        // position 9 (now the other header), where the new row begins.
                        int surplusRemainder = (surplusCount - 1) % iSpanCount;
                        //最后一个条目所在行 刚好占满
                        if (surplusRemainder == 0) {
                            //新条目落在下一行首位
                            View firstAddView = manager.findViewByPosition(surplusCount);
                            targetX = firstAddView.getLeft();
                            targetY = firstAddView.getTop();
                        } else {
                            //目标位置在我的栏目最后一个条目右侧
                            targetX = targetView.getLeft() + targetView.getWidth();
                            targetY = targetView.getTop();
                            int lastPosition = layoutManager.findLastVisibleItemPosition();
                            //列表已显示到最后一个条目
                            if (lastPosition == getItemCount() - 1) {
                                //其他栏目最后一个条目的下标
                                int notFillCount = getItemCount() - 1 - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER;
                                // notFillCount reduces to M - 1, so count is 0 when the last other
                                // row holds a single item, e.g. span 4 and M=5; in that case
                                // targetY gets the vertical offset chosen below.
                                int count = notFillCount % iSpanCount;
                                if (count == 0) {
                                    int top;
                                    //屏幕显示了头部
                                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                        View firstView = recyclerView.getChildAt(0);
                                        //没有吸顶
                                        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                                            // Header partly scrolled off: the offset is how far
                                            // its top sits above the list's top padding.
                                            top = -firstView.getTop() - recyclerView.getPaddingTop();
                                        } else {
                                            top = 0;
                                        }
                                        //没有显示头部
                                    } else {
                                        // Header off screen: the offset is one cell height, taken
                                        // from the last my item.
                                        top = targetView.getHeight();
                                    }
                                    targetY += top;
                                }
                            }
                        }

                        //点击的是可见的最后一个条目且不在行首、目标行未满时，等动画结束后再移动
                        if (position != layoutManager.findLastVisibleItemPosition() || (position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER) % iSpanCount == 0 || surplusRemainder == 0) {
                            moveOtherItemToMy(otherViewHolder);
                        } else {
                            moveOtherItemToMyDelayed(otherViewHolder);
                        }
                        //显示位移动画 添加频道到目标位置
                        startMirrorAnimation(recyclerView, currentView, targetX, targetY);
                    }
                });
                return otherViewHolder;
        }
        // Reached only for a view type other than the four defined ones.
        return null;
    }

    private ImageView createMirrorView(ViewGroup parent, RecyclerView recyclerView, View view) {
        // Rebuilds the drawing cache so the snapshot shows the view's current content; the bitmap
        // is taken before the cache is turned off again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        ImageView iv_mirror = new ImageView(recyclerView.getContext());
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        iv_mirror.setImageBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int[] rvLocations = new int[2];
        recyclerView.getLocationOnScreen(rvLocations);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        // Left margin is the view's screen X; top margin is its screen Y measured from the
        // RecyclerView's screen top.
        layoutParams.setMargins(locations[0], locations[1] - rvLocations[1], 0, 0);
        parent.addView(iv_mirror, layoutParams);
        return iv_mirror;
    }

    private void startMirrorAnimation(RecyclerView recyclerView, View currentView, float targetX, float targetY) {
        // The mirror lives in the RecyclerView's parent, so rebinding or moving the real cell does
        // not affect it.
        final ViewGroup parent = (ViewGroup) recyclerView.getParent();
        final ImageView mirrorView = createMirrorView(parent, recyclerView, currentView);
        // Deltas are measured from the cell's left and top in the RecyclerView; e.g. a cell at (0,
        // 200) flying to (300, 0) moves by (+300, -200).
        TranslateAnimation translateAnimation = createTranslateAnimation(targetX - currentView.getLeft(), targetY - currentView.getTop());
        // Hiding the real cell leaves only the mirror visible during the flight.
        currentView.setVisibility(View.INVISIBLE);
        mirrorView.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parent.removeView(mirrorView);
                // Once the mirror is removed, the real cell is shown again.
                if(currentView.getVisibility() == View.INVISIBLE){
                    currentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //rv位移动画
    private TranslateAnimation createTranslateAnimation(float toXDelta, float toYDelta) {
        // Starts at the mirror's own position and ends at absolute pixel offsets; fill-after holds
        // it at the end point until onAnimationEnd removes it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, toXDelta, Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, toYDelta);
        animation.setDuration(ANIM_TIME);
        animation.setFillAfter(true);
        return animation;
    }

    class MyChannelHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView edit_tv,my_column_hint_tv;

        public MyChannelHeaderViewHolder(View itemView) {
            super(itemView);
            edit_tv = (TextView) itemView.findViewById(R.id.edit_tv);
            my_column_hint_tv = (TextView) itemView.findViewById(R.id.my_column_hint_tv);
        }
    }

    /**
     * 隐藏删除图标
     */
    private void hideDeleteIcons(RecyclerView recyclerView) {
        // The flag is set first so holders bound later also hide the icon; only attached children
        // are updated here, and children without item_delete_iv are skipped.
        this.isEditMode = false;
        final int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            ImageView iv_delete = view.findViewById(R.id.item_delete_iv);
            if(iv_delete != null) {
                iv_delete.setVisibility(View.GONE);
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        private LinearLayout ll_item;
        private ImageView item_delete_iv;
        private TextView item_name_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_name_tv = (TextView) itemView.findViewById(R.id.item_name_tv);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            item_delete_iv = itemView.findViewById(R.id.item_delete_iv);
        }

        /**
         * Item被选中时候回调
         */
        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    class OtherViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_ll;
        private TextView item_more_tv;

        public OtherViewHolder(View itemView) {
            super(itemView);
            item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            item_more_tv = (TextView) itemView.findViewById(R.id.item_more_tv);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // My index is position - 1; the delete icon follows isEditMode so recycled cells match
            // the current mode.
            String channel = mMyChannelItems.get(position - COUNT_PRE_MY_HEADER).getResourceName();
            myViewHolder.item_name_tv.setText(channel);
            myViewHolder.item_delete_iv.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
            // Other index is position - N - 2, with N the current my size.
            String otherChannel = mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getResourceName();
            otherViewHolder.item_more_tv.setText(otherChannel);
        }else if (holder instanceof MyChannelHeaderViewHolder){
            MyChannelHeaderViewHolder myChannelHeaderViewHolder = (MyChannelHeaderViewHolder) holder;
            // Labels are reapplied here because the tap handlers only change the header instance
            // they hold.
            if(isEditMode){
                myChannelHeaderViewHolder.edit_tv.setText("完成");
                myChannelHeaderViewHolder.my_column_hint_tv.setText("拖动排序");
            }else{
                myChannelHeaderViewHolder.edit_tv.setText("编辑");
                myChannelHeaderViewHolder.my_column_hint_tv.setText("点击进入栏目");
            }
        }
    }

    /**
     * 移动我的栏目item到其他栏目
     */
    private void moveMyItemToOther(MyViewHolder myViewHolder) {
        // Position before removal; e.g. N=5 and tapped position 3: index 2 is removed, N becomes
        // 4, and the move goes from 3 to 6, the first other slot in the new layout (other header
        // now at 5).
        int position = myViewHolder.getAdapterPosition();
        int endPosition = position - COUNT_PRE_MY_HEADER;
        // An index outside the my list, e.g. -2 from a NO_POSITION holder, makes the call a no-op.
        if (endPosition > mMyChannelItems.size() - 1 || endPosition < 0) {
            return;
        }
        ResourceBean removeChannelItem = mMyChannelItems.get(endPosition);
        // The listener hears of the removal, with the my index, before the lists change.
        listener.onChannelRemoved(endPosition);
        mMyChannelItems.remove(endPosition);
        // Inserted at index 0, so it shows first in the other section.
        mOtherChannelItems.add(0, removeChannelItem);

        //添加在其他频道的第一个位置
        notifyItemMoved(position, mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER);
    }

    /**
     * 移动其它栏目item到我的栏目，延迟刷新
     */
    private void moveOtherItemToMyDelayed(OtherViewHolder otherViewHolder) {
        final int startPos = transferOtherItem(otherViewHolder);
        if (startPos == -1) return;
        //延迟时间和位移动画时间一致
        final int endPos = mMyChannelItems.size() - 1 + COUNT_PRE_MY_HEADER;
        delayHandler.postDelayed(() -> notifyItemMoved(startPos, endPos), ANIM_TIME);
    }

    /**
     * 移动其它栏目item到我的栏目
     */
    private void moveOtherItemToMy(OtherViewHolder otherViewHolder) {
        final int startPos = transferOtherItem(otherViewHolder);
        if (startPos == -1) return;
        // E.g. N=3 and tapped position 7 (other index 2): N becomes 4 and the move goes from 7 to
        // 4; the other header shifts to 5.
        notifyItemMoved(startPos, mMyChannelItems.size() - 1 + COUNT_PRE_MY_HEADER);
    }

    /**
     * Moves the bean between the lists and returns its old adapter position, or -1 when that
     * position is outside the other range; notifying is left to the caller.
     */
    private int transferOtherItem(OtherViewHolder otherViewHolder) {
        int otherPosition = otherViewHolder.getAdapterPosition();
        int startPos = otherPosition - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER;

        //防止越界
        if (startPos > mOtherChannelItems.size() - 1 || startPos < 0) {
            return -1;
        }
        ResourceBean removeChannelItem = mOtherChannelItems.get(startPos);
        // The listener is told before either list changes.
        listener.onChannelAdded(removeChannelItem);
        mOtherChannelItems.remove(startPos);
        mMyChannelItems.add(removeChannelItem);
        return otherPosition;
    }

    private void showDeleteIcons(RecyclerView recyclerView) {
        // The flag is set first so cells bound later show their delete icon; only attached
        // children are updated here.
        this.isEditMode = true;
        int count = recyclerView.getChildCount();
        for (int position = 0; position < count; position++) {
            View view = recyclerView.getChildAt(position);
            ImageView iv_delete = view.findViewById(R.id.item_delete_iv);
            if(iv_delete != null){
                iv_delete.setVisibility(View.VISIBLE);
            }
        }
    }
}
