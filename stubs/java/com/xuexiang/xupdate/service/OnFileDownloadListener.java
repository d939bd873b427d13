// Stands for XUpdate's OnFileDownloadListener (com.github.xuexiangjys:XUpdate; not served): progress
// of the APK download; onCompleted returns true to have the APK installed right away.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
