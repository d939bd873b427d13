/*
 * Static factories build each kind of request: a GetRequest for query GETs, a PostRequest for JSON
 * or form posts, an UploadRequest for multipart uploads, a DownloadRequest for file downloads, or
 * a bare BaseRequest. The lazily created singleton only holds the base URL. RetrofitClient reads
 * that URL once, so setBaseUrl on getInstance() has to run before the first request object is
 * built.
 */
package com.eldero.android.complat.http;

import com.eldero.android.complat.http.request.BaseRequest;
import com.eldero.android.complat.http.request.DownloadRequest;
import com.eldero.android.complat.http.request.GetRequest;
import com.eldero.android.complat.http.request.PostRequest;
import com.eldero.android.complat.http.request.ProgressListener;
import com.eldero.android.complat.http.request.UploadRequest;
import com.eldero.android.complat.utils.StringUtils;

/**
 * http request
 */
public class Http {

    /**
     * baseURL
     */
    private String baseUrl = "";

    private Http() {
    }

    public static BaseRequest newRequest() {
        return new BaseRequest();
    }

    public static DownloadRequest newDownload(String url, ProgressListener listener) {
        return new DownloadRequest(url, listener);
    }

    public static DownloadRequest newDownload(String url) {
        return newDownload(url, null);
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    /**
     * Double-checked locking: the volatile instance field makes the second null check and the new
     * object visible across threads.
     */
    public static Http getInstance() {
        if (instance == null) {
            synchronized (Http.class) {
                if (instance == null) {
                    instance = new Http();
                }
            }
        }
        return instance;
    }

    public static GetRequest newForm(String url) {
        return new GetRequest(url);
    }

    public static PostRequest newJson(String url) {
        return new PostRequest(url);
    }

    public static UploadRequest newUpload(String url) {
        return new UploadRequest(url);
    }

    private static volatile Http instance;

    /**
     * Values that StringUtils.isEmpty rejects are ignored, so the previous base URL stays; it
     * starts as the empty string.
     */
    public void setBaseUrl(String baseUrl) {
        if (!StringUtils.isEmpty(baseUrl))
            this.baseUrl = baseUrl;
    }
}
