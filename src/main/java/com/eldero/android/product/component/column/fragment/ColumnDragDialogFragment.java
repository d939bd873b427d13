/*
 * Shows a full-width dialog where the user arranges two sets of ResourceBean items in one
 * four-column grid RecyclerView, with dragging handled by an ItemTouchHelper attached to that
 * grid. initData asks the presenter for both lists. The presenter answers through showResources
 * and showFilteredResources, which hand each list to the adapter built in initView. Adapter
 * callbacks for remove, move and add update each item's isShow flag and orderid, persist the
 * change through the presenter with the channel id, and then tell the optional OnChangedListener.
 */
package com.eldero.android.product.component.column.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseDialogFragment;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnDragAdapter;
import com.eldero.android.product.component.column.helper.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.List;

public class ColumnDragDialogFragment extends BaseDialogFragment<ColumnPresenter> implements ColumnContract.View {

    /**
     * Bundle key under which newInstance stores the channel id that initData reads back.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";

    @BindView(R.id.recy)
    RecyclerView        mRecy;
    @BindView(R.id.manager_close_iv)
    ImageView           manager_close_iv;
    private ColumnDragAdapter adapter;
    /**
     * Channel id sent with every presenter load and save; it stays null when the fragment has no
     * arguments.
     */
    private String              channelid;

    private OnChangedListener   mOnChangedListener;
    private OnMineItemClickListener mOnMineItemClickListener;


    /**
     * Create the fragment through this factory so the channel id travels in the arguments bundle
     * and survives the fragment being recreated.
     */
    public static ColumnDragDialogFragment newInstance(String channelid) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelid);
        ColumnDragDialogFragment fragment = new ColumnDragDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnChangedListener(ColumnDragDialogFragment.OnChangedListener listener) {
        this.mOnChangedListener = listener;
    }

    public void setOnMineItemClickListener(OnMineItemClickListener listener) {
        this.mOnMineItemClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_drag_dialog_fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID);
        }
        // These two flag values match the isShow values the callbacks below write when an item
        // changes list.
        presenter.loadResourcesDesc(channelid, "0");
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
            // Set in onStart, once the dialog window exists: no background, screen width, full
            // height, no dimming behind the dialog, and resizing when the soft keyboard opens.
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
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecy.setLayoutManager(gridLayoutManager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecy);
        adapter = new ColumnDragAdapter(getActivity(), itemTouchHelper, new ArrayList<ResourceBean>(), new ArrayList<ResourceBean>());
        // View type 1 takes one of the four columns, so four such items share a row; any other
        // view type spans all four columns on a row of its own.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                return viewType == 1 ? 1 : 4;
            }
        });
        mRecy.setAdapter(adapter);
        adapter.setItemClickListener(new ColumnDragAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onChannelRemoved(int pos) {
                List<ResourceBean> others = adapter.getOtherChannelItems();
                List<ResourceBean> mines = adapter.getMyChannelItems();
                // The removed item takes the order id after the first item of the other list, e.g.
                // a first order id of 5 gives 6; if that list is empty it gets 1.
                ResourceBean removeData = mines.get(pos);
                removeData.setIsShow("0");
                if (others.size() == 0) {
                    removeData.setOrderid(1);
                } else {
                    removeData.setOrderid(others.get(0).getOrderid() + 1);
                }
                presenter.saveResource(removeData, channelid);
                if (mOnChangedListener != null) {
                    mOnChangedListener.onItemRemoved(pos);
                }
            }

            @Override
            public void onChannelMoved(int fromPos, int toPos) {
                // The whole current list is saved, so every item's place after the drag is
                // persisted, not only the two positions involved.
                presenter.saveResourceOrder(adapter.getMyChannelItems(), channelid);
                if (mOnChangedListener != null) {
                    mOnChangedListener.onItemMoved(fromPos, toPos);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                if (mOnMineItemClickListener != null) {
                    mOnMineItemClickListener.onMineItemClick(position);
                }
            }

            @Override
            public void onChannelAdded(ResourceBean addData) {
                int endPos = 0;
                addData.setIsShow("1");
                List<ResourceBean> mines = adapter.getMyChannelItems();
                // The added item is numbered one past the last item of the list, e.g. a last order
                // id of 7 gives 8.
                endPos = mines.get(mines.size() - 1).getOrderid() + 1;
                addData.setOrderid(endPos);
                presenter.saveResource(addData, channelid);
                if (mOnChangedListener != null) {
                    mOnChangedListener.onItemAdded(addData);
                }
            }

        });
        manager_close_iv.setOnClickListener(v->{
            dismiss();
        });
    }

    @Override
    public void setPresenter() {
        // Each fragment instance gets its own presenter, which must exist before initData starts
        // the loads.
        presenter = new ColumnPresenter();
    }

    @Override
    public void showFilteredResources(List<ResourceBean> list) {
        adapter.setOtherChannelItems(list);
    }

    @Override
    public void showResources(List<ResourceBean> list) {
        adapter.setMyChannelItems(list);
    }

    /**
     * Optional host callback, told after each change has been sent to the presenter; positions are
     * the ones the adapter reported.
     */
    public interface OnChangedListener {
        void onItemRemoved(int position);

        void onItemMoved(int fromPos, int toPos);

        void onItemAdded(ResourceBean addData);
    }

    /**
     * Receives only the tapped position; the fragment itself does nothing else with the click.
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
