package com.eldero.android.weexlib.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.eldero.android.complat.b.ComplatApplication;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.weexlib.WeexInitializer;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import org.junit.After;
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

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    /**
     * A page's web component (made with its path as the renderer makes it) loads its path once the
     * server has given the page's config, whose modules switch the page plugins.
     */
    @Test
    public void webComponentLoadsPathAfterConfig() {
        PlatformServer.install(server);
        WeexInitializer.initialize(RuntimeEnvironment.getApplication(), server.baseUrl() + PlatformServer.GATEWAY,
                null, "", "", "");
        ApiConfig.signRequired = ApiConfig.logEnabled = ApiConfig.verboseEnabled = false; // as before any page config
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String path = server.baseUrl() + "/platform/h5/service/index.html";
        BasicComponentData data = new BasicComponentData();
        data.getAttrs().put("path", path);
        LightAppComponent web = new LightAppComponent(new WXSDKInstance(page), null, data);
        WebView view = (WebView) ((FrameLayout) web.initComponentHostView(page)).getChildAt(0);

        Wait.until(() -> path.equals(shadowOf(view).getLastLoadedUrl()));
        assertTrue(ApiConfig.signRequired && ApiConfig.logEnabled && ApiConfig.verboseEnabled);
        assertFalse(ApiConfig.debugMode);
    }

    /** A web component that closes its Weex page drops the page's record: back on the page under it closes that one. */
    @Test
    public void closedPageLeavesBackToPageUnder() {
        PlatformServer.install(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXPageActivity.open(host, server.baseUrl() + "/platform/bundle/index.js", "办事");
        Intent weex = shadowOf(host).getNextStartedActivityForResult().intent;
        WXPageActivity under = Robolectric.buildActivity(WXPageActivity.class, weex).setup().get();
        WXPageActivity top = Robolectric.buildActivity(WXPageActivity.class, weex).setup().get();
        BasicComponentData data = new BasicComponentData();
        data.getAttrs().put("path", server.baseUrl() + "/platform/h5/service/index.html");
        LightAppComponent web = new LightAppComponent(new WXSDKInstance(top), null, data);
        web.initComponentHostView(top);
        web.close();
        under.onBackPressed();
        assertTrue(under.isFinishing());
    }
}
