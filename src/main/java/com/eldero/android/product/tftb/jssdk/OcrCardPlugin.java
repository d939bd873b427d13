/*
 * Connects three JavaScript actions to native ID-card OCR and face-comparison screens. execute
 * saves the caller's CallbackContext in a field and runs the matching starter on the UI thread.
 * Each starter gives a listener to OcrManager or FaceCompManager, and every listener method
 * replies through that shared field. Every outcome, including failure and cancellation, goes back
 * through success(). Callers tell outcomes apart by a "result" string of "true" or "false" plus a
 * "msg", except for two cases: the OCR success map carries card fields instead, and the
 * not-logged-in case sends a plain string.
 */
package com.eldero.android.product.tftb.jssdk;

import android.app.Activity;

import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.product.settings.AppSettings;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcrCardPlugin extends CordovaPlugin {

    /**
     * Listeners read this field when they fire, not when they are created, so a reply goes to the
     * context of the most recent execute call.
     */
    protected CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callback) throws JSONException {
        callbackContext = callback;
        if ("getCardMsgByOcr".equals(action)) {
            cordova.getActivity().runOnUiThread(this::startCardScan);
            return true;
        }
        if ("scanHumanFace".equals(action)) {
            cordova.getActivity().runOnUiThread(this::startFaceVerification);
            return true;
        }
        if ("scanHumanFaceByNameId".equals(action)) {
            // JSONArray.getString throws JSONException if either argument is missing, and the
            // exception leaves execute before any screen is started.
            String name = args.getString(0);
            String idCard = args.getString(1);
            cordova.getActivity().runOnUiThread(() -> startFaceVerificationByNameId(name, idCard));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * OCR 证件扫描
     */
    private void startCardScan() {
        OcrManager.getInstance().startOcrScan(cordova.getActivity(), SccaAuthConfig.ocrType, new OcrResultListener() {
            @Override
            public void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity) {
                // Closes the scan screen handed in before replying. onGetOCRtSecretFail and
                // onOCRCancel receive no activity, so they close nothing.
                activity.finish();
                JSONObject callBackObj;
                // A null entity counts as a failed scan and gets result false with a fixed
                // message.
                if (ocrScanResultEntity != null) {
                    Map<String, Object> r = new HashMap<>();
                    r.put("address", ocrScanResultEntity.getAddress());
                    r.put("birthday", ocrScanResultEntity.getBirthday());
                    r.put("name", ocrScanResultEntity.getName());
                    r.put("gender", ocrScanResultEntity.getGender());
                    r.put("nation", ocrScanResultEntity.getNation());
                    r.put("IDNumber", ocrScanResultEntity.getIdNum());
                    r.put("issuingauthority", ocrScanResultEntity.getAuthority());
                    r.put("issuingdate", ocrScanResultEntity.getStartTime());
                    r.put("validdate", ocrScanResultEntity.getTimeLimit());
                    // Joins the start and the limit with a hyphen: start "S" and limit "L" give
                    // "S-L". A null part appears as the text "null".
                    r.put("volidperiod", ocrScanResultEntity.getStartTime() + "-" + ocrScanResultEntity.getTimeLimit());
                    r.put("frontImage", ocrScanResultEntity.getFrontBitmap());
                    r.put("backImage", ocrScanResultEntity.getBackBitmap());
                    callBackObj = new JSONObject(r);
                } else {
                    Map<String, String> r = new HashMap<>();
                    r.put("result", "false");
                    r.put("msg", "扫描失败");
                    callBackObj = new JSONObject(r);
                }
                // A successful scan and the null-entity failure both go through success(), so the
                // JavaScript side must inspect the payload.
                callbackContext.success(callBackObj);
            }

            @Override
            public void onGetOCRtSecretFail(String msg) {
                Map<String, String> r = new HashMap<>();
                r.put("result", "false");
                r.put("msg", msg);
                JSONObject result = new JSONObject(r);
                callbackContext.success(result);
            }

            @Override
            public void onFail(Activity activity, String msg) {
                activity.finish();
                Map<String, String> r = new HashMap<>();
                r.put("result", "false");
                r.put("msg", msg);
                JSONObject result = new JSONObject(r);
                callbackContext.success(result);
            }

            @Override
            public void onOCRCancel() {
                Map<String, String> r = new HashMap<>();
                r.put("result", "false");
                r.put("msg", "取消扫描");
                JSONObject result = new JSONObject(r);
                callbackContext.success(result);
            }
        });
    }

    /**
     * 人脸识别验证（通过当前登录用户信息）
     */
    private void startFaceVerification() {
        // Without a login there is no name or ID number to compare. The reply is a bare string
        // instead of the usual result map.
        if (!LoginHelper.isLoggedIn(cordova.getActivity())) {
            callbackContext.success("未登录");
            return;
        }

        AppSettings loginInfo = LoginHelper.loadLoginInfo(cordova.getActivity());
        final String name;
        final String IDNumber;
        // The stored login info holds the two values in different fields depending on getExtra.
        // For "user" they come from getId and getName, and for anything else from getHost and
        // getPath.
        if ("user".equals(loginInfo.getExtra())) {
            name = loginInfo.getId();
            IDNumber = loginInfo.getName();
        } else {
            name = loginInfo.getHost();
            IDNumber = loginInfo.getPath();
        }

        FaceCompManager.getInstance().startFaceCheck(cordova.getActivity(), SccaAuthConfig.scanType, name, IDNumber, new SearchResultListener() {
            @Override
            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                // The boolean from checkFaceSimilarity, run against the same name and ID number
                // that started the check, decides between result true and false. No face listener
                // finishes the activity it receives, unlike the OCR listener.
                boolean result = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, name, IDNumber, cordova.getActivity(), FaceAuthDisplayName.PERSON_AUTH);
                Map<String, String> r = new HashMap<>();
                if (result) {
                    r.put("result", "true");
                    r.put("msg", "成功");
                } else {
                    r.put("result", "false");
                    r.put("msg", "认证不通过，请重试!");
                }
                JSONObject callBackObj = new JSONObject(r);
                callbackContext.success(callBackObj);
            }

            // SDK key failure, cancellation and search failure all reply with result false. The
            // key-failure and search-failure handlers pass the SDK message on unchanged.
            @Override
            public void onGetFaceScanSecretKeyFail(String s) {
                Map<String, String> r = new HashMap<>();
                r.put("result", "false");
                r.put("msg", s);
                JSONObject callBackObj = new JSONObject(r);
                callbackContext.success(callBackObj);
            }

            @Override
            public void onCompareCancel() {
                Map<String, String> r = new HashMap<>();
                r.put("result", "false");
                r.put("msg", "取消扫脸");
                JSONObject callBackObj = new JSONObject(r);
                callbackContext.success(callBackObj);
            }

            @Override
            public void searchFail(String s, Activity activity) {
                Map<String, String> r = new HashMap<>();
                r.put("result", "false");
                r.put("msg", s);
                JSONObject callBackObj = new JSONObject(r);
                callbackContext.success(callBackObj);
            }
        });
    }

    /**
     * 人脸识别验证（通过传入的姓名和身份证号）
     */
    private void startFaceVerificationByNameId(String name, String idCard) {
        // Input is checked before any screen opens. An empty name or ID number stops here with
        // result false.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(idCard)) {
            Map<String, String> r = new HashMap<>();
            r.put("result", "false");
            r.put("msg", "姓名或身份证号不能为空");
            JSONObject result = new JSONObject(r);
            callbackContext.success(result);
            return;
        }
        // Only the length is checked. Exactly 18 characters passes, so 17 or 19 are rejected, but
        // no digit or checksum test is made.
        if (idCard.length() != 18) {
            Map<String, String> r = new HashMap<>();
            r.put("result", "false");
            r.put("msg", "身份证号码位数有误");
            JSONObject result = new JSONObject(r);
            callbackContext.success(result);
            return;
        }
        // From here the flow matches startFaceVerification, with the caller's values used in place
        // of the login info.
        FaceCompManager.getInstance().startFaceCheck(cordova.getActivity(), SccaAuthConfig.scanType, name, idCard, new SearchResultListener() {
            @Override
            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                boolean isSuccess = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, name, idCard, cordova.getActivity(), FaceAuthDisplayName.PERSON_AUTH);
                Map<String, String> r = new HashMap<>();
                if (isSuccess) {
                    r.put("result", "true");
                    r.put("msg", "成功");
                } else {
                    r.put("result", "false");
                    r.put("msg", "认证不通过，请重试!");
                }
                JSONObject callBackObj = new JSONObject(r);
                callbackContext.success(callBackObj);
            }

            @Override
            public void onGetFaceScanSecretKeyFail(String s) {
                Map<String, String> r = new HashMap<>();
                r.put("result", "false");
                r.put("msg", s);
                JSONObject callBackObj = new JSONObject(r);
                callbackContext.success(callBackObj);
            }

            @Override
            public void onCompareCancel() {
                Map<String, String> r = new HashMap<>();
                r.put("result", "false");
                r.put("msg", "取消扫脸");
                JSONObject callBackObj = new JSONObject(r);
                callbackContext.success(callBackObj);
            }

            @Override
            public void searchFail(String s, Activity activity) {
                Map<String, String> r = new HashMap<>();
                r.put("result", "false");
                r.put("msg", s);
                JSONObject callBackObj = new JSONObject(r);
                callbackContext.success(callBackObj);
            }
        });
    }
}
