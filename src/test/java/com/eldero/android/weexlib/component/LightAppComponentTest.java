package com.eldero.android.weexlib.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.eldero.android.complat.b.ComplatApplication;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.weexlib.WeexInitializer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.PlatformServer;
import standin.StandInServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = ComplatApplication.class)
public class LightAppComponentTest {

    private final StandInServer server = StandInServer.start();
    private Activity page;

    @Before
    public void start() {
        PlatformServer.install(server);
        WeexInitializer.initialize(RuntimeEnvironment.getApplication(), server.baseUrl() + PlatformServer.GATEWAY,
                null, "", "", "");
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    private WebView embed(String path) throws Exception {
        BasicComponentData data = new BasicComponentData("1", "web", "0");
        data.addAttr(Collections.<String, Object>singletonMap("path", path));
        LightAppComponent web = WXSDKEngine.getComponentClass("web").asSubclass(LightAppComponent.class)
                .getConstructor(WXSDKInstance.class, com.taobao.weex.ui.component.WXVContainer.class, BasicComponentData.class)
                .newInstance(new WXSDKInstance(page), null, data);
        web.createView();
        return (WebView) ((FrameLayout) web.getHostView()).getChildAt(0);
    }

    /** PLAT-05: the page's web component loads its path once the server has given the page's config. */
    @Test
    public void webComponentLoadsPathAfterConfig() throws Exception {
        String path = server.baseUrl() + "/platform/h5/service/index.html";
        WebView view = embed(path);
        Wait.until(() -> path.equals(shadowOf(view).getLastLoadedUrl()));
        assertTrue(server.calls.contains("POST " + PlatformServer.GATEWAY + "interfaces//.do"));
    }

    /** The page config's modules switch the page plugins on and off; an app with an error page shows it instead. */
    @Test
    public void configSwitchesModulesAndErrorPage() throws Exception {
        embed(server.baseUrl() + "/platform/h5/service/index.html");
        Wait.until(() -> ApiConfig.signRequired);
        assertTrue(ApiConfig.logEnabled && ApiConfig.verboseEnabled && ApiConfig.cacheEnabled);
        assertFalse(ApiConfig.debugMode);

        WebView closed = embed(server.baseUrl() + "/platform/h5/closed/index.html");
        Wait.until(() -> !ApiConfig.signRequired);
        Wait.until(() -> (server.baseUrl() + "/platform/h5/closed/error.html").equals(shadowOf(closed).getLastLoadedUrl()));
        assertFalse(ApiConfig.logEnabled || ApiConfig.verboseEnabled || ApiConfig.cacheEnabled);
    }
}
