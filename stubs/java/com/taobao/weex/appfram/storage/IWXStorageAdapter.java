/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex.appfram.storage;

import java.util.Map;

/** Key-value storage shared by the pages and the app; results come as {result, data}. */
public interface IWXStorageAdapter {

    void setItem(String key, String value, OnResultReceivedListener listener);

    void getItem(String key, OnResultReceivedListener listener);

    void removeItem(String key, OnResultReceivedListener listener);

    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }
}
