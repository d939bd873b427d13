/*
 * Posts to the URL and delivers the response body as a String to a Callback2 on the main thread;
 * execute picks the kind of body when enqueue runs.
 */
package com.eldero.android.complat.http.request;

import com.eldero.android.complat.http.api.ApiService;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.http.observer.CallbackObserver;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Post request
 *
 */
public class PostRequest extends BaseRequest {

    /**
     * Sent as url-encoded form fields only when neither json nor body is set.
     */
    protected Map<String, Object> params = new LinkedHashMap<>();
    protected String json;
    protected RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest addParam(String key, String value) {
        if (key != null && value != null)
            params.put(key, value);
        return this;
    }

    /**
     * Entries from the given map replace existing ones with the same key.
     */
    public PostRequest addParams(Map<String, Object> params) {
        if (params != null)
            this.params.putAll(params);
        return this;
    }

    protected <T> Observable<String> execute() {
        // A non-empty json string takes precedence over body and params: with json set and two
        // params added, only the JSON is sent, as application/json in UTF-8.
        if (json != null && !"".equals(json)) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            return createService(ApiService.class).postBody(url, body);
        }
        if (body != null) {
            return createService(ApiService.class).postBody(url, body);
        } else {
            return createService(ApiService.class).postForm(url, params);
        }
    }

    public void enqueue(Callback2<String> callback) {
        execute()
                .compose(ThreadTransformer.threadTransformer())
                .subscribe(new CallbackObserver<>(callback));
    }
}
