package cn.velrilor.zwxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;
import cn.velrilor.zwxt.ui.home.HomeFragment;
import cn.velrilor.zwxt.update.CustomUpdateParser;
import cn.velrilor.zwxt.utils.CacheUtils;
import com.amap.api.location.AMapLocation;
import com.flyco.tablayout.CommonTabLayout;
import com.xuexiang.xupdate.entity.UpdateEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testing.Wait;
import wendu.dsbridge.DWebView;

/** The start and what MainActivity runs at start: the update check, the area. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @BeforeClass
    public static void server() {
        AppTesting.SERVER.getClass();
    }

    @Before
    public void signedOut() {
        AppTesting.signedOut();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The dialog on screen that holds the view. */
    private static Dialog shown(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    /** The five tabs are built, share data and the H5 list are fetched and cached. */
    @Test
    public void startBuildsTheTabsAndCachesShareAndH5List() {
        MainActivity activity = start();
        assertEquals(5, ((CommonTabLayout) activity.findViewById(R.id.flButtomLayout).findViewById(R.id.tabLayout)).getChildCount());
        Wait.until(() -> CacheUtils.getShareData() != null && CacheUtils.getCommBase() != null);
        assertEquals("政务服务", CacheUtils.getShareData().getTitle());
        assertEquals("web/static/react-tftb/index.html#/licenseList", CacheUtils.getCommBase().getLicenseList());
    }

    /** Recreated: the restored home tab is reused, not covered by a second one. */
    @Test
    public void recreatedStartHoldsOneHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        int homes = 0;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) {
                homes++;
            }
        }
        assertEquals(1, homes);
    }

    /** Token check: the user is fetched only with a token, and then cached. */
    @Test
    public void userIsRefreshedOnlyWithAToken() {
        start();
        Wait.until(() -> CacheUtils.getCommBase() != null);
        assertFalse(AppTesting.SERVER.calls.contains("POST " + standin.AppApi.ROOT + "users/userEdit/getUserInfo"));

        AppTesting.signIn("13800000001");
        start();
        Wait.until(() -> CacheUtils.getUser() != null);
        assertEquals("张三", CacheUtils.getUser().getRealName());
        assertTrue(CacheUtils.isLogin());
    }

    /** Denial: a plain denial is silent, "never ask again" explains where to turn it on. */
    @Test
    public void deniedPermissionsToastOnlyWhenNeverAsked() {
        MainActivity activity = start();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(16, ASKED, denied);
        assertNull(ShadowToast.getLatestToast());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        activity.onRequestPermissionsResult(16, ASKED, denied);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.textView1);
        assertEquals("您没有同意获取相关权限，请在应用管理中打开权限！", text.getText().toString());
    }

    /** With the permissions granted the update check runs and a newer version is offered. */
    @Test
    public void grantedStartOffersTheNewerVersion() {
        grant();
        start();
        Wait.until(() -> shown(R.id.tvVersion) != null);
        Dialog dialog = shown(R.id.tvVersion);
        assertEquals("3.2.0", ((TextView) dialog.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tvUpdateConstant)).getText().toString().contains("电子证照"));
    }

    /** Update parser: only code 0 with data is an update; type "1" forces it. */
    @Test
    public void updateParserReadsCodeDataAndForce() {
        CustomUpdateParser parser = new CustomUpdateParser();
        assertNull(parser.parseJson("{\"code\":0,\"msg\":\"已是最新版本\",\"data\":null}"));
        assertNull(parser.parseJson("{\"code\":1001,\"msg\":\"缺少版本号\"}"));
        UpdateEntity optional = parser.parseJson("{\"code\":0,\"data\":{\"version\":\"3.2.0\",\"updateType\":\"0\",\"download\":\"a.apk\"}}");
        assertFalse(optional.isForce());
        assertEquals("3.2.0", optional.getVersionName());
        assertTrue(parser.parseJson("{\"code\":0,\"data\":{\"version\":\"3.2.0\",\"updateType\":\"1\"}}").isForce());
    }

    private static AMapLocation fix(String province, String adCode) {
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(0);
        location.setProvince(province);
        location.setAdCode(adCode);
        return location;
    }

    /** A fix in the province asks to switch to its area; confirming saves it and its history, then tells the open pages. */
    @Test
    public void locatedAreaIsOfferedAndSavedOnConfirm() {
        grant();
        MainActivity activity = start();
        activity.switchTab(3);
        Wait.until(() -> activity.findViewById(R.id.webView) != null);
        WebView consultation = (WebView) ((DWebView) activity.findViewById(R.id.webView)).getView();
        MyApplication.locationService.onLocationChanged(fix("四川省", "510104"));
        Wait.until(() -> shown(R.id.tvDes) != null);
        Dialog dialog = shown(R.id.tvDes);
        assertEquals("是否切换到当前定位地区：锦江区", ((TextView) dialog.findViewById(R.id.tvDes)).getText().toString());
        dialog.findViewById(R.id.tvDefine).performClick();
        assertEquals("510104000000", CacheUtils.getAreaCode().getAreaCode());
        assertEquals("锦江区", CacheUtils.getAreaCodeList().get(0).getAreaName());
        assertTrue(shadowOf(consultation).getLastLoadedUrl().contains("areaCode=510104000000"));
    }

    /** Area check: a fix outside the province asks the server nothing. */
    @Test
    public void fixOutsideTheProvinceIsIgnored() {
        grant();
        start();
        MyApplication.locationService.onLocationChanged(fix("重庆市", "500103"));
        Wait.settle();
        assertFalse(AppTesting.SERVER.calls.contains("POST " + standin.AppApi.ROOT + "index/dataArea/getCurrentArea/release"));
    }
}
