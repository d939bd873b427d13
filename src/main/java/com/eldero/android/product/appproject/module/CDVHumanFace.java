/*
 * Handles the Cordova actions "humanface" and "humanfaceByNameId". Both actions record the
 * callback and the name id, then run startFaceCheck on the UI thread. That check may first open
 * the Weex login page (empty name id, no stored user info) or request camera and storage
 * permissions (non-empty name id). Every path that reaches the callback answers with result
 * "false" and a not-yet-open message. onActivityResult re-enters the check after a successful
 * return with request code 1122.
 */
package com.eldero.android.product.appproject.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.ui.WeexLauncher;

import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 人脸识别
 * 直接返回暂未开放支付扫脸
 * */
public class CDVHumanFace extends BaseCordovaPlugin {

    private String nameId;
    /**
     * Field reused across calls; put overwrites the same two keys, so each reply carries exactly
     * result and msg.
     */
    private Map<String, String> params = new HashMap<>();
    private JSONObject result;
    /**
     * Replaced on every execute call, so a reply always goes to the most recent JavaScript caller.
     */
    private CallbackContext callbackContext;

    public void replyUnsupported() {
        params.put("result", "false");
        params.put("msg", "暂无开放支付扫脸");
        result = new JSONObject(params);
        callbackContext.success(result);
    }

    @SuppressLint("CheckResult")
    public void requestPermissionsThenFaceScan() {
        new RxPermissions(cordova.getActivity())
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        replyUnsupported();
                    } else {
                        ToastUtils.showShort("您已拒绝权限，无法使用拍照组件");
                        callbackContext.error("您已拒绝权限，无法使用拍照组件");
                    }
                });
    }

    @Override
    protected boolean handleAction(String action, JSONArray args) throws JSONException {
        return false;
    }

    public void startFaceCheck() {
        SpUtils spUtils = SpUtils.getInstance("user_info");
        String userinfo = spUtils.getString("userinfo", "");
        // Empty name id means the plain "humanface" action; only that path checks login, and only
        // the name-id path checks permissions.
        if ("".equals(nameId)) {
            if (TextUtils.isEmpty(userinfo)) {
                String url = SpUtils.getInstance().getString("weexBundleUrl") + "dist/views/login/index.js?thirdlogin=true";
                WeexLauncher.start(cordova.getActivity(), url, "用户登录");
                // Returns without answering the callback; the reply comes later through
                // onActivityResult or a new call.
                return;
            }
        } else {
            if (!cordova.hasPermission(Manifest.permission.CAMERA) || !cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissionsThenFaceScan();
                return;
            }
        }
        replyUnsupported();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before any branch runs, because startFaceCheck and the permission callback reply
        // through this field.
        this.callbackContext = callbackContext;
        if ("humanface".equals(action)) {
            nameId = "";
            cordova.getActivity().runOnUiThread(this::startFaceCheck);
        }
        if ("humanfaceByNameId".equals(action)) {
            nameId = args.getString(0);
            args.getString(1);
            cordova.getActivity().runOnUiThread(this::startFaceCheck);
        }
        // Returns true for every action string, including ones matched by neither branch.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            SpUtils spUtils = SpUtils.getInstance("user_info");
            String userinfo = spUtils.getString("userinfo", "");
            // If user info is still missing after the return, answers "未登录" instead of retrying,
            // which avoids reopening the login flow.
            if (TextUtils.isEmpty(userinfo)) {
                callbackContext.success("未登录");
            } else {
                startFaceCheck();
            }
        }
    }
}
