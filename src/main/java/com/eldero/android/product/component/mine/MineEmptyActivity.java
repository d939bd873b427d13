/*
 * Shows an empty page whose top bar title comes from the starting intent, with the bar's left
 * button going back.
 */
package com.eldero.android.product.component.mine;

import android.content.Intent;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class MineEmptyActivity extends BaseActivity2 {

    @BindView(R.id.top_toolbar) JmTopBar mTopToolBar; //标题栏

    /**
     * Intent extra key read in initData(); the starter must put the title under this same string,
     * since the constant is private.
     */
    private static final String TITLE = "TITLE";//标题

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_empty;
    }
    @Override
    protected void initView() {
        mTopToolBar.setOnLeftClickListener(() -> onBackPressed());
    }
    @Override
    public void setPresenter() {
    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent the bar keeps whatever title the layout gives it.
        if(intent != null){
            String title = intent.getStringExtra(TITLE);
            mTopToolBar.setTitle(title);
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
