/*
 * Scans a QR code for the page. execute stores the callback and asks for the camera permission on
 * the UI thread. On grant, it launches CaptureActivity for a result with request code 1.
 * onActivityResult answers the stored callback with the SCAN_RESULT extra or an error, and
 * onDestroy disposes the permission subscription.
 */
package com.eldero.android.jssdklib.qrcode;

import android.Manifest;
import android.content.Intent;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class QRCodePlugin extends CordovaPlugin {

    /**
     * Shared between execute and onActivityResult; a second call made before the first scan
     * returns replaces it.
     */
    protected CallbackContext callback;
    private Disposable subscription;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if(!ApiConfig.cacheEnabled){
            ToastUtils.show("设备能力组件未被开启");
            return true;
        }
        // Stored for every action once the flag check passes, before the action name is examined.
        callback = callbackContext;
        if ("getQRCode".equals(action)) {
            cordova.getActivity().runOnUiThread(this::requestCameraPermission);
        } else {
            return false;
        }
        return true;
    }

    private void requestCameraPermission() {
        RxPermissions requester = new RxPermissions(cordova.getActivity());
        // When the permission is refused, only a toast is shown, and the stored callback stays
        // unanswered.
        subscription = requester.request(new String[]{Manifest.permission.CAMERA}).subscribe(granted -> {
                    if (granted) {
                        startCaptureActivity();
                    } else {
                        ToastUtils.show("您已拒绝权限，无法使用二维码组件");
                    }
                });

    }

    private void startCaptureActivity(){
        CordovaInterface cordova = this.cordova;
        Intent intent = new Intent(this.cordova.getActivity(), CaptureActivity.class);
        // Passing this plugin makes Cordova route the result to its onActivityResult, and the
        // request code 1 must match the check there.
        cordova.startActivityForResult(this, intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 1) {
            return;
        }
        // -1 is Activity.RESULT_OK; any other result code, such as a back-press cancel, sends the
        // error message.
        if (resultCode == -1) {
            String resultStr = intent.getStringExtra("SCAN_RESULT");
            callback.success(resultStr);
        } else {
            callback.error("已取消扫描");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscription != null) {
            subscription.dispose();
        }
    }

}
