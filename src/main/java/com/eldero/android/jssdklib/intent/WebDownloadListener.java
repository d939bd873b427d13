/*
 * Handles a WebView download by opening its URL with ACTION_VIEW. The user agent, content
 * disposition, MIME type and length are all ignored, so the chosen app fetches the file itself.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.eldero.android.complat.utils.ToastUtils;

/**
 * A page's download: the file's address is handed to the app that views or downloads it.
 */
public class WebDownloadListener implements DownloadListener {

    private final Activity activity;

    public WebDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app can take the URL, so the user sees a toast and nothing is downloaded.
            ToastUtils.show("没有可以下载此文件的应用");
        }
    }
}
