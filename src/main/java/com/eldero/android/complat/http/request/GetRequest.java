/*
 * Sends a GET whose query comes from the added parameters, and delivers the response body as a
 * String to a Callback2 on the main thread.
 */
package com.eldero.android.complat.http.request;

import com.trello.rxlifecycle2.LifecycleProvider;

import com.eldero.android.complat.http.api.ApiService;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.http.observer.CallbackObserver;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetRequest extends BaseRequest {

    protected Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        super(url);
    }

    /**
     * A pair with a null key or value is dropped; repeating a key replaces its value but keeps its
     * original position in the query.
     */
    public GetRequest addParam(String cxName, String value) {
        if (cxName != null && value != null)
            params.put(cxName, value);
        return this;
    }

    protected <T> Observable<String> execute() {
        return createService(ApiService.class).getQuery(url, params);
    }

    /**
     * The stream is cut when the lifecycle provider emits event e.
     */
    public <E> void enqueue(LifecycleProvider<E> bindToLifecycle, E e, Callback2<String> callback2) {
        execute()
                .compose(bindToLifecycle.bindUntilEvent(e))
                .compose(ThreadTransformer.threadTransformer())
                .subscribe(new CallbackObserver<>(callback2));
    }
}
