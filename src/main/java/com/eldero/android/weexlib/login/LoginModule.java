/*
 * Exposes login state to Weex JavaScript: each @JSMethod reads the serialized user record stored
 * under key "userinfo" in the "user_info" preferences and answers through a JSCallback with a
 * ResponseUtils success or error map. When no record exists, loginApp starts the Activity named by
 * the manifest meta-data with request code 1122 and parks the callback in mCallback. goBack starts
 * that same Activity without checking for a record. onActivityResult later answers the parked
 * callback, going through getTicket when a record has appeared. The private success and error
 * helpers drop the reply when the callback is null.
 */
package com.eldero.android.weexlib.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.ui.bridge.utils.ResponseUtils;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModule extends WXModule {

    /**
     * Callback parked by loginApp or goBack for onActivityResult. Each call overwrites it, so only
     * the most recent caller is answered after the login Activity returns.
     */
    private JSCallback mCallback;

    private void success(Object data, String msg, JSCallback callback){
        if(callback != null)
            callback.invoke(ResponseUtils.success(data,msg));
    }

    private void error(String msg, JSCallback callback){
        if(callback != null)
            callback.invoke(ResponseUtils.error(msg));
    }

    private void success(String msg, JSCallback callback){
        if(callback != null)
            callback.invoke(ResponseUtils.success(msg));
    }

    /**
     * Flattens the top level of a JSON object into strings via String.valueOf, so nested objects
     * and arrays become their JSON text and JSONObject.NULL becomes "null". A key whose get throws
     * is skipped with a stack trace rather than ending the loop.
     */
    private Map<String, String> jsonObject2Map(JSONObject object) {
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator iterator = object.keys();iterator.hasNext();){
            try {
                String key = (String) iterator.next();
                Object value = object.get(key);
                map.put(key, String.valueOf(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Adds proxyapp (ApiConfig.appId) to the stored user JSON and sends it as a signed
     * generateTicket request, passing the method name lowercased as the second argument. With no
     * stored record nothing is sent and the callback is never invoked. On a failed request only a
     * toast is shown, and a failure to parse the reply is only printed, so in both cases the
     * callback also stays silent. On success the callback gets the reply flattened by
     * jsonObject2Map.
     */
    private void requestTicket(final JSCallback callback) throws Exception {
        String userinfo = SpUtils.getInstance("user_info").getString("userinfo", "");
        if(userinfo != null && !"".equals(userinfo)){
            JSONObject userInfoJsonObject = new JSONObject(userinfo);
            userInfoJsonObject.put("proxyapp", ApiConfig.appId);
            String content = userInfoJsonObject.toString();

            String method = "generateTicket";


            SignedRequest.request(
                    "jisnzjk",
                    method.toLowerCase(),
                    LoginStore.buildParams(method,content,true),
                    true,
                    new Callback2<String>() {
                        @Override
                        public void onFail(int code, String errMsg) {
                            ToastUtils.showShort("请求票据接口失败");
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject ticketsJson = new JSONObject(result);
                                Map<String, String> stringStringMap = jsonObject2Map(ticketsJson);

                                if(callback != null)
                                    callback.invoke(ResponseUtils.success(stringStringMap,"请求票据接口成功！"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @JSMethod
    public void getUserInfo(JSCallback callback) {
        // Returns the raw stored string as the data. An empty or missing record yields the
        // not-logged-in error.
        String userInfo = SpUtils.getInstance("user_info").getString("userinfo","");
        if(TextUtils.isEmpty(userInfo)){
            error("未登录",callback);
        }else{
            success(userInfo,"已登录",callback);
        }
    }

    @JSMethod
    public void loginApp(JSCallback callback) {
        mCallback = callback;

        Activity activity = (Activity) mWXSDKInstance.getContext();
        String userInfo = SpUtils.getInstance("user_info").getString("userinfo","");

        // Only a missing record launches the login page; an existing one is answered at once with
        // success.
        if(TextUtils.isEmpty(userInfo)){
            Intent intent = new Intent();
            String loginClass = "";
            try {
                // The login activity class is declared in the manifest meta-data
                ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                loginClass = appInfo.metaData.getString("HANWEBJSSDK_LOGINCLASSMAME");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A missing meta-data entry or a NameNotFoundException leaves loginClass empty or
            // null, and the caller then gets the not-logged-in error instead of a launch.
            if(!"".equals(loginClass) && loginClass != null){
                intent.setComponent(new ComponentName(activity.getPackageName(), loginClass));
            }else{
                error("未登录",callback);
                return;
            }
            // The reply for this path comes later from onActivityResult, which matches the same
            // request code 1122.
            activity.startActivityForResult(intent,1122);
        }else {
            success("已登录", callback);
        }

    }

    @JSMethod
    public void goBack(JSCallback callback) {
        // Unlike loginApp, this launches the login Activity whether or not a user record is
        // stored. The result is delivered the same way, through onActivityResult and mCallback.
        mCallback = callback;

        Activity activity = (Activity) mWXSDKInstance.getContext();

        Intent intent = new Intent();
        String loginClass = "";
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            loginClass = appInfo.metaData.getString("HANWEBJSSDK_LOGINCLASSMAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(!"".equals(loginClass) && loginClass != null){
            intent.setComponent(new ComponentName(activity.getPackageName(), loginClass));
        }else{
            error("未登录",callback);
            return;
        }
        activity.startActivityForResult(intent,1122);

    }

    @JSMethod
    public void getTicket(JSCallback callback) {
        String userInfo = SpUtils.getInstance("user_info").getString("userinfo","");
        if(TextUtils.isEmpty(userInfo)){
            error("未登录",callback);
        }else{
            // Before answering, the record is written again through LoginStore and mirrored into
            // Weex storage under "userInfo", so JavaScript storage reads see the same string.
            // setItem is given no listener.
            LoginStore.saveUserInfo(userInfo,1);
            WXSDKEngine.getIWXStorageAdapter().setItem("userInfo",userInfo,null);
            success(userInfo,"已登录",callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_CANCELED return for request 1122 is handled; any other result leaves
        // mCallback unanswered. The record is re-read here rather than taken from the Intent, so
        // success depends only on what the login Activity left in preferences.
        if (requestCode == 1122 && resultCode == Activity.RESULT_CANCELED) {
            String userInfo = SpUtils.getInstance("user_info").getString("userinfo","");
            if(TextUtils.isEmpty(userInfo)){
                error("未登录", mCallback);
            }else{
                getTicket(mCallback);
            }
        }
    }

    @JSMethod
    public void logoutApp(JSCallback callback){
        String userInfo = SpUtils.getInstance("user_info").getString("userinfo","");
        if(TextUtils.isEmpty(userInfo)){
            error("未登录",callback);
        }else{
            // With no stored record, logout is reported as the not-logged-in error rather than as
            // a success.
            LoginStore.clearUserInfo();
            success("注销成功", callback);
        }
    }
}
