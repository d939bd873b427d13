package com.eldero.android.product.appproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.http.Http;
import com.eldero.android.extend.WXEventModule;
import com.eldero.android.product.appproject.module.ChangeTabModule;
import com.eldero.android.product.appproject.module.NavigatorModule;
import com.eldero.android.product.component.statistics.StatisticsModule;
import com.taobao.weex.WXSDKEngine;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PLAT-04 as the PORTAL starts it: the application starts the Weex engine on the gateway it is pointed at. */
@RunWith(RobolectricTestRunner.class)
public class JmportalApplicationTest {

    @BeforeClass
    public static void point() {
        System.setProperty("portal.host", "http://127.0.0.1:9");
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("portal.host");
    }

    @Test
    public void theApplicationStartsTheWeexEngineOnTheGateway() {
        assertTrue(WXSDKEngine.isInitialized());
        assertEquals("http://127.0.0.1:9/jmas-api-gateway-server/", ApiConfig.gateway);
        assertEquals("http://127.0.0.1:9/hos-server/pub/jmas/jmasbucket/", ApiConfig.server);
        assertEquals(ApiConfig.gateway, Http.getBaseUrl());
        assertEquals(WXEventModule.class, WXSDKEngine.getModuleClass("event"));
        assertEquals(NavigatorModule.class, WXSDKEngine.getModuleClass("navigator"));
        assertEquals(ChangeTabModule.class, WXSDKEngine.getModuleClass("changeTab"));
        assertEquals(StatisticsModule.class, WXSDKEngine.getModuleClass("statistics"));
    }
}
