/*
 * Weex page fragment created with newInstance, which stores the bundle URL in its arguments.
 * initData reads the URL back, falls back to the app launch URL, adjusts it with parseBundleUrl
 * and renders it. A LimitExpection view reports failures and retries with a fresh instance. A
 * loading dialog is shown before each render and dismissed on success, error or destroy, and
 * permission results are rebroadcast locally.
 */
package com.eldero.android.weexlib.intent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.config.AppConfig;
import app.ui.LoadingDialogManager;

import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.expection.LimitExpection;
import com.eldero.android.weexlib.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

/**
 * Weex 页面 Fragment.
 * 在基类的基础上主要加上ExpectionView及Loading显示,
 * 渲染前显示Loading, 渲染成功或异常时设置ExpectionView及Loading显示状态.
 */
public class WXPageFragment extends AbsWeexFragment implements WXSDKInstance.NestedInstanceInterceptor {
    private LimitExpection limitView;

    /**
     * Same rule as the activity: only a hierarchical http or https URI with a non-empty value for
     * the looked-up query parameter is replaced by that value; all other URIs pass through as full
     * strings.
     */
    private String parseBundleUrl(Uri uri) {
        String bundleUrl = uri.toString();
        String scheme = uri.getScheme();
        if (uri.isHierarchical()) {
            if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                String tempUrl = uri.getQueryParameter("");
                if (!TextUtils.isEmpty(tempUrl)) {
                    bundleUrl = tempUrl;
                }
            }
        }
        return bundleUrl;
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment; the URL then
     * comes back from the saved arguments.
     */
    public WXPageFragment(){}

    public static WXPageFragment newInstance(String url){
        Bundle bundle = new Bundle();
        // initData reads the URL back under this key.
        bundle.putString("WeexBundle",url);
        WXPageFragment fragment = new WXPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        // Called from onViewCreated before initData, so container and limitView exist when
        // rendering starts.
        container = (ViewGroup) view.findViewById(R.id.container);
        limitView = view.findViewById(R.id.expection_limit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wxpage;
    }

    @Override
    protected void initData() {
        super.initData();

        String parsedUri = null;
        Bundle bundle = getArguments();
        if(bundle != null){
            // Missing arguments leave null and a missing key yields an empty string; both count as
            // no URL below.
            parsedUri = bundle.getString("WeexBundle","");
        }

        if (!StringUtils.isEmpty(parsedUri)) {
            uri = Uri.parse(parsedUri);
        }

        // Falls back to the launch URL when no argument supplied one and no subclass set uri.
        if (uri == null) {
            uri = Uri.parse(AppConfig.getLaunchUrl());
        }

        // On an unsupported CPU a toast appears, the page is never rendered and no retry listener
        // is set.
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            ToastUtils.show("");
            return;
        }

        // A retry builds a new instance and then renders pageUrl again.
        limitView.setOnRefreshListener(() -> {
            createInstance();
            reloadPage();
        });
        String newUri = parseBundleUrl(uri);
        loadPage(newUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {

    }

    @SuppressLint("")
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any render error shows the retry view and ends the loading dialog.
        limitView.setVisibility(View.VISIBLE);
        LoadingDialogManager.dismiss();
    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Hides the retry view after a later successful render.
        limitView.setVisibility(View.GONE);
        LoadingDialogManager.dismiss();
    }

    @Override
    public void onDestroy() {
        // Loading is dismissed before the base class tears down.
        LoadingDialogManager.dismiss();
        super.onDestroy();
    }

    @Override
    protected void beforeRender() {
        // Uses getContext(), so the fragment must be attached when rendering.
        LoadingDialogManager.show(getContext(), "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rebroadcasts the result locally under requestPermission, with its code, permissions and
        // grants, after the base class has forwarded it to Weex.
        Intent intent = new Intent("requestPermission");
        intent.putExtra("REQUEST_PERMISSION_CODE", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
