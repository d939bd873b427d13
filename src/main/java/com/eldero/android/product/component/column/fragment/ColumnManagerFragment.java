/*
 * Lets the user manage two lists of channel resources: a grid of chosen items that can be
 * reordered by dragging, and a single-column list of the remaining items. initData reads a channel
 * id from the arguments and asks the presenter for two loads that differ only in their second
 * argument, and the presenter's callbacks showResources and showFilteredResources build an adapter
 * for each list. In edit mode, tapping a chosen item moves it to the other list, and tapping an
 * item in the other list appends it to the chosen list. Each change is saved through the presenter
 * and reported to an OnChangedListener when one is set.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.component.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.component.column.listener.OnStartDragListener;
import com.eldero.android.product.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理
 */
public class ColumnManagerFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.View, OnStartDragListener {
    /**
     * Holds the chosen items, laid out by initView as a four-column grid.
     */
    @BindView(R.id.mine_channel_rv)
    RecyclerView mineRv;
    /**
     * Holds the remaining items, laid out by initView as one vertical column.
     */
    @BindView(R.id.more_rv)
    RecyclerView moreRv;

    private ColumnManagerAdapter mineAdapter;
    private ColumnManagerAdapter moreAdapter;
    /**
     * Set only in setupDragHelper, so onStartDrag needs showResources to have run first.
     */
    private ItemTouchHelper itemTouchHelper;
    public static final String CHANNEL_ID = "CHANNEL_ID";
    /**
     * Stays null when the fragment has no arguments bundle, and is passed as is to every presenter
     * call.
     */
    private String channelid;

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    protected void initView(View view) {
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, OrientationHelper.VERTICAL, false));
        mineRv.setItemAnimator(new DefaultItemAnimator());

        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initData() {
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            channelid = mBundle.getString(CHANNEL_ID);
        }
        // Two separate requests, one with "0" and one with "1", each answered through one of the
        // show methods below.
        presenter.loadResourcesAsc(channelid, "0");
        presenter.loadResourcesAsc(channelid, "1");
    }

    @Override
    public void showResources(List<ResourceBean> resourceBeans) {
        // Each call replaces the chosen-list adapter and attaches a fresh drag helper; the flag is
        // 0 here and 1 for the other list.
        mineAdapter = new ColumnManagerAdapter(resourceBeans, 0, this);
        mineRv.setAdapter(mineAdapter);
        setupDragHelper();
        mineAdapter.setOnItemClickListener((view, position) -> {
            if (mineAdapter.isEditMode()) {
                // Items before AppConfig.initialTab cannot be removed; for example, with
                // initialTab 2, taps on positions 0 and 1 do nothing.
                if (position >= AppConfig.initialTab) {
                    ResourceBean bean = mineAdapter.getList().get(position);
                    bean.setIsShow("0");
                    // If the other list has not been built yet, it is created holding just this
                    // item.
                    if (moreAdapter == null) {
                        List<ResourceBean> resourceBeans1 = new ArrayList<>();
                        resourceBeans1.add(0, bean);
                        showFilteredResources(resourceBeans1);
                    } else {
                        moreAdapter.addItem(0, bean);
                    }
                    // The bean is read before removal, so the position given to onRemove is its
                    // index before it left the list.
                    mineAdapter.removeItem(position);
                    moreRv.scrollToPosition(0);
                    presenter.saveResource(bean, channelid);
                    if (mOnChangedListener != null) {
                        mOnChangedListener.onRemove(position);
                    }
                }
            } else {
                if (mOnMineItemClickListener != null) {
                    mOnMineItemClickListener.onMineItemClick((position));
                }
            }

        });
        // After a drag, the whole chosen list is saved so the new order persists.
        mineAdapter.setMoveListener((fromPosition, toPosition) -> {
            presenter.saveResourceOrder(mineAdapter.getList(),channelid);
            if (mOnChangedListener != null) {
                mOnChangedListener.onMove(fromPosition, toPosition);
            }
        });
    }

    @Override
    public void showFilteredResources(List<ResourceBean> resourceBeans) {
        moreAdapter = new ColumnManagerAdapter(resourceBeans, 1, this);
        moreRv.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener((view, position) -> {
            // Repeated fast taps are ignored, as are negative positions such as -1 for a view no
            // longer bound to an item.
            if (ClickUtils.isFastClick() || position < 0) {
                return;
            }
            // The mine list may not exist yet if its load has not returned or found nothing. In
            // that case an empty list creates it.
            if (mineAdapter == null) {
                showResources(new ArrayList<>());
            }
            ResourceBean bean = moreAdapter.getList().get(position);
            bean.setIsShow("1");
            // If the mine list is non-empty, the added item follows its last item. For example, if
            // the last item's orderid is 7, the added item gets 8 and goes to the end.
            if (mineAdapter.getItemCount() > 0) {
                bean.setOrderid(mineAdapter.getList().get(mineAdapter.getItemCount() - 1).getOrderid() + 1);
            }
            // The item is appended at the end of the chosen list before being removed from this
            // one.
            mineAdapter.addItem(mineAdapter.getItemCount(), bean);
            moreAdapter.removeItem(position);
            presenter.saveResource(bean, channelid);
            if (mOnChangedListener != null) {
                mOnChangedListener.onAdd(bean);
            }
        });
    }

    /**
     * 设置拖拽Helper
     */
    private void setupDragHelper() {
        // One callback is shared by the touch helper and the adapter, so both drive the same drag.
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mineAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mineRv);
        mineAdapter.setItemDragHelperCallback(callback);
    }

    public interface OnMineItemClickListener {
        /**
         * 点击我的频道点击事件
         */
        void onMineItemClick(int position);
    }

    public interface OnChangedListener {
        /**
         * 删除频道时调用
         *
         * @param position 删除频道的索引
         */
        void onRemove(int position);

        /**
         * 移动频道时调用
         *
         * @param fromPosition 该频道移动前的索引
         * @param toPosition   该频道移动后的索引
         */
        void onMove(int fromPosition, int toPosition);

        /**
         * 添加频道时调用
         */
        void onAdd(ResourceBean resourceBean);
    }

    private OnChangedListener mOnChangedListener;
    private OnMineItemClickListener mOnMineItemClickListener;

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the view holder to the touch helper so a drag starts on the chosen list.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
