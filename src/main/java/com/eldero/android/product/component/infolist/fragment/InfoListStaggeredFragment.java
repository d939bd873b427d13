/*
 * Shows a waterfall list of InfoBean items for the resource id passed in its arguments, loading
 * through InfoListPresenter and getting results back through the InfoListContract.View callbacks.
 * loadData shows a loading dialog and asks for cached data and then fresh data.
 * showCachedInfoList, showInfoList and showError then close the dialog and decide whether the
 * empty view shows. Pull-to-refresh reloads the first page. Load-more sends the last item's order
 * id, top id and time as a paging cursor, and appendInfoList adds the next page. The adapter's
 * list is shared state: it drives both the empty-view choice and that cursor, and loadData needs
 * the dialog that initView builds.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment2;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListContract;
import com.eldero.android.product.component.infolist.InfoListPresenter;
import com.eldero.android.product.component.infolist.adapter.InfolistStaggeredAdapter;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.widget.TopPromptMessage;
import com.eldero.android.product.widget.waterfall.WaterfallListView;

import java.util.List;

public class InfoListStaggeredFragment extends BaseFragment2<InfoListPresenter> implements InfoListContract.View {
    /**
     * Argument keys written by newInstance and read back in initView.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String IS_SEARCH = "IS_SEARCH";
    private String resourceId;
    private InfolistStaggeredAdapter mListAdapter;
    private TipDialog mTipDialog;
    /**
     * 0 hides the search bar and any other value shows it; it stays 0 when the argument is absent.
     */
    private int isSearch;
    @BindView(R.id.waterfall_list)
    WaterfallListView infoLv;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.list_topmessage)
    TopPromptMessage listtopmessage;
    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;

    /**
     * Stores the values in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, and does not read them here.
     */
    public static InfoListStaggeredFragment newInstance(String resourceId, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putInt(IS_SEARCH, isSearch);
        InfoListStaggeredFragment infolistFragment = new InfoListStaggeredFragment();
        infolistFragment.setArguments(bundle);
        return infolistFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_staggered_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty resourceId; a null Bundle leaves resourceId null and
            // isSearch at 0.
            resourceId = bundle.getString(RESOURCE_ID, "");
            isSearch = bundle.getInt(IS_SEARCH, 0);
        }
        // For example, newInstance(id, 1) shows the search bar and newInstance(id, 0) removes it
        // from layout.
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);

        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new InfolistStaggeredAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        // Refresh reloads the first page of AppConfig.maxCount items; the result comes back
        // through showInfoList or showError.
        infoLv.setOnRefreshListener(() -> presenter.loadInfos(resourceId, AppConfig.maxCount, false));

        //上拉加载更多
        infoLv.setOnLoadListener(() -> {
            // With no items there is no cursor, so load-more is ended at once and the footer does
            // not stay busy.
            if (mListAdapter.getInternetlist().size() > 0) {
                // The item at the adapter's last position supplies the cursor for the next page.
                InfoBean listmodel = mListAdapter.getInternetlist().get(mListAdapter.getCount() - 1);
                String startId = String.valueOf(listmodel.getOrderId());
                String topId = String.valueOf(listmodel.getTopId());
                String time = listmodel.getTime();
                presenter.loadMoreInfos(resourceId, topId, startId, time, 2, AppConfig.maxCount);
            } else {
                infoLv.onLoadMoreComplete();
            }
        });

        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // position - 1 turns the list view position into a data index, skipping one leading
            // row.
            ListIntentMethod.openInfo(getActivity(), mListAdapter.getInternetlist().get(position - 1), "");
        });

        // Built once here; loadData shows it and the result callbacks dismiss it.
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(getContext());
        builder.setIconType(1);
        builder.setTipWord("加载中");
        mTipDialog = builder.create();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * 重试
     */
    public void onRetry() {
    }

    @Override
    protected void loadData() {
        // Cached and network loads are both started, and whichever result arrives first dismisses
        // the dialog.
        mTipDialog.show();
        nodataExp.setVisibility(View.GONE);
        presenter.loadCachedInfos(resourceId, AppConfig.maxCount, false);
        presenter.loadInfos(resourceId, AppConfig.maxCount, false);
    }

    private void hideLoading() {
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.GONE);
    }

    private void showNoData() {
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCachedInfoList(List<InfoBean> data) {
        // The dialog is closed even when the cache is empty; the refresh state is left for the
        // network result.
        hideLoading();
        mListAdapter.setInternetlist(data);
    }

    @Override
    public void showCachedBanners(List<InfoBean> bannerlist, List<String> bimgurls, List<String> btitles) {
    }

    @Override
    public void showError() {
        // A failed first-page load still ends the refresh. The empty view shows only when no
        // cached items are already on screen.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        //没有缓存数据时显示空视图
        if ((null == mListAdapter.getInternetlist()) || mListAdapter.getInternetlist().size() <= 0) {
            showNoData();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showInfoList(List<InfoBean> data) {
        // Ends both refresh and load-more, then replaces the whole list, so an empty or null
        // result shows the empty view.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        mListAdapter.setInternetlist(data);
        if ((null == mListAdapter.getInternetlist()) || mListAdapter.getInternetlist().size() <= 0) {
            showNoData();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showLoadError() {
        // The network toast is shown only when the device is offline; the load-more footer is
        // reset either way.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void appendInfoList(List<InfoBean> data) {
        // A null or empty page shows a "no more" toast and marks load-more as failed; a non-empty
        // page clears that mark.
        if (data != null && data.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showShort("没有更多内容");
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        mListAdapter.addItems(data);
    }

    /**
     * 显示提示信息
     */
    @Override
    public void showUpdateTip(String text) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.setPrompt(R.color.prompt_text_color1, 0, text, R.color.prompt_text_color2, 0);
        // Hides the prompt 2000 ms later, through the view's own message queue.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }

    @Override
    public void showBanners(List<InfoBean> bannerlist, List<String> bimgurls, List<String> btitles) {
    }

    @Override
    public void setPresenter() {
        // Creates the presenter that every load call in this class uses.
        presenter = new InfoListPresenter();
    }
}
