package com.eldero.android.complat.utils;

/**
 * Ignores a repeated tap: true when the last accepted tap was less than the interval ago.
 */
public class ClickUtils {

    private static long lastClick;

    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClick < intervalMillis) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(1000);
    }
}
