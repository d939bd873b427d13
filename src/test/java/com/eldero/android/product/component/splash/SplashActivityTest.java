package com.eldero.android.product.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.common.SignatureVerifier;
import com.eldero.android.product.component.mine.MineTesting;
import com.google.gson.JsonObject;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/** The launch. The signing check refuses this build; the splash's own calls run behind it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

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
        server.table(PortalGateway.STATS).clear();
    }

    @Test
    public void theLaunchIsRefusedByTheSigningCheck() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals("该应用签名不正确，请前往应用市场等正规渠道下载该应用", ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && started.getComponent().getPackageName().equals(splash.getPackageName()));
        }
    }

    @Test
    public void theCheckAcceptsOnlyTheCertificateItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        byte[] certificate = {1, 2, 3, 4};
        info.signatures = new Signature[]{new Signature(certificate)};
        StringBuilder sha1 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(certificate)) {
            sha1.append(sha1.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
        }
        assertTrue(new SignatureVerifier(app, sha1.toString()).isValid());
        assertFalse(new SignatureVerifier(app, "79:FC:E0:99:06:60:7D:3F:E4:CA:71:2B:3D:0E:AD:2F:68:B4:02:3F").isValid());
        info.signatures = null;
        assertFalse(new SignatureVerifier(app, sha1.toString()).isValid());
    }

    /** The presenter the refused splash made for itself (BaseActivity2 attaches it to the splash). */
    private static SplashPresenter presenter(SplashActivity splash) throws Exception {
        Field field = BaseActivity2.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (SplashPresenter) field.get(splash);
    }

    /** Behind the check: the splash's own presenter asks for the splash as initData would; flags stored, picture and text shown. */
    @Test
    public void theSplashReplyStoresItsFlagsAndShowsItsPicture() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        presenter(splash).requestSplash();
        ImageView background = splash.findViewById(R.id.splash_bg_iv);
        Wait.until(() -> background.getDrawable() != null);
        assertEquals("2", SpUtils.getInstance().getString("login_type", ""));
        String flag = SpUtils.getInstance().getString("splash_flag", "");
        assertFalse(flag.isEmpty());
        assertNotEquals("-1", flag);
        assertEquals("欢迎使用", ((TextView) splash.findViewById(R.id.splash_title_tv)).getText().toString());
        assertTrue(new SplashModel().getLocalSplashPath().endsWith("splash" + flag + ".jpg"));
    }

    /** The downloaded splash picture is copied to Pictures and scanned; before any download the copy fails. */
    @Test
    public void theSplashPictureIsSavedToPictures() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View screen = splash.getWindow().getDecorView();
        presenter(splash).saveSplashImage();
        Wait.until(() -> Screens.texts(screen).contains("图片保存失败"));

        presenter(splash).requestSplash();
        Wait.until(() -> !new SplashModel().getLocalSplashPath().isEmpty());
        presenter(splash).saveSplashImage();
        Wait.until(() -> Screens.texts(screen).contains("图片已保存"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/jmportal").listFiles();
        assertEquals(1, saved.length);
        assertEquals(new File(new SplashModel().getLocalSplashPath()).length(), saved[0].length());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
    }

    /** The device lets the splash locate it: location permission granted, network provider on. */
    private static LocationManager locations() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return locations;
    }

    /** The splash asks for the location and the device gives a fix: the launch report it sends. */
    private static JsonObject reported(SplashActivity splash, LocationManager locations) {
        splash.requestLocation();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        Wait.until(() -> !server.table(PortalGateway.STATS).isEmpty());
        return server.table(PortalGateway.STATS).get(0);
    }

    /** A location fix reports the launch (no user: sex 3, age 0); without a fix the wait times out unreported. */
    @Test
    public void theLaunchIsReportedOnceLocated() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LocationManager locations = locations();
        splash.requestLocation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("定位超时", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table(PortalGateway.STATS).isEmpty());

        JsonObject report = reported(splash, locations);
        assertEquals("1", report.get("burypointtype").getAsString());
        assertEquals("3", report.get("sex").getAsString());
        assertEquals("0", report.get("age").getAsString());
        assertEquals("a1b2c3d4e5f60718", report.get("userid").getAsString());
        assertEquals("a1b2c3d4e5f60718", report.get("ecode").getAsString());
    }

    /** A resident ID card holder logged in through the auth SDK: the launch reports their sex and age. */
    @Test
    public void aLoggedInCardHoldersSexAndAgeAreReported() {
        MineTesting.logIn(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        JsonObject report = reported(splash, locations());
        assertEquals("王五", report.get("name").getAsString());
        // 510104199203031234: born 1992-03-03, odd sequence number (male)
        assertEquals("1", report.get("sex").getAsString());
        assertEquals(String.valueOf(Period.between(LocalDate.of(1992, 3, 3), LocalDate.now()).getYears()),
                report.get("age").getAsString());
    }
}
