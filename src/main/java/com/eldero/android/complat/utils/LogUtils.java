package com.eldero.android.complat.utils;

/**
 * Debug log of several values in one line.
 */
public class LogUtils {

    public static void log(Object[] messages) {
        Config.log(messages);
    }
}
