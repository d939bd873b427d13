package cn.com.torromex.sccaauthsdk.listener;

import android.app.Activity;

/**
 * 扫码认证结果回调 (set by the host)
 */
public interface QrCodeScanCallBack {
    void success(Activity activity, String qrType);

    void fail(Activity activity, String qrType, String message);
}
