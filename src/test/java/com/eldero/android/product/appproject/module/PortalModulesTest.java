package com.eldero.android.product.appproject.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.statistics.StatisticsModel;
import cn.lansatec.libproject.LiveActivity;
import com.galsafen.facemanager.FaceCompManager;
import com.google.gson.JsonObject;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.AuthSdkApi;
import standin.PlatformServer;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** The PORTAL's own Weex modules, as its start registers them, called by a page. */
@RunWith(RobolectricTestRunner.class)
public class PortalModulesTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
        PlatformServer.install(server);
        AuthSdkApi.install(server);
        System.setProperty("portal.host", server.baseUrl());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("portal.host");
    }

    @After
    public void settle() {
        Wait.settle();
    }

    private static void call(WXSDKInstance page, String module, String method, Object... args) {
        JSONArray list = new JSONArray();
        java.util.Collections.addAll(list, args);
        WXModuleManager.callModuleMethod(page, module, method, list);
    }

    private static long calls(String suffix) {
        synchronized (server.calls) {
            return server.calls.stream().filter(c -> c.endsWith(suffix)).count();
        }
    }

    /** A tab's Weex page opens another tab, changes the site (the channels reload) and the status bar. */
    @Test
    public void changeTabSwitchesTabSiteAndStatusBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> "资讯".contentEquals(((TextView) main.findViewById(R.id.service_tab_tv)).getText()));
        WXSDKInstance page = new WXSDKInstance(main);

        call(page, "changeTab", "changeTabBarIndex", "{\"index\":2}");
        Wait.until(() -> {
            Fragment matter = main.getSupportFragmentManager().findFragmentByTag("3");
            return matter != null && matter.isVisible();
        });

        long channelCalls = calls("/channelfirst.do");
        call(page, "changeTab", "changeSite", "{\"siteid\":\"site-main\",\"jimsiteid\":\"jim-2\"}");
        assertEquals("jim-2", LoginStore.getJimSiteId());
        Wait.until(() -> calls("/channelfirst.do") > channelCalls);

        call(page, "changeTab", "setStatusBarStyle", "Dark");
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    /** A page reports its web app's entry and leave with the app's key; leaving unentered reports nothing. */
    @Test
    public void statisticsReportEnterAndLeave() {
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        JSCallback ignored = result -> { };
        call(page, "statistics", "sendLeaveAnalytics", "{}", ignored);
        call(page, "statistics", "sendEnterAnalytics",
                "{\"url\":\"" + server.baseUrl() + "/platform/h5/service/index.html\",\"city\":\"成都\"}", ignored);
        Wait.until(() -> server.table(PlatformServer.STATS).size() == 1);
        JsonObject enter = server.table(PlatformServer.STATS).get(0);
        assertEquals("1", enter.get("statisticsType").getAsString());
        assertEquals("成都", enter.get("region").getAsString());
        assertEquals("service-key", enter.get("key").getAsString());

        call(page, "statistics", "sendLeaveAnalytics", "{}", ignored);
        Wait.until(() -> server.table(PlatformServer.STATS).size() == 2);
        assertEquals("2", server.table(PlatformServer.STATS).get(1).get("statisticsType").getAsString());
    }

    /** The burying-point report's fields carry the sex: 3 (unknown) for a user without an ID card number. */
    @Test
    public void statisticsCommonFieldsCarryTheSex() {
        assertEquals("3", new StatisticsModel().buildCommonParams(null, "四川", "成都", "1").get("sex"));
    }

    /** A page's navigator (the PORTAL's NavigatorModule) sets the title, opens a Weex page, refuses an empty url, closes; pop then closes the page under. */
    @Test
    public void navigatorOpensTitlesAndClosesPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(host);
        java.util.List<Object> replies = new java.util.ArrayList<>();
        JSCallback reply = replies::add;

        call(page, "navigator", "setNavBarTitle", "{\"title\":\"办事\"}", reply);
        assertEquals("办事", host.getTitle().toString());
        call(page, "navigator", "push", "{\"url\":\"" + server.baseUrl() + "/platform/bundles/index.js\",\"title\":\"首页\"}", reply);
        Intent weex = shadowOf(host).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), weex.getComponent().getClassName());
        call(page, "navigator", "push", "{\"url\":\"\"}", reply);
        assertTrue(replies.get(2).toString().contains("Open page failed."));
        call(page, "navigator", "close", "{}", reply);
        assertTrue(host.isFinishing());

        // a Weex page that closes itself leaves the stack: pop on the page under it closes that one
        WXPageActivity under = Robolectric.buildActivity(WXPageActivity.class, weex).setup().get();
        WXPageActivity top = Robolectric.buildActivity(WXPageActivity.class, weex).setup().get();
        call(new WXSDKInstance(top), "navigator", "close", "{}", reply);
        call(new WXSDKInstance(under), "navigator", "pop", "{}", reply);
        assertTrue(under.isFinishing());
    }

    /** A page's auth module (the PORTAL's face step) compares a live face with a name and ID. */
    @Test
    public void authComparesAFaceForThePage() {
        FaceCompManager.getInstance().setBaseUrl(server.baseUrl() + AuthSdkApi.FACE_ROOT).setBaseToken("compare");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.List<Object> replies = new java.util.ArrayList<>();
        call(new WXSDKInstance(host), "auth", "authWithFace", "{\"name\":\"王五\",\"idcard\":\"510104199203031234\"}",
                (JSCallback) replies::add);
        Intent live = shadowOf(host).getNextStartedActivity();
        while (live.getComponent() == null) {
            live = shadowOf(host).getNextStartedActivity(); // the permission requests before it
        }
        LiveActivity camera = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(0xE0, 0xB0, 0x90)); // the holder's face, as the camera took it
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", face));
        Wait.until(() -> !replies.isEmpty());
        assertTrue(replies.get(0).toString().contains("扫脸成功"));
    }
}
