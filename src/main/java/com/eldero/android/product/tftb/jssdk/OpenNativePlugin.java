/*
 * Handles the single action openNative by parsing a JSON string argument. It then opens either a
 * page in WXPageActivity or an activity through a navigator class named in the application's
 * meta-data. execute saves the callback and runs handleOpenNative on the UI thread, and
 * handleOpenNative picks the route from params.nativeModule. The navigator route goes through
 * openNavigatorActivity and then createNavigatorModule, which loads the class by reflection. The
 * reply is a map with result "true", or an error string when parsing or opening fails.
 */
package com.eldero.android.product.tftb.jssdk;

import android.content.pm.PackageManager;

import com.eldero.android.complat.utils.AppContext;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.eldero.android.weexlib.navigator.WXNavigatorModule;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS SDK 扩展插件
 * action=openNative，参数为JSON字符串
 */
public class OpenNativePlugin extends CordovaPlugin {

    protected CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callback) {
        callbackContext = callback;
        if ("openNative".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> {
                // The field is set again inside the UI task, so this handling uses the context
                // from this call even if another execute ran in between.
                callbackContext = callback;
                handleOpenNative(args);
            });
            return true;
        }
        return false;
    }

    private void handleOpenNative(JSONArray args) {
        try {
            // The first argument is a JSON string. If it is missing it becomes "", new JSONObject
            // throws, and the catch below sends an error reply.
            String jsonStr = args.optString(0);
            JSONObject argsJson = new JSONObject(jsonStr);
            JSONObject hybridJson = argsJson.optJSONObject("params");
            // Only params.nativeModule equal to "weex" takes the page route. A missing params
            // object or any other value takes the navigator route, which receives the whole
            // argument object rather than just params.
            if (hybridJson != null && hybridJson.optString("nativeModule","").equals("weex")) {
                // A missing url or title becomes an empty string.
                String url = hybridJson.optString("url","");
                String title = hybridJson.optString("title","");
                WXPageActivity.open(cordova.getActivity(), url, title);
                callbackContext.success(buildResult("打开页面成功"));
            } else {
                openNavigatorActivity(argsJson);
                // Success is reported even when no navigator class is configured. If opening fails,
                // openNavigatorActivity has already sent an error reply.
                if (!callbackContext.isFinished()) {
                    callbackContext.success(buildResult("success"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }

    private void openNavigatorActivity(JSONObject params) {
        try {
            WXNavigatorModule navigatorModule = createNavigatorModule();
            // When no class is configured, nothing opens and no error is sent.
            if (navigatorModule != null) {
                navigatorModule.openActivity(cordova.getActivity(), params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null message into the text "null" so that error() always gets
            // a string.
            callbackContext.error(String.valueOf(e.getMessage()));
        }
    }

    private WXNavigatorModule createNavigatorModule() throws Exception {
        // metaData is null when the application declares no meta-data. In that case this line
        // throws NullPointerException, which openNavigatorActivity catches.
        String className = AppContext.getApp().getPackageManager()
                .getApplicationInfo(AppContext.getApp().getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("HANWEBJSSDK_NAVIGATOR");
        if (className != null) {
            // newInstance needs a public no-argument constructor, and a new instance is created on
            // every call.
            return (WXNavigatorModule) Class.forName(className).newInstance();
        }
        return null;
    }

    private JSONObject buildResult(String msg) {
        Map<String, String> r = new HashMap<>();
        r.put("result", "true");
        r.put("msg", msg);
        return new JSONObject(r);
    }
}
