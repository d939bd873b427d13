// Stands for JShare's PlatActionListener (cn.jiguang.sdk:jshare; not served): how a share ended.
package cn.jiguang.share.android.api;

import java.util.HashMap;

public interface PlatActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, int code, Throwable throwable);

    void onCancel(Platform platform, int action);
}
