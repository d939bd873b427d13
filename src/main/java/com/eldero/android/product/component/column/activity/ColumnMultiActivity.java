/*
 * Screen that shows a ColumnMultiFragment under a title bar. launch packs the category id, parent
 * id and title into the Intent, and initView reads them back to title the bar and build the
 * fragment inside the wrap_fl container.
 */
package com.eldero.android.product.component.column.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.fragment.ColumnMultiFragment;

public class ColumnMultiActivity extends BaseActivity2 {

    /**
     * Extra keys shared by launch and initView; both sides must use these same constants.
     */
    public static final String CATES_ID = "CATES_ID";
    public static final String PARID = "PARID";
    public static final String RESOURCE_NAME = "RESOURCE_NAME";

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    /**
     * Builds an explicit Intent from the caller; any of the three strings may be null, and
     * getStringExtra then returns null on this side.
     */
    public static void launch(Activity activity, String catesId, String parid, String resourceName) {
        Intent intent = new Intent();
        intent.putExtra(CATES_ID, catesId);
        intent.putExtra(PARID, parid);
        intent.putExtra(RESOURCE_NAME, resourceName);
        intent.setClass(activity, ColumnMultiActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        mTopToolBar.setTitle(getIntent().getStringExtra(RESOURCE_NAME));
        // The bar's left button acts like the system back key.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);

        // The fragment gets both ids unchanged; the commit is applied asynchronously, after
        // initView returns.
        ColumnMultiFragment multiFragment = ColumnMultiFragment.newInstance(getIntent().getStringExtra(CATES_ID), getIntent().getStringExtra(PARID));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.wrap_fl, multiFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
