/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex.appfram.storage;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.Map;

/** The engine's own storage: one preferences file. */
public class DefaultWXStorage implements IWXStorageAdapter {

    private final SharedPreferences preferences;

    public DefaultWXStorage(Context context) {
        preferences = context.getSharedPreferences("weex_storage", Context.MODE_PRIVATE);
    }

    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        boolean ok = key != null && value != null && preferences.edit().putString(key, value).commit();
        reply(listener, ok, "undefined");
    }

    @Override
    public void getItem(String key, OnResultReceivedListener listener) {
        String value = key == null ? null : preferences.getString(key, null);
        reply(listener, value != null, value == null ? "undefined" : value);
    }

    @Override
    public void removeItem(String key, OnResultReceivedListener listener) {
        boolean ok = key != null && preferences.contains(key) && preferences.edit().remove(key).commit();
        reply(listener, ok, "undefined");
    }

    private static void reply(OnResultReceivedListener listener, boolean ok, Object data) {
        if (listener == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("result", ok ? "success" : "failed");
        result.put("data", data);
        listener.onReceived(result);
    }
}
