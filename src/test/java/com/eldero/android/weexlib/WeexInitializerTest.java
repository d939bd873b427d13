package com.eldero.android.weexlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.fastjson.JSONArray;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.http.Http;
import com.eldero.android.extend.WXEventModule;
import com.eldero.android.extend.WeexHttpAdapter;
import com.eldero.android.product.appproject.JmportalApplication;
import com.eldero.android.product.appproject.module.ChangeTabModule;
import com.eldero.android.product.appproject.module.NavigatorModule;
import com.eldero.android.product.component.statistics.StatisticsModule;
import com.eldero.android.weexlib.launcher.LauncherModule;
import com.eldero.android.weexlib.notification.NotificationModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PORTAL's start (its Application, as the manifest declares it) starts the Weex engine: the gateway is
 * configured, the adapters installed and the page modules registered.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexInitializerTest {

    @Test
    public void portalStartRegistersModulesAndAdapters() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JmportalApplication);
        assertEquals(JmportalApplication.gateway, ApiConfig.gateway);
        assertEquals(JmportalApplication.gateway, Http.getBaseUrl());
        assertEquals(JmportalApplication.fileServer, ApiConfig.fileUploadUrl);
        assertTrue(WXSDKManager.getInstance().getIWXHttpAdapter() instanceof WeexHttpAdapter);
        assertSame(WXEventModule.class, WXSDKEngine.getModuleClass("event"));
        assertSame(NotificationModule.class, WXSDKEngine.getModuleClass("DHNotification"));
        // The plugins after the blanked meta-data keys are registered too.
        assertTrue(WXSDKEngine.getModuleClass("bindingx") != null);
        // and the PORTAL's own page modules after the engine
        assertSame(ChangeTabModule.class, WXSDKEngine.getModuleClass("changeTab"));
        assertSame(NavigatorModule.class, WXSDKEngine.getModuleClass("navigator"));
        assertSame(StatisticsModule.class, WXSDKEngine.getModuleClass("statistics"));

        // A page reaches a registered module through the engine.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        AtomicReference<Object> reply = new AtomicReference<>();
        JSONArray args = new JSONArray();
        args.add("com.example.absent");
        args.add((JSCallback) reply::set);
        WXModuleManager.callModuleMethod(instance, "DHLauncher", "launchApp", args);
        assertSame(LauncherModule.class, WXSDKEngine.getModuleClass("DHLauncher"));
        assertEquals("error", ((Map<?, ?>) reply.get()).get("result"));
        assertEquals("未安装", ((Map<?, ?>) reply.get()).get("msg"));
    }
}
