// Stands for the fork's ContsCacheUtils (a vendor addition to com.zhouyou:rxeasyhttp; not served):
// keeps the AES key of the last encrypted form in the app's preferences.
package com.zhouyou.http.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class ContsCacheUtils {
    private static final String KEY = "aes_key";

    private ContsCacheUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("easyhttp_conts", Context.MODE_PRIVATE);
    }

    public static void saveKey(Context context, String key) {
        prefs(context).edit().putString(KEY, key).apply();
    }

    public static String fetchKey(Context context) {
        return prefs(context).getString(KEY, "");
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
