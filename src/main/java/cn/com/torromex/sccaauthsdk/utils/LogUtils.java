/*
 * Writes SDK log lines under one tag: debug output only when SccaAuthConfig.IS_DEBUG is set, and
 * warnings every time, optionally with the exception's stack trace.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.util.Log;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

/**
 * SDK日志: debug lines only when SccaAuthConfig.IS_DEBUG is on, warnings always.
 */
public class LogUtils {

    private static final String TAG = "SccaAuthSdk";

    public static void debug(String msg) {
        if (SccaAuthConfig.IS_DEBUG) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String msg, Throwable e) {
        Log.w(TAG, String.valueOf(msg), e);
    }
}
