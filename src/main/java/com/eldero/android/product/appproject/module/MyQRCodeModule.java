/*
 * Weex QR-code module that asks for camera and storage permission, opens the scanner screen and
 * routes the scanned text. qrScan keeps the JS callback and the permission subscription. When a
 * callback is held, onActivityResult hands the text either to QRCodeScanAuthUtils or back to
 * JavaScript. Without one, it opens the text as a Weex page, an auth code or a web page.
 * onActivityDestroy disposes the subscription.
 */
package com.eldero.android.product.appproject.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.ui.bridge.utils.ResponseUtils;
import app.ui.WebviewLauncher;

import cn.com.torromex.sccaauthsdk.utils.QRCodeScanAuthUtils;

import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.eldero.android.weexlib.qrcode.QRCodeModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

/**
 * 二维码组件。
 */
public class MyQRCodeModule extends QRCodeModule {
    /**
     * Permission subscription from the latest qrScan, disposed when the hosting activity is
     * destroyed.
     */
    private Disposable mDisposable;

    private void intentQRCode(Activity context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        // Uses request code 1, but onActivityResult does not check the code, so any RESULT_OK
        // result reaching this module is treated as a scan.
        context.startActivityForResult(intent, 1);
    }

    private JSCallback mCallback;

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("SCAN_RESULT");
            // An empty or absent result shows a "cancelled" toast and sends nothing to JavaScript.
            if (TextUtils.isEmpty(result)) {
                ToastUtils.showShort("已取消");
                return;
            }
            if (mCallback != null) {
                // Text counts as an auth code when it contains the host string or is exactly 12
                // characters long. For example, any 12-character code goes to processQrcode, and
                // the JS callback is not invoked on that path.
                if (result.contains("qrauth.example") || result.length() == 12) {
                    QRCodeScanAuthUtils.processQrcode((Activity) mWXSDKInstance.getContext(), result,
                            (taskID, status, sign, secretKey, seedKey) -> {
                                // 回调无需处理
                            });
                } else {
                    // ResponseUtils.success wraps the scanned text with a "scan succeeded"
                    // message.
                    mCallback.invoke(ResponseUtils.success(result, "扫描成功！"));
                }

            } else {
                if (mWXSDKInstance.getContext() == null) {
                    return;
                }
                // The order of tests decides the route: a 12-character text containing ".js" opens
                // as a Weex page, not as an auth code.
                if (result.contains(".js") || result.contains(".bundle.wx")) {// 如果是weex连接
                    WXPageActivity.open((Activity) mWXSDKInstance.getContext(), result, "");
                } else if (result.contains("qrauth.example") || result.length() == 12) {
                    QRCodeScanAuthUtils.processQrcode((Activity) mWXSDKInstance.getContext(), result,
                            (taskID, status, sign, secretKey, seedKey) -> {

                            });
                } else {// 其他情况跳本地浏览器
                    // Anything else goes to WebviewLauncher with empty strings for the remaining
                    // arguments.
                    WebviewLauncher.startWebview((Activity) mWXSDKInstance.getContext(), result, "", "", "");
                }
            }
        }
    }

    @JSMethod(uiThread = true)
    @Override
    public void qrScan(JSCallback callback) {
        // Stored before the permission request so the scan result can find it. It is not reset in
        // this class, so once qrScan has run, the no-callback branch above is no longer taken.
        this.mCallback = callback;
        // 权限申请
        Activity activity = (Activity) mWXSDKInstance.getContext();
        mDisposable = new RxPermissions(activity)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        intentQRCode(activity);
                    }else{
                        ToastUtils.showShort("您已拒绝权限，无法使用二维码组件");
                    }
                });
    }
}
