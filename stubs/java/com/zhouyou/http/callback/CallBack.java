// Stands for RxEasyHttp's CallBack (com.zhouyou:rxeasyhttp; not served): what a request reports, on
// the main thread: onStart when it is sent, then onSuccess and onCompleted, or onError.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
