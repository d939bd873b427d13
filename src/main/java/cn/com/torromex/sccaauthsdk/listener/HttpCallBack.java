package cn.com.torromex.sccaauthsdk.listener;

import org.json.JSONObject;

/**
 * 网络请求回调: success gets the whole reply, fail a message to show.
 */
public interface HttpCallBack {
    void success(JSONObject jsonObject);

    void fail(String message);
}
