package com.eldero.android.complat.http.callback;

/**
 * callback
 *
 * @param <T>
 */
public abstract class Callback2<T> {

    /**
     * on success
     *
     * @param data
     */
    public abstract void onSuccess(T data);

    /**
     * on fail
     *
     * @param code
     * @param message
     */
    public abstract void onFail(int code, String message);
}
