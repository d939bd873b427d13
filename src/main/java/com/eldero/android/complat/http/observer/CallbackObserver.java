/*
 * Forwards ApiObserver results to a Callback2, passing an ApiException on as its code and message.
 */
package com.eldero.android.complat.http.observer;

import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.exception.ApiException;

/**
 * api observer
 *
 * @param <T>
 */
public class CallbackObserver<T> extends ApiObserver<T> {

    protected Callback2<T> callback;

    public CallbackObserver(Callback2<T> callback) {
        if (callback == null) {
            // Thrown at construction, inside enqueue before subscribe, so with a null callback no
            // request is sent.
            throw new NullPointerException("this callback is null!");
        }
        this.callback = callback;
    }

    @Override
    public void onApiSuccess(T data) {
        callback.onSuccess(data);
    }

    @Override
    public void onApiError(ApiException error) {
        if (error == null) {
            // Reached only when onApiError is called directly, since ExceptionHandler always
            // returns an object.
            callback.onFail(-1, "This ApiException is Null.");
        } else {
            callback.onFail(error.getCode(), error.getMessage());
        }
    }

}
