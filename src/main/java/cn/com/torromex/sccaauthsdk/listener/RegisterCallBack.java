package cn.com.torromex.sccaauthsdk.listener;

/**
 * Host callback, set in SccaAuthConfig.
 */
public interface RegisterCallBack {
    void success();
}
