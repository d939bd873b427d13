package com.eldero.android.product.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.lansatec.dev.mobilebank.OcrActivity;
import cn.lansatec.jni.IdCardInfo;
import cn.lansatec.libproject.LiveActivity;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.jssdklib.PluginHost;
import com.eldero.android.product.R;
import com.eldero.android.product.component.article.ArticleActivityTest;
import com.eldero.android.product.component.favorite.activity.FavorityWebviewActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.galsafen.facemanager.FaceCompManager;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.AuthSdkApi;
import standin.PlatformServer;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** The PORTAL's web containers and the page plugins a Cordova page of the PORTAL calls (res/xml/config.xml). */
@RunWith(RobolectricTestRunner.class)
public class WebAppPagesTest {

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

    /** The next screen a page's container started (its permission requests passed over). */
    private static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * A page opens a web app through the navigator the manifest names; the web container
     * takes the app's config from the gateway (switches on, page loaded) and reports its launch and visit.
     */
    @Test
    public void pageOpensWebAppWithItsConfig() throws Exception {
        PluginHost page = new PluginHost(server.baseUrl() + "/platform/h5/closed/index.html");
        assertTrue(!ApiConfig.signRequired && !ApiConfig.logEnabled);
        String app = server.baseUrl() + "/platform/h5/service/apply.html";
        page.exec(page.plugin("OpenNativePlugin"), "openNative", "{\"url\":\"" + app + "\",\"title\":\"社保查询\","
                + "\"params\":{\"linkType\":\"web\",\"uid\":\"a1\",\"name\":\"社保查询\"}}");
        assertEquals("success", new JSONObject(page.lastAnswer()).getString("msg"));
        Intent opened = started(page.activity);
        assertEquals(NewWebviewActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<NewWebviewActivity> controller = Robolectric.buildActivity(NewWebviewActivity.class, opened).setup();
        WebView web = controller.get().findViewById(R.id.cordova_webview);
        Wait.until(() -> app.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("社保查询", ((TextView) controller.get().findViewById(R.id.webview_title)).getText().toString());
        assertTrue(ApiConfig.signRequired && ApiConfig.logEnabled && !ApiConfig.debugMode);
        assertTrue(server.calls.contains("POST " + PortalGateway.CONTEXT + "interfaces/jmopennzjk/hqyymy.do"));

        testing.Screens.refusePermissions(controller.get(), Manifest.permission.ACCESS_COARSE_LOCATION);
        controller.pause().stop().destroy();
        Wait.until(() -> server.table(PlatformServer.STATS).size() == 2);
        Set<String> types = new HashSet<>();
        for (JsonObject report : server.table(PlatformServer.STATS)) {
            types.add(report.get("statisticsType").getAsString());
            assertEquals("service-key", report.get("key").getAsString());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("1", "2")), types);
    }

    /**
     * Logged in through the auth SDK, the web app's subscription control orders the app for the account's
     * user name (the gateway keeps the order, the control shows it ordered), and a second tap cancels the order.
     */
    @Test
    public void loggedInUserOrdersTheWebAppAndCancels() throws Exception {
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        ArticleActivityTest.logIn();
        PluginHost page = new PluginHost(server.baseUrl() + "/platform/h5/closed/index.html");
        page.exec(page.plugin("OpenNativePlugin"), "openNative", "{\"url\":\"" + server.baseUrl() + "/platform/h5/service/apply.html\","
                + "\"title\":\"社保查询\",\"params\":{\"linkType\":\"web\",\"uid\":\"a1\",\"name\":\"社保查询\"}}");
        NewWebviewActivity web = Robolectric.buildActivity(NewWebviewActivity.class, started(page.activity)).setup().get();
        View order = web.findViewById(R.id.top_collect_iv);
        // The control has no background until the gateway tells whether the app is ordered.
        Wait.until(() -> order.getBackground() != null && ArticleActivityTest.drawn(order.getBackground()) == R.drawable.to_subscribe);
        order.performClick();
        Wait.until(() -> ArticleActivityTest.drawn(order.getBackground()) == R.drawable.have_subscribe);
        JsonObject stored = server.table("portal.lightorders").get(0);
        assertEquals("13900000001", stored.get("loginid").getAsString());
        assertEquals("a1", stored.get("resourceid").getAsString());
        order.performClick();
        Wait.until(() -> ArticleActivityTest.drawn(order.getBackground()) == R.drawable.to_subscribe);
        assertTrue(server.table("portal.lightorders").isEmpty());
    }

    /** A page opens a Weex page; with no argument it is told of the error. */
    @Test
    public void pageOpensWeexPage() throws Exception {
        PluginHost page = new PluginHost(server.baseUrl() + "/platform/h5/service/index.html");
        String bundle = server.baseUrl() + "/platform/bundle/index.js";
        page.exec(page.plugin("OpenNativePlugin"), "openNative",
                "{\"params\":{\"nativeModule\":\"weex\",\"url\":\"" + bundle + "\",\"title\":\"办事\"}}");
        assertEquals("打开页面成功", new JSONObject(page.lastAnswer()).getString("msg"));
        Intent opened = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(WXPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bundle, new JSONObject(opened.getDataString()).getString("WeexBundle"));
        int answers = page.answers.size();
        page.exec(page.plugin("OpenNativePlugin"), "openNative", "");
        assertEquals(answers + 1, page.answers.size());
    }

    /** The plain container shows the page under its title; back closes it. */
    @Test
    public void plainContainerShowsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "/portal/h5/a1.html";
        FavorityWebviewActivity.intentActivity(host, url, "我的办件", "1", "0");
        FavorityWebviewActivity page = Robolectric.buildActivity(FavorityWebviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.cordova_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("我的办件", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        page.findViewById(R.id.top_back_iv).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * A payment face scan asks a signed-out person to log in first (the Weex login page); with a
     * name and ID and the camera allowed, the page is told it is not open.
     */
    @Test
    public void humanFaceAsksForLoginOrSaysNotOpen() throws Exception {
        PluginHost page = new PluginHost(server.baseUrl() + "/platform/h5/service/index.html");
        page.exec(page.plugin("CDVHumanFace"), "humanface");
        Intent login = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(WXPageActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(new JSONObject(login.getDataString()).getString("WeexBundle").endsWith("dist/views/login/index.js?thirdlogin=true"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.exec(page.plugin("CDVHumanFace"), "humanfaceByNameId", "王五", "510104199203031234");
        JSONObject answer = new JSONObject(page.lastAnswer());
        assertEquals("false", answer.getString("result"));
        assertEquals("暂无开放支付扫脸", answer.getString("msg"));
    }

    /** A page has a live face compared with a name and ID (a short ID is refused before the camera). */
    @Test
    public void ocrCardPluginComparesFaceWithNameAndId() throws Exception {
        FaceCompManager.getInstance().setBaseUrl(server.baseUrl() + AuthSdkApi.FACE_ROOT).setBaseToken("compare");
        PluginHost page = new PluginHost(server.baseUrl() + "/platform/h5/service/index.html");
        page.exec(page.plugin("OcrCardPlugin"), "scanHumanFaceByNameId", "王五", "5101041992");
        assertEquals("身份证号码位数有误", new JSONObject(page.lastAnswer()).getString("msg"));

        page.exec(page.plugin("OcrCardPlugin"), "scanHumanFaceByNameId", "王五", "510104199203031234");
        Intent live = started(page.activity);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        LiveActivity camera = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(0xE0, 0xB0, 0x90)); // the holder's face, as the camera took it
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", face));
        Wait.until(() -> page.lastAnswer().contains("成功"));
        assertEquals("true", new JSONObject(page.lastAnswer()).getString("result"));
    }

    /** A page reads an ID card; both sides, as the OCR screen gives them once past its licence, come back as fields. */
    @Test
    public void ocrCardPluginReadsIdCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PluginHost page = new PluginHost(server.baseUrl() + "/platform/h5/service/index.html");
        page.exec(page.plugin("OcrCardPlugin"), "getCardMsgByOcr");
        Intent started = started(page.activity);
        assertEquals(OcrActivity.class.getName(), started.getComponent().getClassName());
        OcrActivity ocr = Robolectric.buildActivity(OcrActivity.class, started).setup().get();
        Drawable front = ((ImageView) ocr.findViewById(cn.lansatec.dev.mobilebank.R.id.iv_idfront)).getDrawable();
        Drawable back = ((ImageView) ocr.findViewById(cn.lansatec.dev.mobilebank.R.id.iv_idback)).getDrawable();
        side(ocr, cn.lansatec.dev.mobilebank.R.id.iv_idfront, new IdCardInfo("王五", "男", "汉", "510104199203031234",
                "19920303", "成都市武侯区", "", "", "", jpeg()));
        side(ocr, cn.lansatec.dev.mobilebank.R.id.iv_idback, new IdCardInfo("", "", "", "", "", "", "成都市公安局武侯分局",
                "20150101", "20350101", jpeg()));
        Wait.until(() -> ((ImageView) ocr.findViewById(cn.lansatec.dev.mobilebank.R.id.iv_idfront)).getDrawable() != front
                && ((ImageView) ocr.findViewById(cn.lansatec.dev.mobilebank.R.id.iv_idback)).getDrawable() != back);
        ocr.findViewById(cn.lansatec.dev.mobilebank.R.id.bt_ocr).performClick();
        JSONObject card = new JSONObject(page.lastAnswer());
        assertEquals("王五", card.getString("name"));
        assertEquals("510104199203031234", card.getString("IDNumber"));
        assertEquals("成都市公安局武侯分局", card.getString("issuingauthority"));
        assertEquals("20150101-20350101", card.getString("volidperiod"));
        assertTrue(ocr.isFinishing());
    }

    /** One side of the card: the OCR screen's camera is asked, and answers with the card it read. */
    private static void side(OcrActivity ocr, int button, IdCardInfo read) {
        ocr.findViewById(button).performClick();
        Intent camera = shadowOf(ocr).getNextStartedActivityForResult().intent;
        shadowOf(ocr).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("idCardInfo", read));
    }

    private static byte[] jpeg() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
