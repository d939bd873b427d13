/*
 * Exposes login-related actions to JavaScript through Cordova, answering from the "userinfo"
 * string kept in the "user_info" preferences, where an empty value means nobody is logged in.
 * execute stores the latest callback context and routes the action by name. loginApp starts a
 * login activity whose class is named in the app's manifest meta-data, and onActivityResult later
 * answers through the stored context, reusing getTicket once user info is present. getTicket hands
 * the stored string to LoginStore.save before returning it, and logout calls LoginStore.clear only
 * when someone is logged in.
 */
package com.eldero.android.jssdklib.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ToastUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class LoginPlugin extends CordovaPlugin {
    /**
     * Overwritten by every execute call, so a login result reaching onActivityResult answers
     * whichever action ran last, not necessarily the loginApp call.
     */
    private CallbackContext callback;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        callback = callbackContext;
        // When ApiConfig.encryptEnabled is false, every action is reported as handled, but only a
        // toast is shown and the callback context is never answered.
        if(!ApiConfig.encryptEnabled){
            ToastUtils.show("用户相关组件未被开启");
            return true;
        }
        if ("loginApp".equals(action)) {
            loginApp(callbackContext);
        } else if ("logout".equals(action)) {
            logout(callbackContext);
        } else if ("getUserInfo".equals(action)) {
            getUserInfo(callbackContext);
       } else if ("getTicket".equals(action)) {
            getTicket(callbackContext);
        } else {
            return false;
        }
        return true;
    }

    private void getUserInfo(CallbackContext callbackContext) {
        String userInfo = SpUtils.getPreferences("user_info").getString("userinfo","");
        if(TextUtils.isEmpty(userInfo)){
            callbackContext.success("未登录");
        }else{
            callbackContext.success(userInfo);
        }

    }

    private void getTicket(CallbackContext callbackContext) {
        String userInfo = SpUtils.getPreferences("user_info").getString("userinfo","");
        String ticket;
        // The ticket is the stored user info string itself; with nothing stored, the fixed
        // not-logged-in text is sent instead.
        if(TextUtils.isEmpty(userInfo)){
            ticket = "未登录";
        }else{
            LoginStore.save(userInfo,1);
            ticket = userInfo;
        }
        callbackContext.success(ticket);
    }

    private void loginApp(CallbackContext callbackContext) {
        CordovaInterface cordova = this.cordova;
        String userInfo = SpUtils.getPreferences("user_info").getString("userinfo","");
        // An existing login answers at once; otherwise the answer comes later through
        // onActivityResult, or at once if no login class is configured.
        if(TextUtils.isEmpty(userInfo)){
            Intent intent = new Intent();
            ApplicationInfo appInfo = null;
            try {
                appInfo = this.cordova.getActivity().getPackageManager()
                        .getApplicationInfo(this.cordova.getActivity().getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A failed package lookup or missing meta-data leaves className empty or null, and
            // both cases answer "not logged in" instead of launching an intent with no component.
            String className = "";
            if (appInfo != null && appInfo.metaData != null) {
                className = appInfo.metaData.getString("HANWEBJSSDK_LOGINCLASSMAME");
            }
            if (!"".equals(className) && className != null) {
                intent.setComponent(new ComponentName(this.cordova.getActivity().getPackageName(), className));
            } else {
                callbackContext.success("未登录");
                return;
            }
            // Request code 1122 must match the check in onActivityResult, or the login result is
            // ignored.
            cordova.startActivityForResult(this, intent, 1122);
        }else{
            callbackContext.success("已登录");
        }
    }

    private void logout(CallbackContext callbackContext) {
        String userInfo;
        // LoginStore.clear runs only when user info is stored; otherwise the reply says there is
        // no login data.
        if(TextUtils.isEmpty(SpUtils.getPreferences("user_info").getString("userinfo",""))){
            userInfo = "暂无用户登录信息";
        }else{
            LoginStore.clear();
            userInfo = "注销成功";
        }
        callbackContext.success(userInfo);
    }

    /**
     * 接收返回的登陆信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 0 (Activity.RESULT_CANCELED) for request 1122 is handled. The
        // preferences are read again so that user info saved while the login activity ran is seen.
        if (requestCode == 1122 && resultCode == 0) {
            if(TextUtils.isEmpty(SpUtils.getPreferences("user_info").getString("userinfo",""))){
                callback.success("未登录");
            }else{
                getTicket(callback);
            }
        }
    }
}
