/*
 * Base activity that locks the font scale to the default, wraps the context for Calligraphy fonts
 * and runs a fixed start-up order. onCreate sets the layout, binds views with ButterKnife, lets
 * the subclass create its presenter and attaches it, colors the status bar, then calls initView
 * and initData. onDestroy unbinds the views and detaches the presenter.
 */
package com.eldero.android.complat.b;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.complat.utils.ToastUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity2<P extends BasePresenter> extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity implements BaseView {

    private Unbinder mUnbinder;
    protected P presenter;
    protected abstract int getContentViewId();
    protected abstract void initData();
    protected abstract void initView();

    /***
     * 禁用系统字体大小变化
     *
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1 triggers a reset. setToDefaults clears every field of the new
        // Configuration, not just fontScale, before it is applied to the shared Resources.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /***
     * 绑定字体
     * @param newBase 基本上下文
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means the subclass sets no layout here.
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }
        // 使用绑定框架 ButterKnife
        mUnbinder = ButterKnife.bind(this);
        // The subclass's setPresenter must assign presenter before this check, or attachView and
        // attachLifecycle are skipped.
        setPresenter();
        if (null != this.presenter) {
            this.presenter.attachView(this);
            this.presenter.attachLifecycle(this);
        }
        // 状态栏
        StatusBarUtil2.setStatusBarColor(this, -1, true);
        // initView runs after binding and presenter attach, and before initData, so data loading
        // can use ready views.
        initView();
        initData();
    }

    @Override
    public void onBackPressed () {
        // Back goes straight to finish, so the toast cancel below also runs on back.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinder.EMPTY has no bound views, so only a real binding is released.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        if (null != this.presenter) {
            this.presenter.detachView();
        }
    }

    /***
     * 禁用系统字体大小变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources resets the font scale when the new configuration carries a non-default one.
        if (newConfig.fontScale != 1) {
            this.getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

}
