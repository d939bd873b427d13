package com.eldero.android.complat.utils;

import android.util.Log;

/**
 * Platform settings: the shared-preferences file SpUtils uses, and the debug log switch.
 */
public class Config {

    static String spName = "complat";
    static boolean debug = true;

    public static void log(String tag, String message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void log(Object[] messages) {
        debug("complat", messages);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String tag, Object[] messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            text.append(message);
        }
        log(tag, text.toString());
    }

    public static class Builder {

        /** Takes effect at once: SpUtils instances made later use this file. */
        public Builder setSpName(String name) {
            spName = name;
            return this;
        }
    }
}
