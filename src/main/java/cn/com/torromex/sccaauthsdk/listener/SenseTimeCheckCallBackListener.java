package cn.com.torromex.sccaauthsdk.listener;

/**
 * 活体检测结果: success with the photo (base64), fail with a message
 */
public interface SenseTimeCheckCallBackListener {
    void success(String photo);

    void fail(String message);
}
