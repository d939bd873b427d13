/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex;

import android.app.Application;
import com.taobao.weex.appfram.storage.DefaultWXStorage;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Starts the engine and keeps the registry of modules by name (components are placed by a renderer, which it has not). */
public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> MODULES = new LinkedHashMap<>();
    private static final Map<String, String> CUSTOM_OPTIONS = new HashMap<>();
    private static Application application;

    public static void addCustomOptions(String key, String value) {
        CUSTOM_OPTIONS.put(key, value);
    }

    public static synchronized void initialize(Application app, InitConfig config) {
        application = app;
        WXSDKManager manager = WXSDKManager.getInstance();
        manager.httpAdapter = config.getHttpAdapter();
    }

    /** An empty name or no class registers nothing; the module object is made when a page first calls it. */
    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || name.isEmpty() || moduleClass == null) {
            return false;
        }
        synchronized (MODULES) {
            MODULES.put(name, moduleClass);
        }
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        return type != null && !type.isEmpty() && componentClass != null;
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        synchronized (MODULES) {
            return MODULES.get(name);
        }
    }

    /** The engine's storage (made on first use). */
    public static IWXStorageAdapter getIWXStorageAdapter() {
        WXSDKManager manager = WXSDKManager.getInstance();
        if (manager.storageAdapter == null && application != null) {
            manager.storageAdapter = new DefaultWXStorage(application);
        }
        return manager.storageAdapter;
    }
}
