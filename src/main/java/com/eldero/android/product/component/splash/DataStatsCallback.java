/*
 * Gates a downstream Callback2 on a switch carried in a JSON reply: the raw string is forwarded to
 * callback only when "result" is true and message.isdata equals 1. Any other reply, including one
 * that fails to parse, becomes callback.onFail(-1, ...), and transport failures pass straight
 * through.
 */
package com.eldero.android.product.component.splash;

import com.eldero.android.complat.http.callback.Callback2;

import org.json.JSONException;
import org.json.JSONObject;

class DataStatsCallback extends Callback2<String> {

    SplashPresenter owner;
    Callback2       callback;

    @Override
    public void onFail(int errorCode, String errorMsg) {
        // There is no null check here, so callback must be set before a failure can arrive.
        callback.onFail(errorCode, errorMsg);
    }

    /**
     * 根据接口返回决定是否执行回调
     *
     * @param result 接口返回的结果, json格式, 如: {"result": true, "message": {"isdata": 1}}
     */
    @Override
    public void onSuccess(String result) {
        boolean isOpen = false;
        try {
            JSONObject json = new JSONObject(result);
            if (json.optBoolean("result", false)) {
                JSONObject messageObj = json.optJSONObject("message");
                // A missing or non-numeric isdata makes getInt throw, and the catch leaves isOpen
                // false.
                isOpen = messageObj != null && 1 == messageObj.getInt("isdata");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isOpen && callback != null) {
            callback.onSuccess(result);
        } else if (callback != null) {
            callback.onFail(-1, "数据埋点开关未打开");
        }
    }
}
