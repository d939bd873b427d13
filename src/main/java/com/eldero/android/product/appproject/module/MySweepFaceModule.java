/*
 * Runs a face check for a name and ID card through FaceCompManager, then has the auth SDK check
 * similarity. A match reports "true" to the page, and every other outcome reports a message
 * through onSweepFaceError.
 */
package com.eldero.android.product.appproject.module;

import android.app.Activity;

import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.eldero.android.weexlib.certify.SweepFaceModule;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.SearchResultListener;

/**
 * 扫脸组件：用姓名和身份证号做人脸比对（与页面插件 OcrCardPlugin 的扫脸相同），结果交给页面。
 */
public class MySweepFaceModule extends SweepFaceModule {

    @Override
    protected void onSweepFace(String name, String idCard) {
        // The Weex instance's context must be an Activity, because both the face check and the
        // similarity check take it as one.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        FaceCompManager.getInstance().startFaceCheck(activity, SccaAuthConfig.scanType, name, idCard, new SearchResultListener() {
            @Override
            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity face) {
                // The similarity check uses the Activity captured above, not the face Activity
                // passed to this callback.
                if (SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, name, idCard, activity, FaceAuthDisplayName.PERSON_AUTH)) {
                    onSweepFaceResult("true");
                } else {
                    onSweepFaceError("认证不通过，请重试!");
                }
            }

            @Override
            public void onGetFaceScanSecretKeyFail(String s) {
                // Failures to get the scan key, and search failures, pass their message to the
                // page unchanged.
                onSweepFaceError(s);
            }

            @Override
            public void onCompareCancel() {
                onSweepFaceError("取消扫脸");
            }

            @Override
            public void searchFail(String s, Activity face) {
                onSweepFaceError(s);
            }
        });
    }
}
