/*
 * Shows short toasts through one static Toast and cancels the previous toast before each new one.
 * Every show variant ends in show(String).
 */
package com.eldero.android.complat.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one showing. Callers on other threads (page
 * plugins) are served on the main thread.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(String message) {
        // A thread with no looper, or with another looper, reposts the same call to the main
        // thread, where this check passes; the toast field is only touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(message));
            return;
        }
        cancel();
        toast = Toast.makeText(AppContext.getApp(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(int resId) {
        show(AppContext.getApp().getString(resId));
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void a(String message) {
        show(message);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field means a second cancel does nothing.
            toast = null;
        }
    }
}
