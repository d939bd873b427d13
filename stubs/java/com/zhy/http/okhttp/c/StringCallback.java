// Stands for okhttputils' StringCallback (com.zhy:okhttputils; not served, kept under the package name
// its caller uses): hands on the reply's text.
package com.zhy.http.okhttp.c;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
