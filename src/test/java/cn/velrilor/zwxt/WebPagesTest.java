package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.AppTesting.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import cn.velrilor.zwxt.ui.home.HomeFragment;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.ui.web.WebViewActivity;
import cn.velrilor.zwxt.ui.work.WorkListActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import java.lang.reflect.Method;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import standin.AppApi;
import testing.Wait;
import wendu.dsbridge.DWebView;

/**
 * Web pages in the APP opened from a tile, and what a page asks of the APP through its JS
 * bridge: login, navigation (with the topic list) and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void server() {
        SERVER.getClass();
    }

    @Before
    public void signedOut() {
        AppTesting.signedOut();
    }

    @After
    public void settle() {
        Wait.settle();
    }

    /** The activity that the screen started, built as Android would build it. */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static View shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static View shows(View root, String text) {
        Wait.until(() -> shownText(root, text) != null);
        return shownText(root, text);
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        return view.getParent() instanceof RecyclerView ? view : row((View) view.getParent());
    }

    /** The page's web view (the system one that X5 runs on here). */
    private static WebView view(Activity page) {
        return (WebView) ((DWebView) page.findViewById(R.id.webView)).getView();
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf(view(page));
    }

    /** Calls the APP as the page's dsbridge.js does, with the page's callback "cb"; the bridge's reply. */
    private static String bridge(Activity page, String method, String data) throws Exception {
        Object bridge = web(page).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, "{\"data\":" + data + ",\"_dscbstub\":\"cb\"}");
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) {
                ((HomeFragment) tab).loadData();
            }
        }
        return main;
    }

    /** The guide page of the work tab's first hot item, loaded. */
    private static WebViewActivity guidePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(2);
        Wait.until(() -> main.findViewById(R.id.recyclerViewHot) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerViewHot)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.recyclerViewHot)).getChildAt(0).performClick();
        WebViewActivity page = started(main, WebViewActivity.class).get();
        assertTrue(web(page).getLastLoadedUrl().contains("/workguide/guide.html?eventId=e1&id=e1&shardKey=sk-e1"));
        web(page).getWebViewClient().onPageFinished(view(page), web(page).getLastLoadedUrl());
        shadowOf(page).clearNextStartedActivities();
        return page;
    }

    /** A tile opens its service page with the area; closing it reports the visit. Login tiles need a login. */
    @Test
    public void aTileOpensItsPageAndTheVisitIsReported() {
        MainActivity main = home();
        row(shows(main, "违章查询")).performClick();
        ActivityController<WebViewActivity> controller = started(main, WebViewActivity.class);
        WebViewActivity page = controller.get();
        assertTrue(web(page).getLastLoadedUrl().startsWith("http://svc.service.example/traffic?token=&areaCode=510000000000"));
        web(page).getWebChromeClient().onReceivedTitle(view(page), "违章查询");
        assertEquals("违章查询", ((TextView) page.findViewById(R.id.titleInfo)).getText().toString());
        page.findViewById(R.id.btnClose).performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        Wait.until(() -> !SERVER.table("app_statistics").isEmpty());
        assertEquals("app-s3", SERVER.table("app_statistics").get(0).get("appId").getAsString());
        assertEquals("510000000000", SERVER.table("app_statistics").get(0).get("areaCode").getAsString());

        row(shows(main, "社保查询")).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** App links go to their apps (a toast when none is there), other schemes stay blocked; a file input gets the picked file; downloads open. */
    @Test
    public void appLinksFilesAndDownloadsAreHandedOn() throws Exception {
        WebViewActivity page = guidePage();
        WebView view = view(page);
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business/?t=pay"));
        assertEquals("weixin://dl/business/?t=pay", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, "tel:12345"));
        assertNull(shadowOf(page).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startapp"));
        assertEquals("系统检测未安装微信，请先安装微信或者用支付宝支付", toast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri[][] picked = new Uri[1][];
        web(page).getWebChromeClient().onShowFileChooser(view, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {""}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://media/external/file/7");
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);

        testing.Sdk.freshFileProvider(); // the viewer gets the file through it (with this test's folders)
        web(page).getDownloadListener().onDownloadStart(SERVER.baseUrl() + AppApi.ROOT + "workguide/material?eventId=e1",
                "", "", "text/plain", 0);
        Intent[] opened = new Intent[1];
        Wait.until(() -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            opened[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : opened[0];
            return opened[0] != null;
        });
        Intent viewer = opened[0];
        assertEquals("出生医学证明办理材料清单.txt", viewer.getData().getLastPathSegment());
        assertEquals("text/plain", viewer.getType());
    }

    /** A page asks for login, the user logs in, and the page gets the token and area. */
    @Test
    public void aPageAsksForLoginAndGetsTheToken() throws Exception {
        WebViewActivity page = guidePage();
        bridge(page, "jumpLoginPages", "{}");
        LoginActivity login = started(page, LoginActivity.class).get();
        View form = login.getSupportFragmentManager().getFragments().get(0).getView();
        ((TextView) form.findViewById(R.id.etUser)).setText("13800000001");
        ((TextView) form.findViewById(R.id.etPwd)).setText("Passw0rd");
        form.findViewById(R.id.tvLogin).performClick();
        Wait.until(() -> String.valueOf(web(page).getLastEvaluatedJavascript()).contains("window.cb("));
        String js = web(page).getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(new JSONObject(js.substring(js.indexOf('(') + 1, js.indexOf(".data);")))
                .getString("data")).getJSONObject("result").getJSONObject("data");
        assertEquals(CacheUtils.getToken().getAccessToken(), answer.getString("token"));
        assertEquals("510000000000", answer.getString("areaCode"));
    }

    /** A page opens a topic's list, another page, adds bar buttons, and closes; an empty url opens nothing. */
    @Test
    public void aPageDrivesNavigation() throws Exception {
        WebViewActivity page = guidePage();
        bridge(page, "jumpWorkList", "{\"title\":\"就业\",\"onlineItemType\":\"person-work\",\"index\":0}");
        WorkListActivity list = started(page, WorkListActivity.class).get();
        row(shows(list, "失业登记")).performClick();
        assertTrue(started(list, WebViewActivity.class).get().getIntent().getStringExtra("url").contains("guide.html?eventId=e3&id=e3"));

        bridge(page, "jumpWebView", "\"\"");
        assertNull(shadowOf(page).getNextStartedActivity());
        bridge(page, "jumpWebView", "\"" + SERVER.baseUrl() + "/mobileApi/workguide/guide.html?eventId=e2\"");
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").endsWith("eventId=e2"));

        bridge(page, "addRightBarItems", "[{\"image\":\"\",\"type\":\"collect\"}]");
        ViewGroup bar = page.findViewById(R.id.lyTitleBarRight);
        Wait.until(() -> bar.getChildCount() == 1);
        bar.getChildAt(0).findViewById(0).performClick();
        assertTrue(web(page).getLastEvaluatedJavascript().contains("\"method\":\"clickEvent\""));
        assertTrue(web(page).getLastEvaluatedJavascript().contains("collect"));

        bridge(page, "jumpWeiXin", "{\"id\":\"gh_1\",\"path\":\"pages/index\",\"miniptogram\":0}");
        Wait.until(() -> "您还未安装微信客户端".equals(toast()));
        bridge(page, "jumpLastPages", "{}");
        Wait.until(page::isFinishing);
    }

    /** The mine tab shares the app (copy, WeChat absent); a page shares itself by SMS; bad share data fails. */
    @Test
    public void theAppAndAPageAreShared() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> CacheUtils.getShareData() != null);
        main.switchTab(4);
        share(main);
        row(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接")).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("政务服务:http://app.service.example/download", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share(main);
        row(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信")).performClick();
        Wait.until(() -> "分享失败:未安装客户端----1".equals(toast()));

        WebViewActivity page = guidePage();
        bridge(page, "callShared", "{\"title\":\"出生医学证明办理\",\"appUrl\":\"http://guide.example/e1\",\"imgUrl\":\"\",\"constant\":\"\"}");
        row(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信")).performClick();
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("出生医学证明办理:http://guide.example/e1", sms.getStringExtra("sms_body"));
        bridge(page, "callShared", "{\"title\":\"出生医学证明办理\"}");
        assertEquals("分享失败", toast());
    }

    /** Taps the mine tab's share button. */
    private static void share(MainActivity main) {
        Wait.until(() -> main.findViewById(R.id.ivShare) != null);
        main.findViewById(R.id.ivShare).performClick();
    }
}
