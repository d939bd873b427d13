package com.eldero.android.jssdklib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.eldero.android.complat.b.ComplatApplication;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.jssdklib.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.PlatformServer;
import standin.StandInServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = ComplatApplication.class)
public class WebviewActivityTest {

    @After
    public void settle() {
        Wait.settle();
    }

    /** The container loads the page it is given under its title, shows a failed load until the next page; back closes it. */
    @Test
    public void showsPageWithTitleAndBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.intentActivity(host, "http://127.0.0.1:9/platform/h5/page.html", "办事指南", "1", "0");
        Intent started = shadowOf(host).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();

        assertEquals("办事指南", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.top_rl).getVisibility());
        assertEquals("http://127.0.0.1:9/platform/h5/page.html",
                shadowOf((WebView) page.findViewById(R.id.cordova_webview)).getLastLoadedUrl());
        followAttachment(page, "http://127.0.0.1:9/platform/h5/guide.pdf");
        failedLoadLastsUntilNextPage(page, "http://127.0.0.1:9/platform/h5/next.html");
        page.findViewById(R.id.top_back_iv).performClick();
        assertTrue(page.isFinishing());
    }

    /** A camera or picker backed out of hands the page's file input null, not an empty photo or a null entry. */
    @Test
    public void cancelledCameraAndPickerGiveNoFile() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.intentActivity(host, "http://127.0.0.1:9/platform/h5/page.html", "上传", "1", "0");
        cancelCameraAndPicker(Robolectric.buildActivity(WebviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get());
    }

    private static void cancelCameraAndPicker(Activity page) throws ReflectiveOperationException {
        testing.Sdk.freshFileProvider(); // the camera gets its file through it (with this test's folders)
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int item = 0; item < 2; item++) { // 0: camera, 1: album
            Uri[][] picked = {{Uri.EMPTY}};
            WebView web = page.findViewById(R.id.cordova_webview);
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
                public int getMode() { return MODE_OPEN; }
                public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                public boolean isCaptureEnabled() { return false; }
                public CharSequence getTitle() { return null; }
                public String getFilenameHint() { return null; }
                public Intent createIntent() { return null; }
            });
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView items = sheet.findViewById(R.id.dialog_list_rv);
            Wait.until(() -> items.findViewHolderForAdapterPosition(1) != null);
            items.findViewHolderForAdapterPosition(item).itemView.performClick();
            Wait.until(() -> !sheet.isShowing());
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertNull(picked[0]);
        }
    }

    /** A load that fails shows the error view; the next page that loads hides it, and refresh reloads that page. */
    private static void failedLoadLastsUntilNextPage(Activity page, String next) {
        WebView web = page.findViewById(R.id.cordova_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String failed = shadowOf(web).getLastLoadedUrl();
        client.onPageStarted(web, failed, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", failed);
        client.onPageFinished(web, failed);
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_rl).getVisibility());
        web.loadUrl(next);
        client.onPageStarted(web, next, null);
        client.onPageFinished(web, next);
        assertEquals(View.GONE, page.findViewById(R.id.error_rl).getVisibility());
        page.findViewById(R.id.top_refresh_iv).performClick();
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
    }

    /** A link the page follows asks whether to download it (every url, with the suffixes blank); yes opens it. */
    private static void followAttachment(Activity page, String url) {
        WebView web = page.findViewById(R.id.cordova_webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !ask.isShowing());
        Intent opened = shadowOf(page).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(url, opened.getDataString());
    }

    /** A counted page takes its config, switches the plugins, gives no file when the camera or picker is backed out of, and reports its launch and visit. */
    @Test
    public void countedPageLoadsConfigAndReports() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            PlatformServer.install(server);
            ApiConfig.configure(server.baseUrl() + PlatformServer.GATEWAY, null, "", "", "");
            String url = server.baseUrl() + "/platform/h5/service/index.html";
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            WebviewCountActivity.intentActivity(host, url, "缴费", "0", "1");
            ActivityController<WebviewCountActivity> controller =
                    Robolectric.buildActivity(WebviewCountActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            WebView web = controller.get().findViewById(R.id.cordova_webview);
            Wait.until(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
            assertTrue(ApiConfig.signRequired && ApiConfig.logEnabled);
            followAttachment(controller.get(), url + "?file=form.doc");
            cancelCameraAndPicker(controller.get());
            failedLoadLastsUntilNextPage(controller.get(), url + "?step=2");

            testing.Screens.refusePermissions(controller.get(), Manifest.permission.ACCESS_COARSE_LOCATION);
            controller.pause().stop().destroy();
            Wait.until(() -> server.table(PlatformServer.STATS).size() == 2);
            java.util.Set<String> types = new java.util.HashSet<>();
            for (com.google.gson.JsonObject report : server.table(PlatformServer.STATS)) {
                types.add(report.get("statisticsType").getAsString());
                assertEquals("service-key", report.get("key").getAsString());
            }
            assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "2")), types);
        } finally {
            server.stop();
        }
    }
}
