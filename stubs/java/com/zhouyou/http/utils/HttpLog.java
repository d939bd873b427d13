// Stands for RxEasyHttp's HttpLog (com.zhouyou:rxeasyhttp; not served): the library's log.
package com.zhouyou.http.utils;

import android.util.Log;

public final class HttpLog {
    private HttpLog() {
    }

    public static void e(String message) {
        Log.e("EasyHttp", String.valueOf(message));
    }
}
