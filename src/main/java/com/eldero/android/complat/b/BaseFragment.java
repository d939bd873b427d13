/*
 * Base fragment that follows the same order as the base activity. onCreateView inflates
 * getLayoutId when it is non-zero. onViewCreated binds views on the root, attaches the presenter
 * from setPresenter, then calls initView and initData. onDestroy unbinds and detaches the
 * presenter.
 */
package com.eldero.android.complat.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment<P extends BasePresenter> extends com.trello.rxlifecycle2.components.support.RxFragment implements BaseView {

    protected P presenter;
    protected Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater yields no view, so onViewCreated will not run.
        if (inflater == null) {
            return null;
        }
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy, not onDestroyView.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        if (null != this.presenter) {
            this.presenter.detachView();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView(View rootView);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding uses the inflated root view, so it must follow onCreateView.
        mUnbinder = ButterKnife.bind(this, view);
        setPresenter();
        if (null != this.presenter) {
            this.presenter.attachView(this);
            this.presenter.attachLifecycle(this);
        }
        initView(view);
        initData();
    }

}
