// Stands for RxEasyHttp's DownloadProgressCallBack (com.zhouyou:rxeasyhttp; not served): what a
// download reports, on the main thread: start, progress, the saved file's path, or the failure.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class DownloadProgressCallBack<T> {
    public abstract void onStart();

    /** contentLength is -1 when the server does not say how long the file is. */
    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    public abstract void onError(ApiException e);
}
