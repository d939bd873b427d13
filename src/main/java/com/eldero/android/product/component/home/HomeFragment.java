/*
 * Shows a channel's home page as one RecyclerView built from stacked section adapters. The channel
 * id comes from the fragment arguments that newInstance sets, and initData hands it to the
 * presenter. The presenter calls back showResources with a list of resources, or showEmptyView.
 * showResources rebuilds the whole adapter list each time: each resource picks a section builder
 * by its resource type and common type, and each builder appends its adapters to mAdapters, which
 * fixes the on-screen order. Pull to refresh asks the presenter for the page again, and both
 * showResources and showEmptyView end the refresh animation.
 */
package com.eldero.android.product.component.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnTitleAdapter;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.adapter.InfoBannerNewAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListNewAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListNoticeAdapter;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.View {

    /**
     * Argument key under which newInstance stores the channel id and initData reads it back.
     */
    public static final String CHANNEL_ID  = "channelid";

    @BindView(R.id.home_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.home_rv)
    RecyclerView       homeRv;

    /**
     * The one adapter attached to homeRv; only its list of sub-adapters changes on each
     * showResources.
     */
    private DelegateAdapter            delegateAdapter;
    /**
     * Sub-adapters of the current page in display order. The add* builders append to it, so they
     * must run only between its re-creation and setAdapters in showResources.
     */
    private List<DelegateAdapter.Adapter> mAdapters;

    /**
     * Set from the arguments in initData; it stays null when the fragment has no arguments.
     */
    private String channelid;

    /**
     * Passing the id through the arguments bundle lets it be restored when Android re-creates the
     * fragment, which a constructor parameter would not.
     */
    public static HomeFragment newInstance(String channelid) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(android.view.View view) {
        // DelegateAdapter needs this layout manager so that each sub-adapter's LayoutHelper can
        // place its own range of items.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        homeRv.setLayoutManager(layoutManager);
        // keep up to 20 recycled views of view type 0
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 20);
        homeRv.setRecycledViewPool(pool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        homeRv.setAdapter(delegateAdapter);

        // pull to refresh reloads the page from the server
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // The answer comes back through showResources or showEmptyView, and both of them stop
            // the refresh spinner.
            presenter.fetchPageData(channelid);
        });
    }

    @Override
    public void showResources(List<ResourceBean> beans) {
        refreshLayout.finishRefresh();
        // Drops the previous page's sections before a new list is built, so repeated loads do not
        // stack sections.
        delegateAdapter.removeAdapters(mAdapters);
        mAdapters = new LinkedList<>();
        // Clears the views of the old sections and re-attaches the adapter, so the layout starts
        // again from the new first item.
        homeRv.removeAllViews();
        homeRv.setAdapter(delegateAdapter);

        // Sections follow the order of beans, and a resource whose types match no branch adds
        // nothing. For example, a type "3" resource followed by a type "2" resource with common
        // type "9" gives a title and grid, then the notice bar.
        for (ResourceBean resourceBean : beans) {
            // "2": info column, "3": light app column
            if ("2".equals(resourceBean.getResourceType())) {
                String commonType = resourceBean.getCommonType();
                if ("1".equals(commonType)) {
                    addNewsSection(resourceBean, resourceBean.getInfos());
                } else if ("7".equals(commonType) || "8".equals(commonType)) {
                    addBannerSection(resourceBean.getInfos(), commonType);
                } else if ("9".equals(commonType)) {
                    addNoticeSection(resourceBean, resourceBean.getInfos());
                }
            } else if ("3".equals(resourceBean.getResourceType())) {
                addLightAppSection(resourceBean, resourceBean.getApps(), resourceBean.getApplayout());
            }
        }
        // The list is handed over once, after every builder has appended its adapters.
        delegateAdapter.setAdapters(mAdapters);
    }

    /**
     * Adds a title row and then a grid of apps. commonType here is the resource's applayout value:
     * "1" gives 2 columns, and any other value, including empty, gives 4.
     */
    private void addLightAppSection(ResourceBean parentBean, List<LightAppBean> beans, String commonType) {
        ColumnTitleAdapter adapter1 = new ColumnTitleAdapter(new SingleLayoutHelper(), parentBean.getResourcename());
        mAdapters.add(adapter1);

        GridLayoutHelper layoutHelper = "1".equals(commonType) ? new GridLayoutHelper(2) : new GridLayoutHelper(4);
        layoutHelper.setVGap(DensityUtils.dp2px(10f));
        // With auto expand off, cells keep their column width when the last row is short. For
        // example, 5 apps in 4 columns leave 3 empty cells in the second row.
        layoutHelper.setAutoExpand(false);
        layoutHelper.setBgColor(Color.WHITE);
        LightAppAdapter adapter2 = new LightAppAdapter(layoutHelper, commonType);
        mAdapters.add(adapter2);
        adapter2.setInfos(beans);
        // A tap passes that app's url and name to WebviewCountActivity.intentActivity.
        adapter2.setOnItemClickListener((model, position) -> WebviewCountActivity.intentActivity(getActivity(), model.getUrl(), model.getAppname(), "", ""));
    }

    /**
     * Adds a single banner with no title row, and only when there are infos, so an empty or null
     * list leaves no section at all.
     */
    private void addBannerSection(List<InfoBean> beans, String commonType) {
        if (beans != null && beans.size() != 0) {
            MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
            layoutHelper.setMarginBottom(DensityUtils.dp2px(0.5f));
            InfoBannerNewAdapter adapter = new InfoBannerNewAdapter(layoutHelper, commonType);
            mAdapters.add(adapter);
            List<String> imageUrls = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (InfoBean bean : beans) {
                String imageUrl = bean.getImageurl();
                // Only the first of several comma-separated urls is used. For example,
                // "a_middle.jpg,b.jpg" becomes "a_middle.jpg" and then "a_big.jpg"; parseInfo had
                // already turned "_source" into "_middle".
                if (imageUrl.contains(",")) {
                    imageUrl = imageUrl.split(",")[0];
                }
                imageUrl = imageUrl.replaceAll("_middle", "_big");
                imageUrls.add(imageUrl);
                // imageUrls and titles stay index-aligned with beans, which the click listener
                // relies on when it maps a banner index back through beans.get(index).
                titles.add(bean.getInfotitle());
            }
            adapter.updateBanners(imageUrls, titles);
            adapter.setBannerClickListener(index -> {
                InfoBean infoBean = beans.get(index);
                ListIntentMethod.openInfo(getActivity(), infoBean, "");
            });
        }
    }

    /**
     * The title row is added even when there are no infos; the list itself is added only when it
     * has items.
     */
    private void addNewsSection(ResourceBean parentBean, List<InfoBean> infoBeans) {
        ColumnTitleAdapter adapter1 = new ColumnTitleAdapter(new SingleLayoutHelper(), parentBean.getResourcename());
        mAdapters.add(adapter1);

        if (infoBeans != null && infoBeans.size() > 0) {
            LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
            layoutHelper.setBgColor(Color.WHITE);
            // Puts a 10dp gap between consecutive news items.
            layoutHelper.setDividerHeight(DensityUtils.dp2px(10f));
            InfoListNewAdapter adapter2 = new InfoListNewAdapter(layoutHelper, getActivity());
            mAdapters.add(adapter2);
            adapter2.setInfos(infoBeans);
            adapter2.setOnItemClickListener((model, position) -> {
                ListIntentMethod.openInfo(getActivity(), model, "");
            });
        }
    }

    /**
     * The notice bar is added even for a null or empty list, and then shows no titles. Its click
     * opens the whole column through parentBean, not a single info.
     */
    private void addNoticeSection(ResourceBean parentBean, List<InfoBean> infoBeans) {
        List<String> titles = new ArrayList<>();
        // The null check sits in the loop condition, so a null list gives zero titles instead of
        // failing.
        for (int i = 0; infoBeans != null && i < infoBeans.size(); i++) {
            titles.add(infoBeans.get(i).getInfotitle());
        }
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginBottom(DensityUtils.dp2px(10f));
        InfoListNoticeAdapter adapter = new InfoListNoticeAdapter(layoutHelper, titles);
        mAdapters.add(adapter);
        adapter.setClickListener(() -> WrapFragmentActivity.startColumn(getActivity(), parentBean));
    }

    /**
     * Only stops the refresh; sections already on screen stay in place.
     */
    @Override
    public void showEmptyView() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    /**
     * Both presenter calls can end in showResources, so the page may be built twice. Because
     * showResources rebuilds everything, whichever answer arrives last decides what stays on
     * screen.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "" default applies only when the key is missing from the bundle.
            channelid = bundle.getString(CHANNEL_ID, "");
        }

        presenter.loadResources(channelid);
        presenter.fetchPageData(channelid);
    }

    /**
     * The refresh listener from initView and both calls in initData go through the presenter
     * created here.
     */
    @Override
    public void setPresenter() {
        presenter = new HomePresenter();
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.showShort(msg);
    }

}
