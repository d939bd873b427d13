/*
 * Weex module that gives JavaScript two captcha calls, both answering through
 * ResponseUtils.success: one returns a generated captcha bitmap at a requested size, and the other
 * shows a captcha dialog and answers only once it is passed.
 */
package com.eldero.android.weexlib.captcha;

import app.ui.bridge.utils.ResponseUtils;

import com.eldero.android.complat.utils.CaptchaGenerator;
import com.eldero.android.complat.widget.dialog.CaptchaDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaModule extends WXModule {

    private void success(Object data, String msg, JSCallback callback) {
        if (callback != null) {
            callback.invoke(ResponseUtils.success(data, msg));
        }
    }

    /**
     * initStr must be a JSON object: invalid JSON throws JSONException to the caller, and a
     * missing width or height reads as 0.
     */
    @JSMethod
    public void generateCaptchaWithSize(String initStr, JSCallback callback) throws JSONException {
        JSONObject object = new JSONObject(initStr);
        int width = object.optInt("width");
        int height = object.optInt("height");
        success(CaptchaGenerator.getInstance().createBitmap(width, height), "", callback);
    }

    @JSMethod
    public void showCaptcha(JSCallback callback) {
        // Without a context the callback is never invoked.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        CaptchaDialog.Builder builder = new CaptchaDialog.Builder(mWXSDKInstance.getContext());
        // The callback fires only from the dialog's success listener, so closing the dialog
        // without passing gives no answer.
        builder.setOnCaptchaListener(() -> success("", "验证成功", callback));
        builder.create().show();
    }
}
