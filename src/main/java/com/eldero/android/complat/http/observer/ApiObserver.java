/*
 * Splits an RxJava Observer into two callbacks: each item goes to onApiSuccess, and each error is
 * turned into an ApiException by ExceptionHandler before it reaches onApiError.
 */
package com.eldero.android.complat.http.observer;

import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.exception.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * api observer
 *
 */
public abstract class ApiObserver<T> implements Observer<T> {

    public abstract void onApiSuccess(T data);

    public abstract void onApiError(ApiException error);

    /**
     * The Disposable is not kept; cancellation is left to upstream operators, such as the
     * lifecycle binding in the request classes.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ApiException apiException = ExceptionHandler.handle(e);
        onApiError(apiException);
    }

    @Override
    public void onNext(T data) {
        onApiSuccess(data);
    }
}
