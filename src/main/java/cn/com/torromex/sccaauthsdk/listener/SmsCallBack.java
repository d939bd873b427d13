/*
 * Reports an SMS-code request: the reply on success, or a message on failure.
 */
package cn.com.torromex.sccaauthsdk.listener;

import org.json.JSONObject;

/**
 * 短信验证码回调
 */
public interface SmsCallBack {
    void success(JSONObject jsonObject);

    void fail(String message);
}
