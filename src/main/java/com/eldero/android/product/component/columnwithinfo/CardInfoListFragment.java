/*
 * Shows a pull-to-refresh card list for one category id and opens info rows through
 * ListIntentMethod.openInfo when they are tapped. newInstance stores the id in the arguments.
 * initView reads it back and builds the adapter, the click handler and the loading dialog.
 * loadData shows the dialog and asks ColumnInfoListPresenter for resource info and columns. The
 * presenter replies through the View callbacks: onInfoLoaded and onRefreshComplete end the
 * refresh, close the dialog, and show or hide the empty view according to the list size.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment2;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.widget.SingleLayoutListView;

import java.util.List;

public class CardInfoListFragment extends BaseFragment2<ColumnInfoListPresenter> implements ColumnInfoListContract.View {


    @BindView(R.id.infolist)
    SingleLayoutListView infoLv;
    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;

    private CardListAdapter mListAdapter;
    public static final String CATE_ID = "CATE_ID";
    /**
     * Stays null when the fragment has no arguments, and is then passed to the presenter as null.
     */
    private String cataId;
    /**
     * Created in initView; loadData and both empty-view helpers use it, so they rely on initView
     * having run first.
     */
    private TipDialog mTipDialog;

    public static CardInfoListFragment newInstance(String cateId) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cateId);
        CardInfoListFragment fragment = new CardInfoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onInfoLoaded(List<InfoBean> list) {
        infoLv.onRefreshComplete();
        mListAdapter.setList(list);
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            hideNoData();
        } else {
            showNoData();
        }
    }

    @Override
    public void onInfoCached(List<InfoBean> list) {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onResourcesLoaded(List<ResourceBean> list) {

    }

    @Override
    public void onMoreInfoLoaded(List<InfoBean> list) {
        hideNoData();
        // Replaces the adapter's list rather than appending to it, so earlier rows disappear
        // unless the new list contains them.
        mListAdapter.setList(list);
    }

    public void onNoMoreData() {

    }

    private void hideNoData() {
        // Both helpers close the loading dialog, so any callback that reaches them ends the dialog
        // shown by loadData.
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.GONE);
    }

    private void showNoData() {
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.VISIBLE);
    }

    @Override
    public void onListLoaded(List<InfoBean> list) {

    }

    @Override
    public void onRefreshComplete() {
        infoLv.onRefreshComplete();
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            hideNoData();
        } else {
            showNoData();
        }
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnInfoListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            cataId = bundle.getString(CATE_ID);
        }
        infoLv.setCanRefresh(true);
        // Only pull-to-refresh is on, and a refresh calls loadColumns alone, not loadResourceInfo.
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);
        infoLv.setBackgroundColor(Color.parseColor("#f2f2f7"));
        mListAdapter = new CardListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(() -> presenter.loadColumns(cataId));

        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // Click positions count one leading row before the data, so the list index is position
            // - 1 and position 0 is ignored; a tap at position 3 opens list item 2.
            if (position >= 1) {
                List<InfoBean> list = mListAdapter.getList();
                String infId = list.get(position - 1).getInfoId();
                // Rows with an empty info id are the adapter's column rows and open nothing.
                if (infId != null && !"".equals(infId)) {
                    ListIntentMethod.openInfo(getActivity(), mListAdapter.getList().get(position - 1),"");
                }
            }
        });

        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(getContext());
        builder.setType(1);
        builder.setMessage("加载中");

        mTipDialog = builder.create();


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        // Hides the empty view while both requests run; a later callback shows or hides it again.
        mTipDialog.show();
        nodataExp.setVisibility(View.GONE);
        presenter.loadResourceInfo(cataId);
        presenter.loadColumns(cataId);
    }

    @Override
    protected void onViewDetached() {

    }
}
