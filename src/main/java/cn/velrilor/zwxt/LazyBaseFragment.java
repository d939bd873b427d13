/*
 * Defers data loading until the fragment is shown to the user: each visibility change updates
 * isVisible and calls onVisible or onInvisible, and lazyLoad runs only once the view exists.
 */
package cn.velrilor.zwxt;

import android.view.View;

public abstract class LazyBaseFragment extends TitleBaseFragment {

    protected boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }

    }


    protected void onInvisible() {
    }


    protected void onVisible() {
        // A visibility hint that arrives before the view is created loads nothing.
        if (isVisible && rootView != null) {
            lazyLoad();
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 加载数据
     */
    protected abstract void lazyLoad();

    @Override
    protected void initViews(View v) {

    }

    @Override
    protected void initListener(View v) {

    }

}
