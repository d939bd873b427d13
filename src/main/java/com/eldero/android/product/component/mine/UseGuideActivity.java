/*
 * Screen that shows the use-guide layout, with a top bar whose left button goes back through
 * onBackPressed; launch starts it from another activity, and the presenter, data and empty-view
 * hooks are left empty.
 */
package com.eldero.android.product.component.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class UseGuideActivity extends BaseActivity2 {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_use_guide;
    }
    @Override
    public void setPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The back action is wired here rather than in onCreate, so it depends on the base class
        // calling initView after the views are bound.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    /**
     * Static entry point, so callers need not build the intent themselves.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity,UseGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
