/*
 * Shows the channel's resources as a two-column vertical grid, optionally under a toolbar.
 * initView reads the channel id and toolbar flag from the arguments and sets up the grid. initData
 * asks the presenter for the resources and categories. showResources then builds a fresh adapter
 * whose item taps open the tapped resource through WrapFragmentActivity.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.widget.HomeToolBar;

import java.util.List;

public class ColumnLevelFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.View {
    public final static String SHOW_TOOLBAR = "showToolbar";
    public final static String CHANNEL_ID = "CHANNEL_ID";
    @BindView(R.id.toolbar)
    HomeToolBar        mHomeToolBar;
    @BindView(R.id.column_rv)
    RecyclerView       columnRv;

    private String  channelid;
    private boolean showToolbar;

    /**
     * Both values go into the arguments bundle so initView can read them back after the fragment
     * is recreated.
     */
    public static ColumnLevelFragment newInstance(String channelId, boolean showToolbar) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelId);
        args.putBoolean(SHOW_TOOLBAR, showToolbar);
        ColumnLevelFragment fragment = new ColumnLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View parentView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID);
            // A missing key defaults to showing the toolbar. With no arguments bundle at all, the
            // field keeps its default of false and the toolbar is hidden.
            showToolbar = bundle.getBoolean(SHOW_TOOLBAR, true);
        }
        if (showToolbar) {
            mHomeToolBar.setVisibility(View.VISIBLE);
        } else {
            mHomeToolBar.setVisibility(View.GONE);
        }
        columnRv.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initData() {
        // Both calls pass an empty second argument, unlike the dialogs, which pass flag values.
        presenter.loadResourcesAsc(channelid, "");
        presenter.loadChannelCategories(channelid, "");
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showResources(List<ResourceBean> columnBeans) {
        // Each result replaces the adapter. The click lambda captures this call's list, so a
        // tapped position maps to a bean from the list currently shown.
        ColumnLevelAdapter levelAdapter = new ColumnLevelAdapter(columnBeans);
        columnRv.setAdapter(levelAdapter);
        levelAdapter.setItemClickListener((view, position) -> {
            WrapFragmentActivity.startColumn(getActivity(), columnBeans.get(position));
        });
    }

    @Override
    public void showFilteredResources(List<ResourceBean> columnBeans) {

    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
