/*
 * Lets page script open a new WebviewActivity or close the current one through Cordova's exec
 * bridge, and only while ApiConfig.retryEnabled is set. An action matches a branch when it is a
 * suffix of that branch's name, because the name's endsWith is called with the action.
 */
package com.eldero.android.jssdklib.intent;

import android.text.TextUtils;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.utils.ToastUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WebviewUrlPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // When disabled, it shows a toast and returns true without answering callbackContext.
        if (!ApiConfig.retryEnabled) {//如果未开启页面窗口控制组件
            ToastUtils.showToast("页面窗口控制组件未被开启");
            return true;
        }
        if ("showOrHiddenNav".endsWith(action)) {//显示或隐藏头部导航栏
            // Arguments come by position: topType, url, title, isgoback; getString throws
            // JSONException when one is missing.
            String topType = args.getString(0);
            String url = args.getString(1);
            String title = args.getString(2);
            String isgoback = args.getString(3);//1：直接关闭窗口     其他：返回上级
            openWebView(topType, url, title, isgoback);
            callbackContext.success("打开新容器成功");
            return true;
        } else if ("closeWebView".endsWith(action)) {//关闭webview
            cordova.getActivity().finish();
            callbackContext.success("关闭容器成功");
            return true;
        }
        // Returning false makes Cordova treat the action as unknown.
        return false;
    }

    /**
     * 单页面打开webview
     */
    private void openWebView(String topType, String url, String title, String isgoback) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebviewActivity.intentActivity(cordova.getActivity(), url, title, isgoback, topType);
    }

}
