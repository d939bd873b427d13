/*
 * Shows an info list with a banner section on a RecyclerView laid out by a vlayout DelegateAdapter
 * inside a SmartRefreshLayout, acting as the View an InfoListPresenter reports to. initData reads
 * the ids and flags from the arguments, wires the search bar, refresh and load-more handlers, and
 * creates the list and banner sub-adapters. Only the list adapter is attached at first; the banner
 * adapter is inserted above it once banner data arrives. loadData requests cached and then live
 * data for the banner id and the resource id. The presenter's callbacks fill bannerList and the
 * list adapter and choose between the loading dialog, the content and the empty view.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.b.BaseFragment2;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListContract;
import com.eldero.android.product.component.infolist.InfoListPresenter;
import com.eldero.android.product.component.infolist.adapter.InfoBannerNewAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListNewAdapter;
import com.eldero.android.product.component.search.SearchActivity;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.widget.HomeToolBar;
import com.eldero.android.product.widget.TopPromptMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

// 新版带banner的infolist
public class InfoListBannerNewFragment extends BaseFragment2<InfoListPresenter> implements InfoListContract.View {

	/**
	 * Argument keys read by initData: the RESOURCE_ID and BANNER_ID values become the ids sent to
	 * the presenter, and IS_SEARCH drives the search bar.
	 */
	public final static String RESOURCE_ID = "RESOURCE_ID";

	public final static String BANNER_ID = "BANNER_ID";

	public final static String IS_SEARCH = "IS_SEARCH";

	/**
	 * Boolean argument key; when it is missing the toolbar stays hidden.
	 */
	public final static String SHOW_TOOLBAR = "showToolbar";

	private String resourceId;

	private String bannerId;

	/**
	 * 0, the default when the argument is missing, hides the search bar; any other value shows it.
	 */
	private int isSearch;

	private boolean showToolbar;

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

	private DelegateAdapter delegateAdapter;

	private InfoListNewAdapter mListAdapter;

	private InfoBannerNewAdapter mBannerAdapter;

	/**
	 * Items behind the banner slides; the banner click position indexes this list directly, so it
	 * must follow the order of the images given to mBannerAdapter.
	 */
	private List<InfoBean> bannerList;

	private TipDialog mTipDialog;


	/**
	 * 加载状态隐藏
	 */
	private void hideLoading() {
		mTipDialog.dismiss();
		nodataExp.setVisibility(View.GONE);
	}

	/**
	 * 显示空数据
	 */
	private void showEmpty() {
		mTipDialog.dismiss();
		nodataExp.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.infolist_new_fragment;
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void initData() {

		Bundle bundle = getArguments();
		if (bundle != null) {
			resourceId = bundle.getString(RESOURCE_ID);
			bannerId = bundle.getString(BANNER_ID);
			isSearch = bundle.getInt(IS_SEARCH, 0);
			showToolbar = bundle.getBoolean(SHOW_TOOLBAR, false);
		}
		mHomeToolBar.setVisibility(showToolbar?View.VISIBLE:View.GONE);
		searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
		// Opens search for this list, passing its resource id under the "resourceid" extra.
		searchRl.setOnClickListener(view -> {
			Intent searchintent = new Intent();
			searchintent.setClass(getActivity(), SearchActivity.class);
			searchintent.putExtra("resourceid", resourceId);
			startActivity(searchintent);
		});
		mListAdapter = new InfoListNewAdapter(new LinearLayoutHelper(), getActivity());
		mBannerAdapter = new InfoBannerNewAdapter(new SingleLayoutHelper(), "7");

		VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
		infoRv.setLayoutManager(virtualLayoutManager);
		// A pool owned by this RecyclerView that keeps up to 10 recycled views of view type 0.
		RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
		infoRv.setRecycledViewPool(recycledViewPool);
		recycledViewPool.setMaxRecycledViews(0, 10);
		delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
		infoRv.setAdapter(delegateAdapter);
		//默认先添加 infolistitemAdapter
		delegateAdapter.addAdapter(mListAdapter);
		refreshLayout.setOnRefreshListener(layout -> {
			// Refresh repeats loadData's two live requests but skips the cached step and the
			// loading dialog.
			presenter.loadInfos(bannerId, AppConfig.pageLimit, true);
			presenter.loadInfos(resourceId, AppConfig.maxCount, false);

		});

		refreshLayout.setOnLoadMoreListener(layout -> {
			// The last loaded item supplies the top id, order id and time used as the cursor for
			// the next page; with an empty list there is no cursor, so the indicators are closed
			// immediately.
			if (mListAdapter.getInfos().size() > 0) {
				InfoBean info = mListAdapter.getInfos().get(mListAdapter.getItemCount() - 1);
				String order = String.valueOf(info.getOrderId());
				String toporder = String.valueOf(info.getTopId());
				String modifyTime = info.getTime();
				presenter.loadMoreInfos(resourceId, toporder, order, modifyTime, 2, AppConfig.maxCount);
			} else {
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				refreshLayout.setNoMoreData(false);
			}
		});


		mBannerAdapter.setBannerClickListener(position -> {
			InfoBean info = bannerList.get(position);
			ListIntentMethod.openInfo(getActivity(), info,"");
		});

		mListAdapter.setOnItemClickListener((info, position) -> {
			ListIntentMethod.openInfo(getActivity(), info,"");
		});


		TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(getContext());
		builder.setIconType(1);
		builder.setTipWord("加载中");
		// loadData shows this dialog and every callback dismisses it, so initData must have run
		// before loadData or any presenter callback.
		mTipDialog = builder.create();
	}

	@Override
	protected void loadData() {
		mTipDialog.show();
		nodataExp.setVisibility(View.GONE);
		// Cached data is requested first; its callbacks hide the dialog, so stored content can
		// show while the live requests below are still pending.
		presenter.loadCachedInfos(bannerId, AppConfig.pageLimit, true);
		presenter.loadCachedInfos(resourceId, AppConfig.maxCount, false);

		presenter.loadInfos(bannerId, AppConfig.pageLimit, true);
		presenter.loadInfos(resourceId, AppConfig.maxCount, false);
	}

	@Override
	public void setPresenter() {
		presenter = new InfoListPresenter();
	}

	@Override
	public void showError() {
		// Both the refresh and the load-more indicators are closed whichever gesture started the
		// request, and the no-more-data state is reset to false.
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
		refreshLayout.setNoMoreData(false);
		// The empty view shows only when both the list and the banners are empty; showInfoList and
		// showBanners use the same check, so any callback order gives the same result.
		if ((mListAdapter.getInfos() != null && mListAdapter.getInfos().size() > 0) || (bannerList != null && bannerList.size() > 0)) {
			hideLoading();
		} else {
			showEmpty();
		}
	}

	@Override
	public void showInfoList(final List<InfoBean> data) {
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
		refreshLayout.setNoMoreData(false);
		mListAdapter.setInfos(data);
		if ((mListAdapter.getInfos() != null && mListAdapter.getInfos().size() > 0) || (bannerList != null && bannerList.size() > 0)) {
			hideLoading();
		} else {
			showEmpty();
		}
	}

	@Override
	public void showBanners(List<InfoBean> infoBeans, List<String> imgs, List<String> titles) {
		bannerList = infoBeans;
		if ((mListAdapter.getInfos() != null && mListAdapter.getInfos().size() > 0) || (bannerList != null && bannerList.size() > 0)) {
			hideLoading();
		} else {
			showEmpty();
		}
		delegateAdapter.removeAdapter(mBannerAdapter);
		// Index 0 puts the banner section ahead of the list adapter attached in initData.
		delegateAdapter.addAdapter(0, mBannerAdapter);
		mBannerAdapter.updateBanners(imgs, titles);
	}

	@Override
	public void showLoadError() {
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort(R.string.net_error);
		}
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
		refreshLayout.setNoMoreData(false);
	}

	@Override
	public void appendInfoList(List<InfoBean> data) {
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
		refreshLayout.setNoMoreData(false);
		// An empty page is appended without a toast or an end marker, so load-more stays available
		// after it.
		mListAdapter.addInfos(data);
	}

	@Override
	public void showCachedBanners(List<InfoBean> infoBeans, List<String> imgs, List<String> titles) {
		hideLoading();
		bannerList = infoBeans;
		// Removing first keeps a single banner adapter at the top, as in showBanners.
		delegateAdapter.removeAdapter(mBannerAdapter);
		delegateAdapter.addAdapter(0, mBannerAdapter);
		mBannerAdapter.updateBanners(imgs, titles);
	}

	@Override
	public void showCachedInfoList(List<InfoBean> data) {
		hideLoading();
		// Cached list data also hides the dialog, so stored items show while the live list request
		// runs.
		mListAdapter.setInfos(data);
	}

	@Override
	public void showUpdateTip(String updateTip) {
		listtopmessage.setVisibility(View.VISIBLE);
		listtopmessage.setPrompt(R.color.prompt_text_color1, 0, updateTip, R.color.prompt_text_color2, 0);
		// The prompt hides itself 2000 ms later through a message posted on the same view.
		listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
	}

	@Override
	public void onPageStop() {
		// Static call that releases the video players; playback in the list adapter is paused as
		// well.
		cn.jzvd.JZVideoPlayer.releaseAllVideos();
		mListAdapter.pausePlayback();
	}

	@Override
	protected void onPageStart() {
	}
}
