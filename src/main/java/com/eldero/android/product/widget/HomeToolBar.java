/*
 * Inflates the home screen's top bar and wires its three icons. Search opens a page in
 * WXPageActivity, message starts MessageActivity, and scan asks for camera permission before
 * starting CaptureActivity for a result. The host context must be an Activity, because the search
 * and scan handlers cast it to one.
 */
package com.eldero.android.product.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.common.DrawableUtils;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.weexlib.intent.WXPageActivity;

public class HomeToolBar extends RelativeLayout {

    private Context context;

    public HomeToolBar(Context context) {
        this(context, null);
    }

    public HomeToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the click handlers. The scan path uses getContext() instead, which returns this
        // same object because it is passed to super.
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_toolbar_layout, this);
        TextView appName = findViewById(R.id.top_appname_tv);
        ImageView search = findViewById(R.id.home_search_iv);
        ImageView message = findViewById(R.id.home_message_iv);
        ImageView scan = findViewById(R.id.home_scan_iv);
        // The logo is scaled to 24 by 24 through DrawableUtils and set as the app name's left
        // drawable.
        appName.setCompoundDrawables(DrawableUtils.getScaledDrawable(getResources(),
                R.mipmap.ic_logo, 24, 24), null, null, null);
        appName.getPaint().setFakeBoldText(true);
        search.setOnClickListener(view -> {
            // The page URL is the stored weexBundleUrl base followed by a fixed path with an empty
            // searchText. A base "B/" gives "B/dist/views/searchBar.js?linkType=weex&searchText=",
            // so the base must end with a slash.
            String url = SpUtils.getInstance().getString("weexBundleUrl") + "dist/views/searchBar.js?linkType=weex&searchText=";
            WXPageActivity.open((Activity) context, url, "搜索");
        });
        message.setOnClickListener(view -> context.startActivity(new Intent(context, MessageActivity.class)));
        scan.setOnClickListener(view -> requestCameraAndScan());
    }

    /**
     * The Disposable returned by subscribe is not kept, and the annotation silences the lint check
     * about that.
     */
    @SuppressLint("CheckResult")
    private void requestCameraAndScan() {
        // RxPermissions shows the system dialog only when the permission is not yet held, then
        // emits one boolean saying whether camera access was granted.
        new RxPermissions((Activity) getContext())
                .request(new String[]{"android.permission.CAMERA"})
                .subscribe(granted -> {
                    if (granted) {
                        // The scan result comes back to the host activity's onActivityResult, with
                        // AppConfig.initialPage as the request code.
                        Intent intent = new Intent(getContext(), CaptureActivity.class);
                        ((Activity) getContext()).startActivityForResult(intent, AppConfig.initialPage);
                    } else {
                        // 拒绝权限
                        ToastUtils.showShort("您已拒绝权限，无法使用二维码组件");
                    }
                });
    }
}
