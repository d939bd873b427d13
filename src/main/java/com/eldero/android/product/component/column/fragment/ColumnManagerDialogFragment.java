/*
 * Implements a full-width dialog for managing one channel's columns, split into a "mine" grid and
 * a "more" list. At start it asks the presenter for both lists; showResources and
 * showFilteredResources each replace an adapter and wire its click handling. Tapping an entry in
 * "more" moves it to the end of "mine". In edit mode, tapping an entry in "mine" moves it to the
 * top of "more", and dragging reorders "mine". Each change is saved through the presenter and
 * reported to an optional OnChangedListener.
 */
package com.eldero.android.product.component.column.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.roundwidget.JmRoundTextView;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseDialogFragment;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.component.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.component.column.listener.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class ColumnManagerDialogFragment extends BaseDialogFragment<ColumnPresenter> implements ColumnContract.View, OnStartDragListener {
    /**
     * Argument key for the channel id; without it channelid stays null and null is passed to every
     * presenter call.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";

    @BindView(R.id.mine_channel_rv)
    RecyclerView         mineRv;
    @BindView(R.id.more_rv)
    RecyclerView         moreRv;
    @BindView(R.id.manager_close_iv)
    ImageView            closeIv;
    @BindView(R.id.edit_tv)
    JmRoundTextView      editTv;
    @BindView(R.id.my_column_hint_tv)
    TextView             columnHintTv;
    /**
     * Both adapters are rebuilt whenever the presenter delivers a list, so they are never kept
     * across loads.
     */
    private ColumnManagerAdapter mineAdapter;
    private ColumnManagerAdapter moreAdapter;
    private String               channelid;

    private OnChangedListener   mOnChangedListener;
    private OnMineItemClickListener mOnMineItemClickListener;
    /**
     * Bound to the adapter current at the last showResources call; onStartDrag needs it set.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * Called after each new mineAdapter. The old helper is detached first, so two helpers never
     * handle touches on mineRv at once. The callback is also given to the adapter so both share
     * the same drag state.
     */
    private void initItemTouchHelper() {
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mineAdapter);
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mineRv);
        mineAdapter.setItemDragHelperCallback(callback);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID);
        }
        // The two requests differ only in the last argument, which matches the isShow values "1"
        // and "0" that the click handlers write.
        presenter.loadResourcesAsc(channelid, "0");
        presenter.loadResourcesAsc(channelid, "1");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // Sizes the window to the screen width and full height with no background dim, so the
            // dialog covers the screen.
            window.setBackgroundDrawable(null);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setWindowAnimations(R.style.ColumnDialogAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    @Override
    protected void initView() {
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        mineRv.setItemAnimator(new DefaultItemAnimator());
        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());

        closeIv.setOnClickListener(view -> {
            dismiss();
        });
        editTv.setOnClickListener(view -> {
            // Both labels are picked from the mode before it flips. For example, leaving edit mode
            // sets the hint to "点击进入栏目" and the button to "编辑".
            columnHintTv.setText(mineAdapter.isEditMode() ? "点击进入栏目" : "拖动排序");
            editTv.setText(mineAdapter.isEditMode() ? "编辑" : "完成");
            mineAdapter.setEditMode(!mineAdapter.isEditMode());
        });
        // Empty adapters are installed right away, so mineAdapter and the item touch helper exist
        // before any data arrives or the edit button is tapped.
        showFilteredResources(new ArrayList<>());
        showResources(new ArrayList<>());
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showFilteredResources(List<ResourceBean> list) {
        moreAdapter = new ColumnManagerAdapter(list, 1, this);
        moreRv.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener((view, position) -> {
            // Skips repeated taps and negative positions, such as a holder already gone from the
            // list.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (position < 0) {
                return;
            }
            ResourceBean data = moreAdapter.getList().get(position);
            data.setIsShow("1");
            // The new item goes to the end of "mine". Its order id is 0 when "mine" is empty,
            // otherwise the last item's id plus one, so a last id of 5 gives 6.
            if (mineAdapter.getItemCount() == 0) {
                data.setOrderid(0);
                mineAdapter.addItem(0,data);
            } else {
                data.setOrderid(mineAdapter.getList().get(mineAdapter.getItemCount() - 1).getOrderid() + 1);
                mineAdapter.addItem(mineAdapter.getItemCount(),data);
            }
            // Removal from "more" happens after the item is added to "mine". It uses the same
            // position, which has not changed yet.
            moreAdapter.removeItem(position);
            presenter.saveResource(data, channelid);
            if (mOnChangedListener != null) {
                mOnChangedListener.onItemAdded(data);
            }
        });
    }

    @Override
    public void showResources(List<ResourceBean> list) {
        mineAdapter = new ColumnManagerAdapter(list, 0, this);
        mineRv.setAdapter(mineAdapter);
        initItemTouchHelper();
        mineAdapter.setOnItemClickListener((view, position) -> {
            // In edit mode a tap removes the column. Otherwise the tap is only passed on to
            // mOnMineItemClickListener.
            if (mineAdapter.isEditMode()) {
                if (ClickUtils.isFastClick(100)) {
                    return;
                }
                // "Mine" must keep at least one column, so with a single item left only a toast is
                // shown.
                if (mineAdapter.getItemCount() < 2) {
                    ToastUtils.showShort("至少保留一个栏目");
                } else {
                    ResourceBean resourceBean = mineAdapter.getList().get(position);
                    resourceBean.setIsShow("0");
                    // When no "more" adapter exists, one is created around a list that holds just
                    // this item.
                    if (moreAdapter == null) {
                        List<ResourceBean> list1 = new ArrayList<>();
                        list1.add(0,resourceBean);
                        showFilteredResources(list1);
                    } else {
                        moreAdapter.addItem(0,resourceBean);
                    }
                    // The item is read before removal, and onItemRemoved gets its old index.
                    // "More" scrolls to the top because the item was inserted at index 0.
                    mineAdapter.removeItem(position);
                    moreRv.scrollToPosition(0);
                    presenter.saveResource(resourceBean, channelid);
                    if (mOnChangedListener != null) {
                        mOnChangedListener.onItemRemoved(position);
                    }
                }
            } else {
                if (mOnMineItemClickListener != null) {
                    mOnMineItemClickListener.onMineItemClick(position);
                }
            }
        });
        mineAdapter.setMoveListener((fromPosition, toPosition) -> {
            // After every drag step the whole list of "mine" is saved in its new order, not just
            // the moved item.
            presenter.saveResourceOrder(mineAdapter.getList(), channelid);
            if (mOnChangedListener != null) {
                mOnChangedListener.onItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * Receives the same edits that were just sent to the presenter, with positions in "mine" for
     * removal and moves.
     */
    public interface OnChangedListener {
        void onItemRemoved(int position);

        void onItemMoved(int fromPos, int toPos);

        void onItemAdded(ResourceBean addData);
    }

    /**
     * Used only outside edit mode, with the tapped position in "mine".
     */
    public interface OnMineItemClickListener {
        void onMineItemClick(int position);
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
