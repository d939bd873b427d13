/*
 * Carries out bridge requests as a process-wide singleton: login, liveness checks, authentication,
 * web view and work list navigation. The methods that answer the page store their
 * CompletionHandler in one shared field, and toJson later writes
 * {"portalCode":…,"result":{"result":…,"msg":…}} to whichever handler was stored last.
 * callAuthentication also registers the instance on EventBus. It replies only when onMessageEvent
 * receives the auth-result event, then unregisters, so the answer arrives after the launched
 * screen reports back.
 */
package cn.velrilor.zwxt.jsapi.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.jsapi.utils.AMSUtils;
import cn.velrilor.zwxt.ui.auth.AuthCentreActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.CardAuthActivity;
import cn.velrilor.zwxt.ui.web.WebViewActivity;
import cn.velrilor.zwxt.ui.work.WorkListActivity;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FaceRecognitionUtils;
import cn.velrilor.zwxt.utils.JumpUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.sensetime.liveness.silent.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class AmsPlugin {
    private static AmsPlugin mInstance;
    private AMSUtils mAMSUtils;
    /**
     * Overwritten by startLogin, callFaceRecognition and callAuthentication, so a reply always
     * goes to the most recent of these requests.
     */
    private CompletionHandler completionHandler;


    public static AmsPlugin getInstance() {

        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (mInstance == null) {
            synchronized (AmsPlugin.class) {
                if (mInstance == null) {
                    mInstance = new AmsPlugin();
                }
            }
        }
        return mInstance;
    }


    public void startLogin(BaseActivity activity, JSONObject args, CompletionHandler handler) {
        completionHandler = handler;
        JumpUtils.actionLogin(activity);
    }

    public void callFaceRecognition(BaseActivity activity, JSONObject args, CompletionHandler handler) {
        completionHandler = handler;
        String realName, idCardNum;
        try {
            // getString throws if either key is absent, so both keys are required before any check
            // starts.
            realName = args.getString("realName");
            idCardNum = args.getString("idCardNum");
        } catch (JSONException e) {
            e.printStackTrace();
            // Failures still carry portalCode 200; only the boolean result of false marks them.
            toJson(200, false, "姓名或身份证号码不能为空！");
            return;
        }
        // Keys that are present but empty get the same rejection as missing ones.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCardNum)) {
            toJson(200, false, "姓名或身份证号码不能为空！");
            return;
        }
        FaceRecognitionUtils.parseCodeBean = null;
        FaceRecognitionUtils.faceRecognition(activity, realName, idCardNum, new FaceRecognitionUtils.faceListener() {
            @Override
            public void onListener(boolean isSucceed, String msg) {
                // The liveness outcome is forwarded as a JSON boolean with the utility's message.
                toJson(200, isSucceed, msg);
            }
        });
    }

    public void callAuthentication(BaseActivity activity, JSONObject args, CompletionHandler handler) {
        completionHandler = handler;
        String type;
        try {
            type = args.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
            toJson(200, "fail", "认证类型不能为空！");
            return;
        }
        // greenrobot EventBus throws when a subscriber registers twice, so repeated auth calls
        // register only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle b = new Bundle();
        Intent intent;
        // Only "0" opens my-certification and "2" opens ID-card certification; any other type
        // launches nothing.
        switch (type) {
            case "0":
                // 我的认证页面
                intent = new Intent(activity, AuthCentreActivity.class);
                // If the target screen is already in the task, the screens above it are cleared
                // rather than stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                b.putString("title", "我的认证");
                intent.putExtras(b);
                activity.startActivity(intent);
                break;
            case "2":
                intent = new Intent(activity, CardAuthActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                b.putString("title", "身份证认证");
                intent.putExtras(b);
                activity.startActivity(intent);
                break;
        }
    }


    public void jumpWebView(BaseActivity activity, String url, CompletionHandler handler) {
        if (TextUtils.isEmpty(url))
            return;
        // Encoding '#' stops a fragment from hiding query parameters from the parser; the encoded
        // form is used only to read isSpecial, and the original url is passed on.
        Uri uri = Uri.parse(url.replace("#", "%23"));
        // Defaults to false when the parameter is absent, and "false" or "0" also read as false.
        boolean isSpecial = uri.getBooleanQueryParameter("isSpecial", false);
        if (isSpecial) {
            // The '&' is valid because isSpecial being present means the URL already has a query;
            // for example, a 72 px status bar at density 3.0 appends "&height=24".
            url += "&height=" + px2dip(activity, ImmersionBar.getStatusBarHeight(activity));
        }
        // 显示WebView
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isSpecial", isSpecial);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void jumpWorkList(BaseActivity activity, Object args, CompletionHandler handler) {
        String title = null;
        String onlineItemType = null;
        // If parsing fails, fields read before the failure keep their values, e.g. a missing index
        // leaves 0 while the title is still set.
        int index = 0;
        try {
            JSONObject object = new JSONObject(args.toString());
            title = object.getString("title");
            onlineItemType = object.getString("onlineItemType");
            index = object.getInt("index");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("onlineItemType", onlineItemType);
        bundle.putBoolean("isHot", false);
        bundle.putInt("index", index);
        activity.launchActivity(WorkListActivity.class, bundle);

    }

    /**
     * String-result variant, used by the authentication replies ("success"/"fail").
     */
    public void toJson(int portalCode, String result, String msg) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("portalCode", portalCode);
        JsonObject obj = new JsonObject();
        obj.addProperty("result", result);
        obj.addProperty("msg", msg);
        jsonObject.add("result", obj);
        // Assumes a handler was stored by an earlier request; the reply goes to the latest one.
        completionHandler.complete(jsonObject.toString());
    }

    /**
     * Boolean-result variant, used by liveness replies.
     */
    public void toJson(int portalCode, boolean result, String msg) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("portalCode", portalCode);
        JsonObject obj = new JsonObject();
        obj.addProperty("result", result);
        obj.addProperty("msg", msg);
        jsonObject.add("result", obj);
        completionHandler.complete(jsonObject.toString());
    }

    /**
     * Takes Object, so every event posted while this instance is registered arrives here on the
     * main thread and is treated as a MessageEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o) {
        MessageEvent event = (MessageEvent) o;
        if (event.getTag().equals(Constants.CALLBACK_AUTH_RESULT)) {
            // The auth-result message is read as a Boolean: true replies "success", and anything
            // else replies "fail".
            if ((boolean) event.getMessage() == true) {
                toJson(200, "success", "成功");
            } else {
                toJson(200, "fail", "失败");
            }
            // Unregistering after one result keeps later auth events from producing further
            // replies.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public static int px2dip(Context context, float pxValue) {

        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest dp: 75 px at density 2.75 gives 27.27
        // + 0.5 = 27.77, which becomes 27.
        return (int) (pxValue / scale + 0.5f);
    }
}
