package com.eldero.android.product.appproject;

import static org.junit.Assert.assertEquals;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.product.appproject.module.ChangeTabModule;
import com.eldero.android.product.component.statistics.StatisticsModule;
import com.taobao.weex.WXSDKEngine;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PLAT-04 as the PORTAL starts it: the application starts the Weex engine on the gateway and file server its one
 * setting points at, and registers the PORTAL's own page modules.
 */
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
    public void theSettingPointsTheEngineAtThisMachine() {
        assertEquals("http://127.0.0.1:9/jmas-api-gateway-server/", ApiConfig.gateway);
        assertEquals("http://127.0.0.1:9/hos-server/pub/jmas/jmasbucket/", ApiConfig.server);
        assertEquals(ChangeTabModule.class, WXSDKEngine.getModuleClass("changeTab"));
        assertEquals(StatisticsModule.class, WXSDKEngine.getModuleClass("statistics"));
    }
}
