/*
 * Bridges a JavaScript face-authentication request to a subclass. authWithFace parses name and
 * idcard and hands them to onSweepFace, and the subclass later reports through onSweepFaceResult
 * or onSweepFaceError, which answer the stored JS callback.
 */
package com.eldero.android.weexlib.certify;

import app.ui.bridge.utils.ResponseUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SweepFaceModule extends WXModule {

    /**
     * Only the latest request's callback is kept, so a second authWithFace before the first
     * finishes routes both outcomes to the newer caller.
     */
    private JSCallback callback;

    private void success(Object data, JSCallback callback) {
        if (callback != null) {
            callback.invoke(ResponseUtils.success(data, "扫脸成功"));
        }
    }

    private void error(String msg, JSCallback callback) {
        if (callback != null) {
            callback.invoke(ResponseUtils.error(msg));
        }
    }

    @JSMethod
    public void authWithFace(String initStr, JSCallback callback) throws JSONException {
        // The callback is stored before parsing, so it stays set even if initStr is invalid JSON
        // and the call throws.
        this.callback = callback;
        JSONObject object = new JSONObject(initStr);
        String name = object.optString("name");
        String idCard = object.optString("idcard");
        onSweepFace(name, idCard);
    }

    /**
     * Subclasses start the actual check here and must finish by calling onSweepFaceResult or
     * onSweepFaceError.
     */
    protected abstract void onSweepFace(String name, String idCard);

    /**
     * 扫脸成功
     *
     * @param result 扫脸结果
     */
    protected void onSweepFaceResult(String result) {
        success(result, callback);
    }

    /**
     * 扫脸失败
     *
     * @param error 失败信息
     */
    protected void onSweepFaceError(String error) {
        error(error, callback);
    }
}
