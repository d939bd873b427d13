/*
 * Shows a column's info list under an optional headline banner, filled by a presenter that reports
 * each result through the view callbacks below. initView reads the column id and toolbar flag from
 * the arguments, builds the banner header and list adapter, and wires refresh, item and "more"
 * clicks. loadData then shows a loading dialog and starts two presenter loads whose callbacks may
 * arrive in any order. Banner results (onListLoaded, onInfoCached, onLoadFailed) decide whether
 * the header is attached, which shifts click positions, while list results (onInfoLoaded,
 * onMoreInfoLoaded) replace the adapter data. Both paths share bannerList and the adapter list to
 * decide between the empty view and the content.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment2;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.common.BannerImageLoader;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.widget.HomeToolBar;
import com.eldero.android.product.widget.SingleLayoutListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class ColumnInfoListFragment extends BaseFragment2<ColumnInfoListPresenter> implements ColumnInfoListContract.View{

    /**
     * Argument key for the column id, which is passed to every presenter load.
     */
    public static final String CATE_ID = "CATE_ID";
    /**
     * Argument key for toolbar visibility; when it is absent, the toolbar is hidden.
     */
    public static final String SHOW_TOOLBAR = "showToolbar";


    @BindView(R.id.toolbar)
    HomeToolBar mHomeToolBar;

    @BindView(R.id.infolist)
    SingleLayoutListView infoLv;

    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;

    /**
     * Banner header, inflated once and then removed from or re-added to the list as banner data
     * changes; while attached it shifts list positions by one.
     */
    private View headView;
    private Banner infoBanner;

    private TipDialog mTipDialog;


    //栏目id
    private String cataId;

    //头条集合
    private List<InfoBean> bannerList;

    //信息列表
    private InfoListAdapter mListAdapter;

    //资源位
    private List<ResourceBean> columnList;

    //头条位置
    private int viewpagerPoi = 0;
    /**
     * Stays false when the fragment has no arguments.
     */
    private boolean showToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnInfoListPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Without arguments, cataId stays null and every load runs with a null id.
        Bundle arguments = getArguments();
        if (arguments != null) {
            cataId = arguments.getString(CATE_ID);
            showToolbar = arguments.getBoolean(SHOW_TOOLBAR, false);
        }
        mHomeToolBar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);

        initBannerHeader();
        // Pull-to-refresh is the only reload; load-more is off, so each response replaces the
        // whole list.
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);
        mListAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        // A refresh repeats only loadColumns; loadResourceInfo runs from loadData alone.
        infoLv.setOnRefreshListener(() -> {
            presenter.loadColumns(cataId);
        });

        //设置item点击事件
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // Adapter index is derived from the list position: position 0 is treated as a row
            // ahead of the data, and the banner header takes one more. With a banner, tapping
            // position 3 opens adapter item 1; without one, it opens item 2. Rows with a null or
            // empty info id are not opened.
            if (bannerList != null && bannerList.size() > 0 && position >= 2) {
                String dataid = mListAdapter.getInternetlist().get(position - 2).getInfoId();
                if (dataid == null || "".equals(dataid)) {
                    return;
                }
            } else {
                String dataid = mListAdapter.getInternetlist().get(position - 1).getInfoId();
                if (dataid == null || "".equals(dataid)) {
                    return;
                }
            }
            // The same offset rule picks the item passed to openInfo.
            ListIntentMethod.openInfo(getActivity(), mListAdapter.getInternetlist()
                    .get(bannerList != null && bannerList.size() > 0 && position >= 2 ? position - 2 : position - 1), "");
        });
        //更多
        mListAdapter.setMoreClickListener(resourceId -> {
            // Looks up the clicked id in the latest column list reported by either load path; only
            // the first matching resource is opened.
            for (ResourceBean bean : columnList) {
                if (resourceId.equals(bean.getResourceId())) {
                    WrapFragmentActivity.startColumn(getActivity(), bean);
                    break;
                }
            }
        });


        // Built once here and shown by loadData; hideEmptyView and showEmptyView2 both dismiss it,
        // so any callback that reaches either one ends the loading state.
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(getContext());
        builder.setStyle(1);
        builder.setTipWord("加载中");
        mTipDialog = builder.create();

    }

    /**
     * 头条
     */
    private void initBannerHeader() {
        // Passing infoLv as the parent with attachToRoot false gives the view layout params for
        // the height change below, without attaching it yet.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_banner, infoLv, false);
        infoBanner = headView.findViewById(R.id.item_banner);
        //头条高度为屏幕宽度的一半
        int rectWidth = ScreenUtils.getScreenWidth() / 2;
        // Height is half the screen width, e.g. 540 px on a screen 1080 px wide.
        ViewGroup.LayoutParams gallyParams = infoBanner.getLayoutParams();
        gallyParams.height = (int) (rectWidth);
        infoBanner.setBannerStyle(5);
        infoBanner.setImageLoader(new BannerImageLoader());
        //设置banner动画效果
        infoBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        infoBanner.isAutoPlay(true);
        //设置轮播时间
        infoBanner.setDelayTime(AppConfig.splashDelayMillis);
        //设置指示器位置
        infoBanner.setIndicatorGravity(7);

        // The banner position indexes bannerList directly, because the images are built from
        // bannerList in the same order.
        infoBanner.setOnBannerListener(position -> {
            ListIntentMethod.openInfo(getActivity(), bannerList.get(position), "");
        });
    }

    @Override
    protected void loadData() {
        // Shown before both requests and dismissed only when a callback reaches the empty-view
        // helpers.
        mTipDialog.show();
        nodataExp.setVisibility(View.GONE);
        // Rx path: stored resources, then banner items and the grouped list.
        presenter.loadResourceInfo(cataId);
        // Network path: signed requests that also refresh the local database.
        presenter.loadColumns(cataId);

    }

    /**
     * Auto-play is toggled only when AppConfig.enableCache is set, but videos and adapter audio
     * are stopped every time the fragment becomes invisible.
     */
    @Override
    public void onInvisible() {
        //停止轮播
        if (AppConfig.enableCache)
            infoBanner.stopAutoPlay();
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
        mListAdapter.pauseAudio();
    }

    @Override
    protected void onVisible() {
        //开始轮播
        if (AppConfig.enableCache)
            infoBanner.startAutoPlay();
    }

    @Override
    public void onListLoaded(List<InfoBean> resultList) {
        // Removing first keeps the header from being added twice; it comes back only when there
        // are banner items.
        infoLv.removeHeaderView(headView);
        bannerList = resultList;
        if (bannerList != null && bannerList.size() > 0) {
            infoLv.addHeaderView(headView);
            hideEmptyView();
        } else {
            // Null becomes an empty list so the loop below and the click offset checks work; the
            // banner then receives empty image and title lists.
            bannerList = new ArrayList<>();
            // The empty view appears only when the list has nothing either.
            if (mListAdapter.getInternetlist() != null && mListAdapter.getInternetlist().size() > 0) {
                hideEmptyView();
            } else {
                showEmptyView2();
            }
        }
        List<String> imageList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (InfoBean obj : bannerList) {
            String img = obj.getImageurl();
            // The image field may hold several comma-separated URLs and only the first is kept,
            // e.g. "a_middle.jpg,b.jpg" becomes "a_big.jpg".
            if (img.contains(",")) {
                img = img.split(",")[0];
            }
            // The pattern has no regex metacharacters, so this swaps every literal "_middle" for
            // "_big".
            img = img.replaceAll("_middle", "_big");
            imageList.add(img);
            titleList.add(obj.getInfotitle());
        }
        // update swaps data on a banner that is already running, whereas onInfoCached sets images
        // and calls start.
        infoBanner.update(imageList, titleList);
        infoBanner.setBannerTitles(titleList);

    }

    /**
     * Hides the empty view even when the cached list is empty; the header is attached only when
     * items exist.
     */
    @Override
    public void onInfoCached(List<InfoBean> bannerList) {
        hideEmptyView();
        infoLv.removeHeaderView(headView);
        if (bannerList != null && bannerList.size() > 0) {
            infoLv.addHeaderView(headView);
        }
        this.bannerList = bannerList;

        List<String> imageList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (InfoBean obj : this.bannerList) {
            String img = obj.getImageurl();
            if (img.contains(",")) {
                img = img.split(",")[0];
            }
            img = img.replaceAll("_middle", "_big");
            imageList.add(img);
            titleList.add(obj.getInfotitle());
        }
        infoBanner.setImages(imageList);
        infoBanner.setBannerTitles(titleList);
        // start is needed after setImages for the banner to show the new images.
        infoBanner.start();
    }

    /**
     * Called when the first resource has no banner id; emptying bannerList puts item clicks on the
     * no-banner offset, and the banner images are left as they were.
     */
    @Override
    public void onLoadFailed() {
        bannerList = new ArrayList<>();
        infoLv.removeHeaderView(headView);
    }


    @Override
    public void onResourcesLoaded(List<ResourceBean> resources) {
        // Kept for the "more" click lookup; each load path reports here, so the later one wins.
        columnList = resources;
    }

    @Override
    public void onInfoLoaded(List<InfoBean> beanList) {
        // Ends the pull-to-refresh spinner, since this result comes from the loadColumns path a
        // refresh uses.
        infoLv.finishRefresh();
        // Replaces the adapter list as a whole; the empty view depends on this list alone, not on
        // the banner.
        mListAdapter.setInternetlist(beanList);
        if (mListAdapter.getInternetlist() != null && mListAdapter.getInternetlist().size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView2();
        }

    }

    @Override
    public void onRefreshComplete() {
        infoLv.finishRefresh();
        // The empty view appears only when both the list and the banner have nothing.
        if ((mListAdapter.getInternetlist() == null || mListAdapter.getInternetlist().size() <= 0) && (bannerList == null || bannerList.size() <= 0)) {
            showEmptyView2();
        } else {
            hideEmptyView();
        }
    }

    /**
     * Result of the Rx path; it hides the empty view without checking size and does not end a
     * refresh.
     */
    @Override
    public void onMoreInfoLoaded(List<InfoBean> beanList) {
        hideEmptyView();
        mListAdapter.setInternetlist(beanList);
    }


    private void hideEmptyView() {
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.GONE);
    }

    private void showEmptyView2() {
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.VISIBLE);
    }
}
