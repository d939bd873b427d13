/*
 * Shares one transformer that subscribes on the io scheduler and delivers on the Android main
 * thread; threadTransformer() casts it to any element type, since items pass through unchanged.
 */
package com.eldero.android.complat.http.client;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThreadTransformer {
    /**
     * subscribes on a background scheduler and observes on the main thread
     */
    static final ObservableTransformer transformer = upstream -> upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    public static <T> ObservableTransformer<T, T> threadTransformer() {
        return (ObservableTransformer<T, T>) transformer;
    }
}
