package com.eldero.android.product.component.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import com.eldero.android.product.R;
import com.eldero.android.product.common.CoordinateConverter;
import com.eldero.android.product.component.article.ArticleActivityTest;
import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.component.traffic.lbsStreet.LBSStreetActivity;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;
import java.time.Duration;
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

/** A place from the home page as a driving route from here, and a street as its panorama. */
@RunWith(RobolectricTestRunner.class)
public class LBSMapActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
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

    private static LocationManager locations() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return locations;
    }

    /** The fix, converted, is the route's origin; the place is its destination; the buttons move through the page. */
    @Test
    public void theRouteStartsAtTheFix() {
        Intent intent = ArticleActivityTest.fromHome("市民中心办事指引");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = locations();
        LBSMapActivity map = Robolectric.buildActivity(LBSMapActivity.class, intent).setup().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.04);
        fix.setLongitude(118.78);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        WebView web = map.findViewById(R.id.webview);
        Wait.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("direction"));
        CoordinateConverter.LatLng origin = CoordinateConverter.transform(32.04, 118.78);
        String route = shadowOf(web).getLastLoadedUrl();
        assertTrue(route, route.startsWith("https://api.map.baidu.com/direction?origin=latlng:" + origin.getLat() + "," + origin.getLng()));
        assertTrue(route, route.contains("&destination=latlng:32.060255,118.796877|name:市民中心&mode=driving"));

        map.findViewById(R.id.webview_refresh_btn).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** Without the location permission nothing is located; without a fix in time no route is drawn. */
    @Test
    public void noPermissionOrNoFixGivesNoRoute() {
        Intent intent = ArticleActivityTest.fromHome("市民中心办事指引");
        LBSMapActivity refused = Robolectric.buildActivity(LBSMapActivity.class, intent).setup().get();
        testing.Screens.refusePermissions(refused, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("定位权限申请失败", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locations();
        LBSMapActivity map = Robolectric.buildActivity(LBSMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("对不起，系统不能获取到您所在位置的经纬度。", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The street's Baidu coordinates are shown converted to the panorama's (GCJ-02). */
    @Test
    public void theStreetViewShowsTheConvertedPosition() {
        LBSStreetActivity street = Robolectric.buildActivity(LBSStreetActivity.class,
                ArticleActivityTest.fromHome("老城南街景")).setup().get();
        StreetViewPanoramaView panorama = street.findViewById(R.id.street_view);
        List<String> shown = Screens.texts(panorama);
        String[] position = shown.get(0).split(",");
        assertEquals(32.012365, Double.parseDouble(position[0]), 1e-5);
        assertEquals(118.783521, Double.parseDouble(position[1]), 1e-5);
        assertTrue(Screens.texts(street.getWindow().getDecorView()).contains("街景"));
    }
}
