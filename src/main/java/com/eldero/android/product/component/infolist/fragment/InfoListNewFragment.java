/*
 * Shows a pull-to-refresh, pageable list of InfoBean items, as a two-column grid when the common
 * type is "5" and as a linear list otherwise. initView reads the arguments stored by newInstance,
 * creates exactly one of the two adapters, puts it inside a DelegateAdapter on a
 * VirtualLayoutManager, and wires refresh, load-more and item clicks to the presenter. loadData
 * shows a loading dialog and asks the presenter for cached and then fresh items. The presenter
 * answers through the View callbacks, which fill the chosen adapter, stop the refresh animations
 * and switch between the list and the empty view. Because only one adapter exists, every callback
 * checks commonType again before touching it.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.complat.b.BaseFragment2;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListContract;
import com.eldero.android.product.component.infolist.InfoListPresenter;
import com.eldero.android.product.component.infolist.adapter.InfoListGridAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListNewAdapter;
import com.eldero.android.product.widget.HomeToolBar;
import com.eldero.android.product.widget.TopPromptMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class InfoListNewFragment extends BaseFragment2<InfoListPresenter> implements InfoListContract.View {
    /**
     * Bundle keys written by newInstance and read back in initView.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String COMMON_TYPE = "COMMON_TYPE";
    public static final String IS_SEARCH = "IS_SEARCH";
    public static final String SHOW_TOOLBAR = "showToolbar";

    @BindView(R.id.toolbar)
    HomeToolBar mHomeToolBar;
    @BindView(R.id.info_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.info_rv)
    RecyclerView infoRv;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.list_topmessage)
    TopPromptMessage listtopmessage;
    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;

    private String resourceId;
    private String commonType;
    /**
     * 0 hides the search bar; any other value shows it.
     */
    private int isSearch;
    private boolean showToolbar;

    private DelegateAdapter delegateAdapter;
    /**
     * Only one of these two adapters is created, chosen by commonType in initView; the other stays
     * null.
     */
    private InfoListNewAdapter mListAdapter; // 数据适配器
    private InfoListGridAdapter mGridAdapter;//Grid 数据适配器
    private TipDialog mTipDialog;

    /**
     * Shorthand that leaves the toolbar hidden.
     */
    public static InfoListNewFragment newInstance(String resourceId, String commonType, int isSearch) {
        return newInstance(resourceId, commonType, isSearch, false);
    }

    public static InfoListNewFragment newInstance(String resourceId, String commonType, int isSearch, boolean showToolbar) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resourceId);
        args.putString(COMMON_TYPE, commonType);
        args.putInt(IS_SEARCH, isSearch);
        args.putBoolean(SHOW_TOOLBAR, showToolbar);
        InfoListNewFragment fragment = new InfoListNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_new_fragment;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // With no arguments the fields keep their Java defaults: null strings, 0 and false. A null
        // commonType fails every "5".equals check, so the fragment falls back to list mode with
        // the search bar and toolbar hidden.
        Bundle arguments = getArguments();
        if (arguments != null) {
            resourceId = arguments.getString(RESOURCE_ID, "");
            commonType = arguments.getString(COMMON_TYPE, "");
            isSearch = arguments.getInt(IS_SEARCH, 0);
            showToolbar = arguments.getBoolean(SHOW_TOOLBAR, false);
        }

        mHomeToolBar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);

        DelegateAdapter.Adapter adapter;

        // Common type "5" selects the grid layout; every other value, including "", uses the
        // linear list.
        if ("5".equals(commonType)) {
            // Two columns with 12dp left and right margins, 10dp top and bottom margins, and 10dp
            // gaps between cells in both directions.
            GridLayoutHelper gridHelper = new GridLayoutHelper(2);
            gridHelper.setMargin(DensityUtils.dp2px(12.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(10.0F));
            gridHelper.setVGap(DensityUtils.dp2px(10.0F));
            gridHelper.setHGap(DensityUtils.dp2px(10.0F));
            gridHelper.setAutoExpand(false);
            mGridAdapter = new InfoListGridAdapter(gridHelper);
            adapter = mGridAdapter;
        } else {
            mListAdapter = new InfoListNewAdapter(new LinearLayoutHelper(), getActivity());
            adapter = mListAdapter;
        }

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        infoRv.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        infoRv.setRecycledViewPool(viewPool);
        // Allows up to 10 recycled views of view type 0 in the pool attached above.
        viewPool.setMaxRecycledViews(0, 10);

        delegateAdapter = new DelegateAdapter(layoutManager, true);
        infoRv.setAdapter(delegateAdapter);
        delegateAdapter.addAdapter(adapter);

        // This one handles pull-to-refresh; the next one handles load-more.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull-to-refresh reloads the first page through the same presenter call that
            // loadData makes, so the result arrives in showInfoList and replaces the current
            // items.
            presenter.loadInfos(resourceId, AppConfig.maxCount, false);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The paging cursor comes from the last item shown. When the adapter is empty, a blank
            // InfoBean is used instead, so its default orderId, topId and time are sent.
            InfoBean oldbean = new InfoBean();
            if ("5".equals(commonType)) {
                if (mGridAdapter.getItems().size() > 0) {
                    oldbean = mGridAdapter.getItems().get(mGridAdapter.getItemCount() - 1);
                }
            } else {
                if (mListAdapter.getInfos().size() > 0) {
                    oldbean = mListAdapter.getInfos().get(mListAdapter.getItemCount() - 1);
                }
            }
            String oldorderid = String.valueOf(oldbean.getOrderId());
            String oldtopid = String.valueOf(oldbean.getTopId());
            String oldAppendid = oldbean.getTime();
            // Passes the last item's topId, orderId and time, the constant 2, and the page size.
            // The result arrives in appendInfoList.
            presenter.loadMoreInfos(resourceId, oldtopid, oldorderid, oldAppendid, 2, AppConfig.maxCount);

        });
        if ("5".equals(commonType)) {
            // The grid listener receives an untyped item, which is cast to InfoBean; the list
            // listener below already receives an InfoBean.
            mGridAdapter.setOnItemClickListener((item, position) -> {
                ListIntentMethod.openInfo(getActivity(), (InfoBean) item, "");
            });
        } else {
            mListAdapter.setOnItemClickListener((bean, position) -> {
                ListIntentMethod.openInfo(getActivity(), bean, "");
            });
        }

        // The loading dialog is built once here. loadData shows it, and it is dismissed only by
        // showEmptyView4 or hideEmptyView.
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(getContext());
        builder.setType(1);
        builder.setMessage("加载中");
        mTipDialog = builder.build();
    }

    @Override
    protected void loadData() {
        // Shows the dialog and hides the empty view before requesting data, so an earlier empty
        // state does not stay visible while loading.
        mTipDialog.show();
        nodataExp.setVisibility(View.GONE);
        // Cached items are requested first so the list can fill before the network result arrives.
        // The fresh result then replaces them through showInfoList.
        presenter.loadCachedInfos(resourceId,AppConfig.maxCount,false);
        presenter.loadInfos(resourceId,AppConfig.maxCount,false);
    }

    public void releaseVideos() {
        // Only list mode plays video, and in grid mode mListAdapter is null, so that mode is
        // skipped.
        if (!"5".equals(commonType)) {
            cn.jzvd.JZVideoPlayer.releaseAllVideos();
            mListAdapter.pausePlayback();
        }
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showCachedInfoList(List<InfoBean> list) {
        // Hides the empty view and dismisses the dialog even if the cached list is empty; the
        // later fresh or error callback decides the final state.
        hideEmptyView();
        if ("5".equals(commonType)) {
            mGridAdapter.setItems(list);
        } else {
            mListAdapter.setInfos(list);
        }
    }


    @Override
    public void showCachedBanners(List<InfoBean> list, List<String> titles, List<String> imgs) {
        //没有headview
    }

    @Override
    public void showInfoList(List<InfoBean> list) {
        // Stops both the refresh and load-more animations, since either gesture can lead here, and
        // clears the no-more-data flag so load-more stays available.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
        if ("5".equals(commonType)) {
            mGridAdapter.setItems(list);
            // The empty view is chosen by what the adapter holds after the replacement: for
            // example, a fresh list of 0 items shows the full-page empty view.
            if(mGridAdapter.getItems()!=null&&mGridAdapter.getItems().size()>0){
                hideEmptyView();
            }else{
                showEmptyView4();
            }
        } else {
            mListAdapter.setInfos(list);
            if(mListAdapter.getInfos()!=null&&mListAdapter.getInfos().size()>0){
                hideEmptyView();
            }else{
                showEmptyView4();
            }
        }
    }

    @Override
    public void appendInfoList(List<InfoBean> list) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
        if ("5".equals(commonType)) {
            // Appending adds the next page after the existing items and leaves the empty-view
            // state unchanged.
            mGridAdapter.addItems(list);
        } else {
            mListAdapter.addInfos(list);
        }
    }

    @Override
    public void showBanners(List<InfoBean> list, List<String> titles, List<String> imgs) {
        //没有headview
    }


    @Override
    public void showLoadError() {
        // The toast appears only when no network is connected. Other load errors just stop the
        // refresh animations.
        if(!NetworkUtils.isNetworkConnected()){
            ToastUtils.show(R.string.net_error);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
    }

    @Override
    public void showError() {
        // On error, any items already shown stay visible; the full-page empty view appears only
        // when the active adapter holds nothing.
        if ("5".equals(commonType)) {
            if(mGridAdapter.getItems()!=null&&mGridAdapter.getItems().size()>0){
                hideEmptyView();
            }else{
                showEmptyView4();
            }
        } else {
            if(mListAdapter.getInfos()!=null&&mListAdapter.getInfos().size()>0){
                hideEmptyView();
            }else{
                showEmptyView4();
            }
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
    }


    @Override
    public void showUpdateTip(String message) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.setPrompt(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        // The prompt hides itself 2000 ms after it is shown.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000L);
    }

    /**
     * 全页面错误
     */
    private void showEmptyView4() {
        // Dismisses the loading dialog and shows the full-page empty view.
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏数据错误界面
     */
    private void hideEmptyView() {
        // Dismisses the loading dialog and hides the empty view so the list shows through.
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.GONE);
    }


}
