package com.eldero.android.complat.b;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Presenter base: the screen it drives (null once detached) and the screen's life cycle, to which its
 * requests bind.
 *
 * @param <V> the screen's contract
 * @param <E> the life-cycle event type of the screen
 */
public abstract class BasePresenter<V extends BaseView, E> {

    private V view;
    private LifecycleProvider<E> lifecycle;

    public void attachView(V view) {
        this.view = view;
    }

    public void attachLifecycle(LifecycleProvider<E> lifecycle) {
        this.lifecycle = lifecycle;
    }

    /** The screen is gone: replies that come later find no view. */
    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public LifecycleProvider<E> getLifecycle() {
        return lifecycle;
    }
}
