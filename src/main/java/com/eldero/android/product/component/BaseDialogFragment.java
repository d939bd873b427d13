/*
 * A base dialog fragment that inflates a layout from the subclass, binds views with ButterKnife
 * and connects an optional presenter. Once the view exists, onViewCreated binds the views and lets
 * setPresenter assign presenter. It then attaches the presenter with this fragment as view and
 * lifecycle source, and runs initView and then initData, so both can use the bound views and the
 * presenter. onDestroy releases the binding and detaches the presenter.
 */
package com.eldero.android.product.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.b.BaseView;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public abstract class BaseDialogFragment<P extends BasePresenter> extends RxDialogFragment implements BaseView {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before any content is inflated, as Android requires. A
        // layout id of 0 falls back to the default fragment view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(inflater == null){
            return null;
        }
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(),container,false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinder.EMPTY is skipped so that only a real binding is released.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.attachLifecycle(this);
        }
        initView();
        initData();
    }


    protected P presenter;
    protected Unbinder mUnbinder;
    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void initData();
}
