/*
 * Holds the outcome of one scan: a success flag, the captured image as Base64, a failure reason
 * and the activity it came from. The first constructor fills the image fields and the second the
 * failure fields.
 */
package com.galsafen.facemanager;

import android.app.Activity;

/**
 * des:扫描结果本质就是一位图片
 */

public class ScanResultEntity {
    private boolean isSuccess;
    private Activity mActivity;
    private String base64;
    private String failReason;

    public ScanResultEntity(boolean isSuccess, Activity mActivity, String base64){
        this.isSuccess = isSuccess;
        this.mActivity = mActivity;
        this.base64 = base64;
    }

    /**
     * Failure form: isSuccess stays false and base64 stays null.
     */
    public ScanResultEntity(Activity mActivity,String failReason){
        this.mActivity = mActivity;
        this.failReason = failReason;
    }
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
