/*
 * Weex module that lets JavaScript start a phone call, an email or an SMS. Each method parses a
 * JSON string, trims the target, builds the intent through CameraIntentUtils, and starts it from
 * the instance context, which must be an Activity.
 */
package com.eldero.android.weexlib.communication;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.eldero.android.complat.utils.CameraIntentUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationModule extends WXModule {

    @JSMethod
    public void call(String initStr) throws JSONException {
        // A missing phone reads as an empty string, and invalid JSON throws JSONException to the
        // caller.
        JSONObject object = new JSONObject(initStr);
        String phone = object.optString("phone");
        if (phone != null) {
            phone = phone.trim();
        }
        // A context that is not an Activity fails with ClassCastException, and any error from
        // startActivity also propagates from here.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        Intent intent = CameraIntentUtils.getCallIntent(phone);
        activity.startActivity(intent);
    }

    @JSMethod
    public void sendEmail(String initStr) throws JSONException {
        JSONObject object = new JSONObject(initStr);
        String to = object.optString("to");
        if (to != null) {
            to = to.trim();
        }
        // Only this method catches failures, such as no app handling the intent, and shows a toast
        // instead.
        try {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            Intent intent = CameraIntentUtils.getSendEmailIntent(to);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mWXSDKInstance.getContext(), "尚未找到邮件应用！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @JSMethod
    public void sendSMS(String initStr) throws JSONException {
        JSONObject object = new JSONObject(initStr);
        // The SMS recipient is read from the phone key, the same key that call uses.
        String to = object.optString("phone");
        if (to != null) {
            to = to.trim();
        }
        Activity activity = (Activity) mWXSDKInstance.getContext();
        Intent intent = CameraIntentUtils.getSendSmsIntent(to);
        activity.startActivity(intent);
    }
}
