/*
 * Tracks whether the page is really on screen in shown and re-evaluates it through updateShown at
 * each lifecycle or visibility change, firing the visible or invisible hooks only when it changes.
 * Binding, presenter attach and the set-up hooks run in onViewCreated before viewReady is set, so
 * loadData and the visibility hooks never run ahead of them. Clearing dataLoaded when the view is
 * destroyed makes a rebuilt view load its data again.
 */
package com.eldero.android.complat.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldero.android.complat.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Lazy-loading base fragment (for pages in a pager): the view is bound and set up when it is made,
 * but loadData runs only the first time the page is shown; later showings and hidings call
 * onVisible/onPageStart and onInvisible/onPageStop. The set-up hooks go by several names in the
 * pages (initView, initViews, initWidget; initListener, initListeners, initEvent); each runs once.
 */
public abstract class BaseFragment2<P extends BasePresenter> extends RxFragment implements BaseView {

    protected P presenter;
    protected View rootView;
    private Unbinder unbinder;
    /**
     * True from the end of onViewCreated until onDestroyView; visibility changes outside that span
     * fire nothing.
     */
    private boolean viewReady;
    private boolean dataLoaded;
    private boolean shown;

    protected abstract int getLayoutId();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Attach runs only if setPresenter left a presenter in the field.
        setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.attachLifecycle(this);
        }
        // Run in this fixed order, each once per created view.
        initView();
        initViews();
        initWidget();
        initListener();
        initListeners();
        initEvent();
        initData();
        onViewLoaded();
        viewReady = true;
        // Covers a fragment already visible when its view is created, since the visibility hint
        // may have arrived earlier while viewReady was false.
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the page directly, without the checks in updateShown; the next onResume
        // re-evaluates and fires the visible hooks again, but not loadData.
        if (shown) {
            shown = false;
            onInvisible();
            onPageStop();
        }
    }

    private void updateShown() {
        // The page counts as shown only when all four hold: view built, resumed, marked visible by
        // its pager, and not hidden by a fragment transaction.
        boolean nowShown = viewReady && isResumed() && getUserVisibleHint() && !isHidden();
        // Only a change of state fires hooks, so calls from several lifecycle methods in a row do
        // not repeat them.
        if (nowShown == shown) {
            return;
        }
        shown = nowShown;
        if (shown) {
            if (!dataLoaded) {
                dataLoaded = true;
                loadData();
            }
            onVisible();
            onPageStart();
        } else {
            onInvisible();
            onPageStop();
        }
    }

    @Override
    public void onDestroyView() {
        // Called while the views are still bound.
        onViewDetached();
        viewReady = false;
        dataLoaded = false;
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter stays attached across the view's destruction and is detached only when
            // the fragment itself is destroyed.
            presenter.detachView();
        }
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initWidget() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void initEvent() {
    }

    protected void initData() {
    }

    protected void onViewLoaded() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onPageStart() {
    }

    protected void onPageStop() {
    }

    protected void onViewDetached() {
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.show(msg);
    }

    /** Pages that have an empty view show it themselves. */
    @Override
    public void showEmptyView() {
    }
}
