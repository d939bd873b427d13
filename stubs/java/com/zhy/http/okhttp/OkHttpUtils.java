// Stands for okhttputils' OkHttpUtils (com.zhy:okhttputils; not served): a small working replacement
// on OkHttp 3. Holds the shared client and starts GET, form POST and text POST builders.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.b.RequestBuilder;
import com.zhy.http.okhttp.f.Platform;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client != null ? client : new OkHttpClient());
        return instance;
    }

    public static synchronized OkHttpUtils getInstance() {
        return instance != null ? instance : initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Runs callbacks on the main thread. */
    public Platform getDelivery() {
        return Platform.get();
    }

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    public static RequestBuilder postForm() {
        return new RequestBuilder("POST");
    }

    public static RequestBuilder postString() {
        return new RequestBuilder("POST");
    }
}
