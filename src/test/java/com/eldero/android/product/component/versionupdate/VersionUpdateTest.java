package com.eldero.android.product.component.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.appproject.SettingActivityTest;
import com.eldero.android.product.component.mine.MineTesting;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/** The update check from the settings' row, the gateway's answer, and the APK's download and install. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = MineTesting.start();
    }

    @AfterClass
    public static void stop() {
        MineTesting.stop(server);
    }

    @After
    public void settle() {
        MineTesting.settle();
        latest().addProperty("newversion", "4.0.4");
        latest().remove("minversion");
    }

    private static JsonObject latest() {
        return server.table(PortalGateway.SETTINGS).get(0).getAsJsonObject("version");
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        testing.Sdk.freshFileProvider(); // the install hands the APK on through it
        latest().addProperty("newversion", "4.1.0");
        SettingActivity settings = SettingActivityTest.open(false);
        Wait.until(() -> settings.findViewById(R.id.check_update_new).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.check_update_ll).performClick();
        Wait.until(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即更新"));
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(offer).containsAll(Arrays.asList("V4.1.0版本更新啦～", "修复已知问题", "以后再说")));
        MineTesting.tap(offer, "立即更新");
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(DownloadIntentService.class, download).create().handleIntent();
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(settings.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), settings.getString(R.string.app_name) + ".apk");
        assertEquals("APK /portal/app/portal.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    /** The newest version says so; one below the lowest still served must update (no "later"). */
    @Test
    public void latestOrForced() {
        SettingActivity settings = SettingActivityTest.open(false);
        settings.findViewById(R.id.check_update_ll).performClick();
        Wait.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, settings.findViewById(R.id.check_update_new).getVisibility());

        latest().addProperty("newversion", "4.2.0");
        latest().addProperty("minversion", "4.1.0");
        settings.findViewById(R.id.check_update_ll).performClick();
        Wait.until(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即更新"));
        assertFalse(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("以后再说"));
    }
}
