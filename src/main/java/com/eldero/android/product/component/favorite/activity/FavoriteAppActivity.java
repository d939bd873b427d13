/*
 * Lists the apps a user has collected as a four-column grid and opens a tapped app in
 * AppWebviewActivity. Callers start it through intentActivity, which puts the user id in the
 * intent; initView reads it back, and that id goes with every list request to the presenter. The
 * list is requested in initData, on pull to refresh, and whenever an event arrives under the
 * "collect" key. Results come back through showCollectionList and errors through toastMessage, and
 * both end any refresh in progress.
 */
package com.eldero.android.product.component.favorite.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.favorite.contract.FavoriteAppContract;
import com.eldero.android.product.component.favorite.presenter.FavoriteAppPresenter;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 应用收藏页面
 */
public class FavoriteAppActivity extends BaseActivity2<FavoriteAppPresenter> implements FavoriteAppContract.View {

    /**
     * Intent extra key under which intentActivity stores the user id and initView reads it back.
     */
    public static final String USERID = "userid";
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.favorite_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.favorite_rv)
    RecyclerView favoriteRv;

    private LightAppAdapter lightAppAdapter;

    private String userid;

    public static void intentActivity(Activity activity, String userid) {
        Intent intent = new Intent();
        intent.setClass(activity, FavoriteAppActivity.class);
        intent.putExtra(USERID, userid);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.favorite_app_activity;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        presenter.requestCollectionList(userid);

        // Each event published under the "collect" key reloads the list; bindToLifecycle ends the
        // subscription with the activity's lifecycle, so later events no longer reach the
        // presenter.
        RxBus.getInstance().observeKey("collect")
                .compose(this.bindToLifecycle())
                .subscribe(rxEvent -> {
                    presenter.requestCollectionList(userid);
                });
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            userid = getIntent().getStringExtra(USERID);
        }

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        favoriteRv.setLayoutManager(layoutManager);
        //创建回收池
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        //保持可复用的view的个数
        viewPool.setMaxRecycledViews(0, 10);
        favoriteRv.setRecycledViewPool(viewPool);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        favoriteRv.setAdapter(delegateAdapter);
        // Four items per row with a 10 dp horizontal gap converted to pixels; with auto expand
        // off, a short last row keeps its item widths rather than stretching to fill the row.
        GridLayoutHelper lightAppLayoutHelper = new GridLayoutHelper(4);
        lightAppLayoutHelper.setHGap(DensityUtils.dpToPx(10.0F));
        lightAppLayoutHelper.setAutoExpand(false);
        lightAppAdapter = new LightAppAdapter(lightAppLayoutHelper, "2");
        delegateAdapter.addAdapter(lightAppAdapter);

        // Pull to refresh repeats the same request; the spinner stops when showCollectionList or
        // toastMessage calls finishRefresh.
        refreshLayout.setOnRefreshListener(refreshlayout -> presenter.requestCollectionList(userid));
        lightAppAdapter.setOnItemClickListener((appBean, position) ->
                AppWebviewActivity.start(this, appBean.getUrl(), appBean.getAppname(), "", "", appBean.getAppid(), appBean.getAppname(), "true")
        );
        mTopToolBar.setOnLeftClickListener(() -> {
            onBackPressed();
        });
    }

    @Override
    public void setPresenter() {
        presenter = new FavoriteAppPresenter();
    }


    @Override
    public void showCollectionList(List<LightAppBean> lightAppBeans) {
        // Stops the refresh indicator before swapping in the new list, whichever of the three
        // triggers started the request.
        refreshLayout.finishRefresh();
        lightAppAdapter.setInfos(lightAppBeans);
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.showToast(msg);
    }
}
