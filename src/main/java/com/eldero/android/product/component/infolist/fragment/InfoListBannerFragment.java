/*
 * Shows an info list under an auto-playing image banner that sits in the list as a header view,
 * and acts as the View an InfoListPresenter reports to. initData reads the ids and search flag
 * from the arguments and builds the banner header, list adapter, refresh and load-more handlers
 * and loading dialog. loadData then requests cached and then live data for the banner id and the
 * resource id. The presenter's callbacks fill bannerList and the adapter and switch between the
 * loading dialog, the content and the empty view. Click handlers index into bannerList and the
 * adapter's list, so both must stay in display order.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment2;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.common.BannerImageLoader;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListContract;
import com.eldero.android.product.component.infolist.InfoListPresenter;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.widget.SingleLayoutListView;
import com.eldero.android.product.widget.TopPromptMessage;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.List;

/**
 * 带banner的infolist
 */
public class InfoListBannerFragment extends BaseFragment2<InfoListPresenter> implements InfoListContract.View {

	/**
	 * Argument keys read by initData: the RESOURCE_ID and BANNER_ID values become the ids sent to
	 * the presenter, and IS_SEARCH drives the search bar.
	 */
	public final static String RESOURCE_ID = "RESOURCE_ID";

	public final static String BANNER_ID = "BANNER_ID";

	public final static String IS_SEARCH = "IS_SEARCH";

	private String resourceId;

	private String bannerId;

	/**
	 * 0, the default when the argument is missing, hides the search bar; any other value shows it.
	 */
	private int isSearch;

	@BindView(R.id.infolist)
	SingleLayoutListView infoLv;

	@BindView(R.id.search_rl)
	RelativeLayout searchRl;

	@BindView(R.id.list_topmessage)
	TopPromptMessage listtopmessage;

	@BindView(R.id.nodata_exp)
	EmptyExpection nodataExp;

	private Banner infoBanner;

	/**
	 * Items behind the banner images; a banner click position is used directly as an index here,
	 * so this list must match the image order.
	 */
	private List<InfoBean> bannerList;

	private InfoListAdapter mListAdapter;

	private TipDialog mTipDialog;

	private void initBannerView() {

		// Inflated with infoLv as parent only for layout params, then added as a header, so it
		// scrolls with the list and takes one of the header positions the item-click handler
		// skips.
		View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_banner, infoLv, false);
		infoBanner = bannerView.findViewById(R.id.item_banner);
		//设置banner高度
		int height = ScreenUtils.getScreenWidth() / 2;
		infoBanner.getLayoutParams().height = height;

		infoBanner.setBannerStyle(5);
		infoBanner.setImageLoader(new BannerImageLoader());
		infoBanner.setBannerAnimation(Transformer.Default);
		infoBanner.isAutoPlay(true);
		infoBanner.setDelayTime(AppConfig.splashDelayMillis);
		infoBanner.setIndicatorGravity(7);
		infoBanner.setOnBannerListener((position) -> ListIntentMethod.openInfo(getActivity(), bannerList.get(position),""));
		infoLv.addHeaderView(bannerView);
	}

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
		return R.layout.infolist_fragment;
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
			isSearch = bundle.getInt(IS_SEARCH,0);
		}
		searchRl.setVisibility(isSearch==0?View.GONE:View.VISIBLE);
		initBannerView();

		infoLv.setCanRefresh(true);
		infoLv.setCanLoadMore(true);
		infoLv.setAutoLoadMore(true);
		mListAdapter = new InfoListAdapter(getActivity());
		infoLv.setAdapter(mListAdapter);
		infoLv.setOnRefreshListener(() -> {
			// Refresh repeats loadData's two live requests but skips the cached step and the
			// loading dialog.
			presenter.loadInfos(bannerId, AppConfig.pageLimit, true);
			presenter.loadInfos(resourceId, AppConfig.maxCount, false);

		});
		infoLv.setOnLoadListener(() -> {
			String order = "";
			String toporder = "";
			String modifyTime = "";
			// Pages on from the last loaded item, sending its top id, order id and time as the
			// cursor; with nothing loaded there is no cursor, so the footer is closed at once.
			if (mListAdapter.getInternetlist().size() > 0) {
				InfoBean info = mListAdapter.getInternetlist().get(mListAdapter.getCount() - 1);
				order = String.valueOf(info.getOrderId());
				toporder = String.valueOf(info.getTopId());
				modifyTime = info.getTime();
				presenter.loadMoreInfos(resourceId, toporder, order, modifyTime, 2, AppConfig.maxCount);
			} else {
				infoLv.onLoadMoreComplete();
			}
		});

		infoLv.setOnItemClickListener((adapterView, view, position, l) -> {
			if (ClickUtils.isFastDoubleClick()) {
				return;
			}
			// two header views (refresh header and banner) come before the list items
			if (position >= 2) {
				InfoBean info = mListAdapter.getInternetlist().get(position - 2);
				ListIntentMethod.openInfo(getActivity(), info,"");
			}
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
		infoLv.setLoadFailed(false);
		infoLv.onRefreshComplete();
		// The empty view appears only when both the list and the banner have nothing; otherwise
		// whatever is already loaded stays and only the dialog is hidden.
		if (mListAdapter.getInternetlist() == null || mListAdapter.getInternetlist().size() <= 0) {
			if (bannerList == null || bannerList.size() <= 0) {
				showEmpty();
				return;
			}
		}
		hideLoading();
	}

	@Override
	public void showInfoList(final List<InfoBean> data) {
		infoLv.setLoadFailed(false);
		infoLv.onRefreshComplete();
		infoLv.onLoadMoreComplete();
		mListAdapter.setInternetlist(data);
		// This check reads the list alone, so an empty list shows the empty view even while
		// banners are loaded.
		if ((mListAdapter.getInternetlist() != null && mListAdapter.getInternetlist().size() > 0)) {
			hideLoading();
		} else {
			showEmpty();
		}
	}

	@Override
	public void showBanners(List<InfoBean> infoBeans, List<String> imgs, List<String> titles) {
		bannerList = infoBeans;
		if((bannerList!=null && bannerList.size()>0) || (mListAdapter.getInternetlist() != null && mListAdapter.getInternetlist().size() > 0)){
			hideLoading();
		} else {
			showEmpty();
		}
		infoBanner.update(imgs, titles);
		infoBanner.setBannerTitles(titles);
	}

	@Override
	public void showLoadError() {
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort(R.string.net_error);
		}
		infoLv.setLoadFailed(false);
		infoLv.onLoadMoreComplete();
	}

	@Override
	public void appendInfoList(List<InfoBean> data) {
		boolean isHasMore = false;
		// A null or empty page marks the end: a toast says there is no more and setLoadFailed
		// receives true; any non-empty page passes false.
		if (data != null && data.size() > 0) {
			isHasMore = false;
		} else {
			ToastUtils.showShort(R.string.infolist_withbanner_nomoreinfo);
			isHasMore = true;
		}
		infoLv.setLoadFailed(isHasMore);
		infoLv.onLoadMoreComplete();
		mListAdapter.addItems(data);
	}

	@Override
	public void showCachedBanners(List<InfoBean> infoBeans, List<String> imgs, List<String> titles) {
		hideLoading();
		bannerList = infoBeans;
		// The cached path sets the images and calls start(), so the banner begins cycling with
		// stored images before live data arrives.
		infoBanner.setImages(imgs);
		infoBanner.setBannerTitles(titles);
		infoBanner.start();
	}

	@Override
	public void showCachedInfoList(List<InfoBean> data) {
		hideLoading();
		mListAdapter.setInternetlist(data);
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
		// Autoplay is stopped here and restarted in onPageStart under the same flag, so the two
		// calls stay paired.
		if (AppConfig.enableCache) {
			infoBanner.stopAutoPlay();
		}
		// Static call that releases the video players; the adapter's audio is paused as well.
		cn.jzvd.JZVideoPlayer.releaseAllVideos();
		mListAdapter.pauseAudio();
	}

	@Override
	protected void onPageStart() {
		if (AppConfig.enableCache) {
			infoBanner.startAutoPlay();
		}
	}
}
