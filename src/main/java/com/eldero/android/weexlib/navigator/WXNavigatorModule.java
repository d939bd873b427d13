/*
 * Gives Weex JavaScript page navigation: each @JSMethod parses its param as JSON, acts on the
 * hosting Activity or the shared ActivityStack, and replies through the callback with a
 * ResponseUtils map when one is given. A malformed param throws JSONException before any action or
 * reply. pop, popAll, close and setNavBarTitle report an error when the Weex instance's context is
 * not an Activity. Subclasses supply openActivity, which open delegates to, and may use
 * openMiniProgram to launch a mini program.
 */
package com.eldero.android.weexlib.navigator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ui.bridge.utils.ResponseUtils;
import app.ui.WebviewLauncher;

import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WXNavigatorModule extends WXModule {

    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String BARSTYLE = "statusBarStyle";
    private static final String HIDEBAR = "hideBar";

    @JSMethod
    public void pop(String param, JSCallback callback) throws JSONException {
        JSONObject info = new JSONObject(param);
        Map<String, Object> returnVal;
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String url = info.optString(URL);
            // A non-empty url closes pages down to the first record whose URL contains it;
            // otherwise only the top page is closed.
            if (!TextUtils.isEmpty(url)) {
                ActivityStack.getInstance().popUntil(url);
            } else {
                ActivityStack.getInstance().popTop();
            }
            // The navigation has already happened by this point, so a null callback skips only the
            // reply.
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.success("");
        } else {
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.error("Close page failed.");
        }
        callback.invoke(returnVal);
    }

    @JSMethod
    public void popAll(String param, JSCallback callback) throws JSONException {
        JSONObject info = new JSONObject(param);
        Map<String, Object> returnVal;
        if (mWXSDKInstance.getContext() instanceof Activity) {
            // ActivityStack.popAll closes only the top page when that page is the login bundle,
            // and every page otherwise.
            ActivityStack.getInstance().popAll();
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.success("");
        } else {
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.error("Close page failed.");
        }
        callback.invoke(returnVal);
    }

    @JSMethod
    public void push(String param, JSCallback callback) throws JSONException {
        JSONObject info = new JSONObject(param);
        String url = info.optString(URL);
        String title = info.optString(TITLE);
        String barStyle = info.optString(BARSTYLE);
        // optString and optBoolean fall back to an empty string and false, so a missing url
        // reaches the error branch below.
        boolean hideBar = info.optBoolean(HIDEBAR);

        Map<String, Object> returnVal;
        if (!TextUtils.isEmpty(url)) {
            // Weex bundles open in a Weex page, anything else in a web view
            if (url.contains(".js") || url.contains(".bundle.wx")) {
                // Flags travel as strings. With hideBar true and statusBarStyle "Dark",
                // WeexHideBar is "true" and WeexIsDark is "true". Any other style, including
                // "dark", gives "false".
                Map<String, String> info1 = new HashMap<>();
                info1.put("WeexHideBar", hideBar + "");
                info1.put("WeexIsDark", "Dark".equals(barStyle) + "");
                WXPageActivity.open((Activity) mWXSDKInstance.getContext(), url, title, info1);
            } else {
                WebviewLauncher.startWebview((Activity) mWXSDKInstance.getContext(),url,title,"","");
            }
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.success("");
        } else {
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.error("Open page failed.");
        }
        callback.invoke(returnVal);
    }

    /**
     * Finishes the Activity hosting this Weex instance, whichever page that is, and drops its page record.
     */
    @JSMethod
    public void close(String param, JSCallback callback) throws JSONException {
        JSONObject info = new JSONObject(param);
        Map<String, Object> returnVal;
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ActivityStack.getInstance().remove((Activity) mWXSDKInstance.getContext());
            ((Activity)mWXSDKInstance.getContext()).finish();
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.success("");
        } else {
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.error("Close page failed.");
        }
        callback.invoke(returnVal);
    }

    @JSMethod
    public void setNavBarTitle(String param, JSCallback callback) throws JSONException {
        JSONObject info = new JSONObject(param);
        Map<String, Object> returnVal;
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity)mWXSDKInstance.getContext()).setTitle(info.getString(TITLE));
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.success("");
        } else {
            if (callback == null) {
                return;
            }
            returnVal = ResponseUtils.error("set title failed.");
        }
        callback.invoke(returnVal);
    }

    @JSMethod
    public void open(String param, JSCallback callback) throws JSONException {
        JSONObject info = new JSONObject(param);
        // Success is reported as soon as openActivity returns, whatever the subclass did and even
        // when the context is not an Activity.
        openActivity(mWXSDKInstance.getContext(), info);
        if (callback != null) {
            callback.invoke(ResponseUtils.success(""));
        }
    }

    /**
     * Subclass hook that opens the page described by info. open passes it the Weex instance's
     * context unchanged.
     */
    public abstract void openActivity(Context context, JSONObject info);

    protected void openMiniProgram(String appId, String userName, String path) {
        // A new API object is created for appId on every call. userName selects the mini program,
        // and path is set only when non-empty, so an empty path leaves the request's path unset.
        IWXAPI api = WXAPIFactory.createWXAPI(mWXSDKInstance.getContext(), appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!StringUtils.isEmpty(path)) {
            req.path = path;
        }
        req.miniprogramType = 0;
        api.sendReq(req);
    }
}
