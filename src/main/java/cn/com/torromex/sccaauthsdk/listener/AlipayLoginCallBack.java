package cn.com.torromex.sccaauthsdk.listener;

/**
 * 支付宝授权成功, with the auth code
 */
public interface AlipayLoginCallBack {
    void success(String authCode);
}
