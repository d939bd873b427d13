package com.eldero.android.product.appproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.com.torromex.sccaauthsdk.activity.AccountLogoutTipsActivity;
import cn.com.torromex.sccaauthsdk.activity.PhoneValidateActivity;
import cn.com.torromex.sccaauthsdk.activity.UseragreementActivity;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.mine.MineTesting;
import com.eldero.android.product.component.mine.UseGuideActivity;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.product.gesturelock.GestureLockActivity;
import com.eldero.android.product.login.LoginHelper;
import com.taobao.weex.WXSDKEngine;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/** The settings screen, opened from the mine tab's settings icon once the SDK logged in. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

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
        WXSDKEngine.getIWXStorageAdapter().removeItem("font-delta", null); // the engine's storage outlives a test
    }

    /** The settings screen, from the mine tab's settings icon once the person (or the manager) logged in. */
    public static SettingActivity open(boolean manager) {
        MineTesting.logIn(manager);
        MainActivity main = MineTesting.openMine();
        Wait.until(() -> main.findViewById(R.id.mine_setting_iv) != null);
        main.findViewById(R.id.mine_setting_iv).performClick();
        return Robolectric.buildActivity(SettingActivity.class, MineTesting.started()).setup().get();
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** And 40: font size into Weex storage, the image cache cleared after a confirm, the pages the rows open. */
    @Test
    public void rowsOfTheSettings() throws Exception {
        // pictures the device has cached
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        images.mkdirs();
        Files.write(new File(images, "picture.0").toPath(), new byte[2048]);
        SettingActivity settings = open(false);
        assertEquals("当前版本v4.0.4", text(settings, R.id.check_version_tv));
        settings.findViewById(R.id.fontsize_l1).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 3, 3);
        assertEquals("大号", text(settings, R.id.zhong));
        AtomicReference<Object> stored = new AtomicReference<>();
        WXSDKEngine.getIWXStorageAdapter().getItem("font-delta", map -> stored.set(map.get("data")));
        Wait.until(() -> stored.get() != null);
        assertEquals("3", stored.get());

        Wait.until(() -> text(settings, R.id.cache_size_tv).endsWith("KB"));
        settings.findViewById(R.id.clear_cache_l1).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(confirm).contains("是否需要清空所有缓存"));
        MineTesting.tap(confirm, "清空");
        Wait.until(() -> "暂无缓存需要清除".equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.normal_question_ll).performClick();
        Intent faq = MineTesting.started();
        assertEquals(WebviewActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(faq.getStringExtra("URL").endsWith("/html5/cjwt/index.html"));
        settings.findViewById(R.id.ahoutus_l1).performClick();
        assertEquals(AboutUsActivity.class.getName(), MineTesting.startedClass());
        settings.findViewById(R.id.guide_l1).performClick();
        UseGuideActivity guide = Robolectric.buildActivity(UseGuideActivity.class, MineTesting.started()).setup().get();
        assertTrue(Screens.texts(guide.getWindow().getDecorView()).toString().contains("底部切换频道"));
    }

    /** Fingerprint unlock only with the permission, the hardware, a finger and a secure lock; gesture unlock set on its screen. */
    @Test
    public void fingerprintAndGestureLocks() {
        SettingActivity settings = open(false);
        settings.findViewById(R.id.ll_fingerprint_unlock).performClick();
        assertEquals("请开启指纹识别权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(settings.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        settings.findViewById(R.id.ll_fingerprint_unlock).performClick();
        assertEquals("您的手机不支持指纹识别功能", ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtils.getInstance().getBoolean("isOpenFingerprint", false));
        ShadowFingerprintManager fingerprints = Shadow.extract(settings.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(settings.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        settings.findViewById(R.id.ll_fingerprint_unlock).performClick();
        assertTrue(SpUtils.getInstance().getBoolean("isOpenFingerprint", false));
        settings.findViewById(R.id.ll_fingerprint_unlock).performClick();
        assertFalse(SpUtils.getInstance().getBoolean("isOpenFingerprint", false));

        settings.findViewById(R.id.ll_gesture_unlocking).performClick();
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class, MineTesting.started()).setup().get();
        View pad = lock.findViewById(R.id.gesture_lock_view);
        draw(pad, 1, 2, 3);
        assertEquals("至少连接4个点，请重新绘制", ((TextView) lock.findViewById(R.id.gesture_tip_tv)).getText().toString());
        draw(pad, 1, 2, 3, 6);
        draw(pad, 1, 2, 3, 6);
        assertTrue(lock.isFinishing());
        assertTrue(SpUtils.getInstance().getBoolean("isOpenGesture", false));
        assertFalse(SpUtils.getInstance().getString("gesture_password", "").isEmpty());
        settings.findViewById(R.id.ll_gesture_unlocking).performClick();
        assertFalse(SpUtils.getInstance().getBoolean("isOpenGesture", true));
        assertEquals("", SpUtils.getInstance().getString("gesture_password", "x"));
    }

    /** Draws through the nodes (1..9 by rows) of the nine-dot pad. */
    private static void draw(View pad, int... nodes) {
        pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 900, 900);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = ((nodes[i] - 1) % 3 + 0.5f) * 300;
            float y = ((nodes[i] - 1) / 3 + 0.5f) * 300;
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A person's account rows open the SDK's personal flows; the logout button clears the login and tells the PORTAL. */
    @Test
    public void accountRowsAndLogout() {
        SettingActivity settings = open(false);
        settings.findViewById(R.id.change_phone_number).performClick();
        Intent phone = MineTesting.started();
        assertEquals(UseragreementActivity.class.getName(), phone.getComponent().getClassName());
        assertTrue(phone.getStringExtra("url").contains("changePersonPhone"));
        settings.findViewById(R.id.change_pwd_ll).performClick();
        assertEquals(PhoneValidateActivity.class.getName(), MineTesting.startedClass());
        settings.findViewById(R.id.loginout_l1).performClick();
        assertEquals(AccountLogoutTipsActivity.class.getName(), MineTesting.startedClass());

        settings.findViewById(R.id.tv_mine_loginout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertFalse(LoginHelper.isLoggedIn(settings));
        assertNull(new UserModel().getCurrentUser());
        Wait.until(() -> !server.table("portal.activations").isEmpty());
    }

    /** A manager's rows open the SDK's organisation flows. */
    @Test
    public void aManagersRowsOpenTheOrganisationFlows() {
        SettingActivity settings = open(true);
        settings.findViewById(R.id.change_phone_number).performClick();
        assertTrue(MineTesting.started().getStringExtra("url").contains("Org"));
        settings.findViewById(R.id.change_pwd_ll).performClick();
        assertTrue(MineTesting.started().getStringExtra("url").contains("changeManagerPass"));
    }
}
