/*
 * Shows a street view for a latitude and longitude passed as intent extras by placing an
 * LBSStreetFragment in the wrap_fl container and titling the top bar. launch writes the
 * "LATITUDE", "LONGITUDE" and "from" extras that initView reads back, so the keys must match. When
 * "from" is "push", launch starts a new, cleared task, and onBackPressed opens the home activity
 * before closing.
 */
package com.eldero.android.product.component.traffic.lbsStreet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;

public class LBSStreetActivity extends BaseActivity2 {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    /**
     * Only the exact string "push" changes the back behaviour and launch flags; null or any other
     * value means a plain back.
     */
    String from;

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        double mLatitude = this.getIntent().getDoubleExtra("LATITUDE", 0);
        double mLongitude = this.getIntent().getDoubleExtra("LONGITUDE", 0);
        from = this.getIntent().getStringExtra("from");
        LBSStreetFragment fragment = LBSStreetFragment.newInstance(mLatitude, mLongitude);
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.wrap_fl, fragment);
        mFragmentTransaction.commit();

        mTopToolBar.setTitle("街景");
        // The toolbar's back button takes the same push-aware path as the system back key.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    @Override
    public void onBackPressed() {
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityClassName));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    public static void launch(Context context, double latitude, double longitude, String from) {
        Intent intent = new Intent();
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("from", from);
        intent.setClass(context, LBSStreetActivity.class);
        if ("push".equals(from)) {
            // Android needs NEW_TASK when context is not an Activity; CLEAR_TOP drops activities
            // above an existing instance in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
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
