/*
 * Reports an operation's outcome: data on success, or a code on failure.
 */
package cn.com.torromex.sccaauthsdk.listener;

/**
 * 操作结果回调
 */
public interface OperatorCallBack {
    void success(String data);

    void fail(String code);
}
