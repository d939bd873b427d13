package cn.com.torromex.sccaauthsdk.listener;

/**
 * 登录成功回调 (set by the host): gets the cached login data.
 */
public interface LoginCallBack {
    void success(String loginData);
}
