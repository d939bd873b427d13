/*
 * Stand-in for AndroidEventBus (org.simple.eventbus.EventBus), under the short names its callers use:
 * a() = getDefault, a(subscriber) = register, b(subscriber) = unregister, a(event, tag) = post. An
 * event goes to every registered @d_2 method with the same tag whose parameter accepts it.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final a_2 DEFAULT = new a_2();

    private final List<Object> subscribers = new ArrayList<>();

    public static a_2 a() {
        return DEFAULT;
    }

    public synchronized void a(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void b(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void a(final Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (final Object subscriber : targets) {
            for (final Method method : subscriber.getClass().getMethods()) {
                d_2 subscribe = method.getAnnotation(d_2.class);
                if (subscribe == null || !subscribe.tag().equals(tag) || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(subscriber, event);
                        } catch (Exception e) {
                            throw new IllegalStateException("subscriber failed: " + method, e);
                        }
                    }
                };
                if (subscribe.mode() == g_2.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(call);
                } else {
                    call.run();
                }
            }
        }
    }
}
