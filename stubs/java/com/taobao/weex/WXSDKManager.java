/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.common.WXModule;

/** Holds the installed HTTP and storage adapters and the main-thread handler (it draws no images). */
public class WXSDKManager {

    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    IWXHttpAdapter httpAdapter;
    IWXStorageAdapter storageAdapter;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /** The module object of that name for the instance, made (and given the instance) on first use. */
    public WXModule getModule(WXSDKInstance instance, String name) {
        synchronized (instance.modules) {
            WXModule module = instance.modules.get(name);
            if (module == null) {
                Class<? extends WXModule> type = WXSDKEngine.getModuleClass(name);
                if (type == null) {
                    throw new IllegalArgumentException("no module registered as " + name);
                }
                try {
                    module = type.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("module " + name + " cannot be created", e);
                }
                module.mWXSDKInstance = instance;
                instance.modules.put(name, module);
            }
            return module;
        }
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return httpAdapter;
    }
}
