/*
 * Shows a driving route from the device's current position to a destination passed in through the
 * fragment arguments, as a map service page inside a WebView. newInstance stores the destination;
 * initView reads it, sets up the WebView and progress dialog, and creates the handler, which must
 * exist before initData starts locating once the location permission is granted. Location results
 * arrive as handler messages that store the fix and then post a second message that builds and
 * loads the route URL. Each finished page dismisses the dialog and refreshes the back and forward
 * icons, and onDestroyView cancels pending messages and releases the WebView and locator.
 */
package com.eldero.android.product.component.traffic.lbsMap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.LocationUtil;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.common.CoordinateConverter;

import java.lang.ref.WeakReference;

public class LBSMapFragment extends BaseFragment implements View.OnClickListener{
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String ADDRESS = "ADDRESS";
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.webview_goback_btn)
    ImageView gobackBtn;
    @BindView(R.id.webview_forword_btn)
    ImageView forwordBtn;
    @BindView(R.id.webview_refresh_btn)
    ImageView refreshBtn;
    private ProgressDialog pDialog;
    /**
     * The origin coordinates start as empty strings so that loadRoute can tell no fix has arrived.
     * The destination fields stay null if no arguments were set.
     */
    private String longitude = "" ,latitude = "",destLat,destLng,destAddress,locationName="" ;
    private MyHandle myHandle;
    private LocationUtil mGetLocationUtil;

    public static LBSMapFragment newInstance(String latitude, String longitude, String address) {
        Bundle bundle = new Bundle();
        bundle.putString(LATITUDE, latitude);
        bundle.putString(LONGITUDE, longitude);
        bundle.putString(ADDRESS, address);
        LBSMapFragment fragment = new LBSMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化WebView属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {

        // Removes these named JavaScript interfaces from the WebView so page scripts cannot call
        // them, and turns off file access and password saving.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
    }

    @SuppressLint("ResourceAsColor")
    private class MyWebViewClient extends WebViewClient {
        @Override
        @SuppressLint("ResourceAsColor")
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page, including the blank page loaded before the route, so
            // the dialog closes on the first one.
            pDialog.dismiss();
            // The icons only show whether history allows a move. The buttons stay clickable, and
            // onClick checks again.
            if (webView.canGoBack()) {
                gobackBtn.setImageResource(R.drawable.article_link_goback_selector);
            } else {
                gobackBtn.setImageResource(R.drawable.article_link_nogoback);
            }
            if (webView.canGoForward()) {
                forwordBtn.setImageResource(R.drawable.article_link_goforword_selector);
            } else {
                forwordBtn.setImageResource(R.drawable.article_link_nogoforword);
            }
            super.onPageFinished(view, url);
        }
    }

    private void startLocation() {
        mGetLocationUtil = new LocationUtil(myHandle);
        mGetLocationUtil.start();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            destLat = bundle.getString(LATITUDE);
            destLng = bundle.getString(LONGITUDE);
            destAddress = bundle.getString(ADDRESS);
        }
    }

    private static class MyHandle extends Handler {
        private WeakReference<LBSMapFragment> mFragment;

        private MyHandle(LBSMapFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LBSMapFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            // Stops the locator on every message, including the 111 this handler posts to itself,
            // so only one location result is used.
            fragment.mGetLocationUtil.stop();
            switch (msg.what) {
                case 111:
                    //加载路线
                    mFragment.get().loadRoute();
                    return;
                case 123:
                    //定位失败
                    mFragment.get().pDialog.dismiss();
                    break;
                case 456:
                    //定位成功
                    mFragment.get().pDialog.dismiss();
                    // Coordinates come as doubles in the message data and are kept as strings. An
                    // address missing from the data leaves locationName null.
                    mFragment.get().longitude = String.valueOf(msg.getData().getDouble("longitude"));
                    mFragment.get().latitude = String.valueOf(msg.getData().getDouble("latitude"));
                    mFragment.get().locationName = msg.getData().getString("addrStr");
                    break;
                default:
                    return;
            }
            // Both the failure and success cases end here and load the route through the handler.
            // After a failure the coordinates are still empty, so loadRoute only shows a toast.
            mFragment.get().myHandle.sendEmptyMessage(111);
        }
    }

    /**
     * Escapes only the characters that would end or break a query value, so a plain name is sent
     * as it is.
     */
    private static String encodeName(String name) {
        // The percent sign is escaped first so the escapes added later are not escaped again. For
        // example, "50%&B #1" becomes "50%25%26B %231". Spaces and other characters pass
        // unchanged.
        return name == null ? null : name.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
    }

    private void loadRoute() {
        if ("".equals(latitude) || "".equals(longitude)) {
            ToastUtils.show("对不起，系统不能获取到您所在位置的经纬度。");
            return;
        }
        // Parses the stored strings and converts only the device coordinates with
        // CoordinateConverter. The destination coordinates go into the URL exactly as they were
        // passed in.
        CoordinateConverter.LatLng coordinate = CoordinateConverter.transform(Double.valueOf(latitude), Double.valueOf(longitude));
        String url = "https://api.map.baidu.com/direction?origin=latlng:" + coordinate.getLat()
                + "," + coordinate.getLng() + "|name:" + encodeName(locationName) + "&destination=latlng:" + destLat + "," + destLng + "|name:"
                + encodeName(destAddress) + "&mode=driving&region=南京&output=html&src=示例软件|微门户3.0.0";
        // A blank page is loaded first, then the route URL.
        webView.loadUrl("about:blank");
        webView.loadUrl(url);
    }

    @Override
    protected void initView(View view) {
        readArguments();
        configureWebView();
        // The dialog stays up from here until a page finishes or a location message arrives.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("请稍候...");
        pDialog.show();
        myHandle = new MyHandle(this);
        gobackBtn.setOnClickListener(this);
        forwordBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lbs_map_activity;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initData() {
        RxPermissions permissionRequester = new RxPermissions(getActivity());
        // Only coarse location is requested. The subscription is bound to the fragment lifecycle,
        // so a result arriving after teardown does not start the locator.
        permissionRequester.request(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .compose(bindToLifecycle())
                .subscribe(granted -> {
                    if (granted) {
                        // startLocation hands myHandle to the locator, so initView must already
                        // have created the handler.
                        startLocation();
                    } else {
                        ToastUtils.show("定位权限申请失败");
                    }
                });
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.webview_goback_btn){
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }else if(v.getId() == R.id.webview_forword_btn){
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }else if(v.getId() == R.id.webview_refresh_btn){
            // Reloads whatever page is current, including the blank page if the route has not
            // loaded yet.
            webView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping queued messages stops a late 111 from calling loadRoute on a WebView that is
        // about to be destroyed.
        if (myHandle != null) {
            myHandle.removeCallbacksAndMessages(null);
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if(webView !=null){
            // The WebView is emptied and destroyed here and must not be used after this point.
            webView.removeAllViews();
            webView.destroy();
        }
        if (mGetLocationUtil != null) {
            // mGetLocationUtil is only set once the permission is granted, so it can still be null
            // at this point.
            mGetLocationUtil.release();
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
