/*
 * Opens a screen that hosts LBSMapFragment under a title bar whose left button acts as back,
 * passing on a destination latitude, longitude and address received as intent extras. The from
 * extra records how the screen was opened. When it equals push, launch starts the screen in a new
 * task, and back first opens the home activity named by AppConfig.
 */
package com.eldero.android.product.component.traffic.lbsMap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;

public class LBSMapActivity extends BaseActivity2 {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    String from;

    public static void launch(Context context, String latitude, String longitude, String address,String from) {
        Intent intent = new Intent();
        intent.putExtra(LBSMapFragment.LATITUDE, latitude);
        intent.putExtra(LBSMapFragment.LONGITUDE, longitude);
        intent.putExtra(LBSMapFragment.ADDRESS, address);
        intent.putExtra("from", from);
        intent.setClass(context, LBSMapActivity.class);
        //在通知中打开
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        // The local named longitude holds the LATITUDE extra and latitude holds LONGITUDE. Because
        // newInstance takes latitude first, the two swaps cancel, and each value reaches the
        // fragment under its own key.
        String longitude = getIntent().getStringExtra(LBSMapFragment.LATITUDE);
        String latitude = getIntent().getStringExtra(LBSMapFragment.LONGITUDE);
        String address = getIntent().getStringExtra(LBSMapFragment.ADDRESS);
        from = getIntent().getStringExtra("from");
        LBSMapFragment fragment = LBSMapFragment.newInstance(longitude,latitude, address);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.wrap_fl, fragment);
        ft.commit();

        mTopToolBar.setTitle("地图导航");
        // The toolbar's back button goes through onBackPressed, so the push case below applies to
        // it as well.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void onBackPressed() {
        // from is set in initView. When it is push, the home activity is started before the normal
        // back handling closes this screen.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.getPackageName(), AppConfig.homeActivityClassName));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showEmptyView() {
    }
}
