/*
 * Configures ApiConfig, then checks the app's license with a signed server request and records the
 * outcome in the static CordovaWebViewImpl.isvalid flag. initLicense is the short form that passes
 * only the gateway and public key. verifyLicense reads two values from the app's manifest
 * metadata. submitVerification sends them with the package name, device id and a timestamp-derived
 * token. The flag is then set asynchronously in the request callback.
 */
package com.eldero.android.jssdklib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.DigestUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseChecker {
    public static void initLicense(Context context, String gateway, String rsaPublicKey) {

        LicenseChecker.verifyLicense(context, gateway, null,
                null, null, rsaPublicKey);
    }

    public static void verifyLicense(Context context, String gateway, String server, String appId,
                                     String appKey, String rsaPublicKey) {
        // Must run first, because initialized and deviceId are read from ApiConfig afterwards.
        ApiConfig.configure(gateway, server, appId, appKey, rsaPublicKey);

        // When configuration leaves ApiConfig uninitialized, the flag is set true and no request
        // is sent.
        if (!ApiConfig.initialized) {
            CordovaWebViewImpl.isvalid = true;
            return;
        }

        // A NameNotFoundException is only printed, so the flag keeps whatever value it had.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA
            );

            String keyId = ai.metaData.getString("");
            String secrect = ai.metaData.getString("");

            submitVerification(keyId, secrect, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void submitVerification(String keyId, String secrect, String packing) {
        // The current time in milliseconds serves as uniquecode. tokenuuid is the digest of that
        // number joined to the device id; for example, 123 and "abc" digest the string "123abc".
        long uniquecode = System.currentTimeMillis();
        String tokenuuid = DigestUtil.digest(uniquecode + "" + ApiConfig.deviceId);
        Map<String, String> params = new HashMap<>();
        params.put("key", keyId);
        params.put("secret", secrect);
        params.put("apkPageName", packing);
        params.put("type", "3");
        params.put("udid", ApiConfig.deviceId);
        params.put("uniquecode", String.valueOf(uniquecode));
        params.put("tokenuuid", tokenuuid);

        SignedRequest.send("", "", params,
                new Callback2<String>() {
                    // Any request failure sets the flag false, whatever its earlier value.
                    @Override
                    public void onFail(int errorCode, String error) {
                        CordovaWebViewImpl.isvalid = false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        String isvalid = "";
                        try {
                            JSONObject json = new JSONObject(result);
                            isvalid = json.optString("isvalid", "false");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        CordovaWebViewImpl.isvalid = "".equals(isvalid);
                    }
                });
    }
}
