/*
 * Shows a street-view panorama at the point passed in through fragment arguments. newInstance
 * packs latitude and longitude into a Bundle. initView unpacks them into the fields, lets
 * convertCoordinates rewrite both fields in place, then moves the panorama there with indoor
 * guidance off. mPanoramaView must already be bound when initView runs.
 */
package com.eldero.android.product.component.traffic.lbsStreet;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

public class LBSStreetFragment extends BaseFragment {
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";

    double latitude;
    double longitude;

    @BindView(R.id.street_view)
    StreetViewPanoramaView mPanoramaView;

    public static LBSStreetFragment newInstance(double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putDouble(LATITUDE, latitude);
        args.putDouble(LONGITUDE, longitude);
        LBSStreetFragment fragment = new LBSStreetFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lbs_street_main;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        // Without arguments the fields stay 0.0, and after conversion the panorama goes to about
        // latitude -0.006, longitude -0.0065.
        if (bundle != null) {
            latitude = bundle.getDouble(LATITUDE, 0);
            longitude = bundle.getDouble(LONGITUDE, 0);
        }
        //转换为腾讯地图的坐标
        convertCoordinates();
        /***
         setIndoorGuidanceEnabled:引导条及引导相关点位是否显示；
         getStreetViewPanorama：初始化街景视图
         setPosition:设置当前街景所在位置的关键函数，参数为地理坐标
         */
        StreetViewPanorama mStreetViewPanorama = mPanoramaView.getStreetViewPanorama();
        mStreetViewPanorama.setIndoorGuidanceEnabled(false);
        mStreetViewPanorama.setPosition(latitude, longitude);

    }

    @Override

    public void setPresenter() {

    }

    //坐标偏移转换
    public void convertCoordinates() {
        // This is not π but π·3000/180 ≈ 52.36, used to scale x and y inside the small correction
        // terms.
        final double PI = Math.PI * 3000.0 / 180.0;
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        // Example from (0, 0): x = -0.0065, y = -0.006, z ≈ 0.00885 and theta ≈ -2.396. The
        // corrections move only the sixth decimal, and z·cos and z·sin give about longitude
        // -0.0065, latitude -0.006.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        longitude = z * Math.cos(theta);
        latitude = z * Math.sin(theta);

    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
