/*
 * Holds a request's URL and a Retrofit built only for it, with progress reporting when a listener
 * is passed; createService yields an ApiService proxy.
 */
package com.eldero.android.complat.http.request;

import android.text.TextUtils;

import com.eldero.android.complat.http.client.RetrofitClient;

import retrofit2.Retrofit;

/**
 * base request
 *
 */
public class BaseRequest {

    protected String url = "";
    private Retrofit retrofit;

    public BaseRequest() {
        this("");
    }

    public BaseRequest(String url) {
        this(url, null);
    }

    public BaseRequest(String url, ProgressListener listener) {
        // A null or empty URL keeps the empty default.
        if (!TextUtils.isEmpty(url))
            this.url = url;
        retrofit = RetrofitClient.getInstance().buildRetrofit(listener);
    }

    public <T> T createService(Class<T> tClass) {
        return retrofit.create(tClass);
    }

}
