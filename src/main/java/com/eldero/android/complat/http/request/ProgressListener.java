/*
 * Receives a download's total length, percent progress and save failures.
 */
package com.eldero.android.complat.http.request;

/**
 * 抽象接口，用以在download utils过程中更新UI统计进度。
 */
public interface ProgressListener {
    void onContentLength(long contentLength);

    void onProgress(int progress);

    void onFail(String error);
}
