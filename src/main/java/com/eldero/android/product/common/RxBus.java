/*
 * One process-wide PublishSubject carries every event. post wraps key and data in an RxEvent, and
 * observeKey filters the stream by key.
 */
package com.eldero.android.product.common;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 应用内事件总线：按 key 发送与订阅（登录、退出、切换站点、订阅、收藏……）。
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * Serialized so posts from several threads reach subscribers one at a time; subscribers get
     * only events posted after they subscribe.
     */
    private final Subject<RxEvent> bus = PublishSubject.<RxEvent>create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * 发送事件
     */
    public void post(String key, Object data) {
        bus.onNext(new RxEvent(key, data));
    }

    public void postKey(String key, Object data) {
        post(key, data);
    }

    /**
     * 订阅某个 key 的事件
     */
    public Observable<RxEvent> observeKey(String key) {
        // key must be non-null, because equals is called on it.
        return bus.filter(event -> key.equals(event.key));
    }

    /**
     * 一个事件：key 与携带的数据
     */
    public static class RxEvent {
        public final String key;
        public final Object data;

        RxEvent(String key, Object data) {
            this.key = key;
            this.data = data;
        }
    }
}
