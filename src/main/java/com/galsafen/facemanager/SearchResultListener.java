package com.galsafen.facemanager;

import android.app.Activity;

/**
 * 人脸比对结果: success with the compare server's result (and the live photo), fail with a message.
 */
public interface SearchResultListener {

    void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity);

    void searchFail(String message, Activity activity);

    /** The user left the live check. */
    default void onCompareCancel() {
    }

    /** The engine's key could not be had. */
    default void onGetFaceScanSecretKeyFail(String message) {
    }
}
