package com.galsafen.ocrmanager;

import android.app.Activity;

/**
 * 身份证识别结果: the OCR screen is handed back so that the caller can close it.
 */
public interface OcrResultListener {

    void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity);

    void onFail(Activity activity, String message);

    /** The user left the OCR screen. */
    default void onOCRCancel() {
    }

    /** The engine's key could not be had. */
    default void onGetOCRtSecretFail(String message) {
    }
}
