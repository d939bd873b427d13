package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.MineTesting.back;
import static cn.velrilor.zwxt.MineTesting.confirm;
import static cn.velrilor.zwxt.MineTesting.follow;
import static cn.velrilor.zwxt.MineTesting.shows;
import static cn.velrilor.zwxt.MineTesting.smsCheck;
import static cn.velrilor.zwxt.MineTesting.tap;
import static cn.velrilor.zwxt.MineTesting.toast;
import static cn.velrilor.zwxt.MineTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import cn.velrilor.zwxt.service.JPushService;
import cn.velrilor.zwxt.ui.about.AboutUsActivity;
import cn.velrilor.zwxt.ui.about.CancelActivity;
import cn.velrilor.zwxt.ui.about.ConcealActivity;
import cn.velrilor.zwxt.ui.info.UserInfoActivity;
import cn.velrilor.zwxt.ui.password.PatternCheckingActivity;
import cn.velrilor.zwxt.ui.password.PatternSettingActivity;
import cn.velrilor.zwxt.ui.setting.SettingActivity;
import cn.velrilor.zwxt.ui.update.UpdatePasswordActivity;
import cn.velrilor.zwxt.ui.update.VerificationPhoneActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.FileUtils;
import com.eldero.android.product.component.mine.UseGuideActivity;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import testing.Wait;

/** Settings, opened from the mine tab's header (with the push service), and the exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SettingsTest {

    private static final List<Integer> PATTERN = Arrays.asList(0, 1, 2, 4, 6);

    @BeforeClass
    public static void server() {
        AppTesting.SERVER.getClass();
    }

    @After
    public void settle() {
        Wait.settle();
        MineTesting.reseed();
    }

    private MainActivity main;

    private SettingActivity settings() {
        if (main == null) {
            main = MineTesting.mineTab();
        }
        main.findViewById(R.id.ivSetting).performClick();
        return follow(main, SettingActivity.class);
    }

    private static View switchOf(Activity screen, String row) {
        return ((View) shows(screen, row).getParent()).findViewById(R.id.switchButton);
    }

    private static void draw(Activity screen, List<Integer> cells) {
        View lock = screen.findViewById(R.id.patternLockView);
        Wait.until(() -> lock.getWidth() > 0);
        float step = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - 3 * step) / 2, top = (lock.getHeight() - 3 * step) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.size(); i++) {
            int cell = cells.get(i);
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    left + step * (cell % 3 + 0.5f), top + step * (cell / 3 + 0.5f), 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.textMsg)).getText().toString();
    }

    /** The push switch (the push SDK finds the APP's service), the cache, the rows' screens. */
    @Test
    public void rowsChangeSettingsAndOpenTheirScreens() throws Exception {
        SettingActivity settings = settings();
        switchOf(settings, "消息").performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertEquals("消息推送已关闭", toast());
        Intent push = new Intent("cn.jiguang.user.service.action").setPackage(settings.getPackageName());
        assertEquals(JPushService.class.getName(), settings.getPackageManager().resolveService(push, 0).serviceInfo.name);

        File cached = new File(FileUtils.getFileDir(), "cached.png");
        assertTrue(cached.createNewFile());
        tap(settings, "清除缓存");
        assertFalse(cached.exists());
        assertEquals("清除成功", toast());

        tap(settings, "使用指南");
        follow(settings, UseGuideActivity.class);
        tap(settings, "关于我们");
        follow(settings, AboutUsActivity.class);
        tap(settings, "用户资料");
        follow(settings, UserInfoActivity.class);
        tap(settings, "注销帐号");
        follow(settings, CancelActivity.class);
    }

    /** Log out only once confirmed; the files and the login go, and the mine tab asks to log in. */
    @Test
    public void logOutClearsFilesAndLogin() throws Exception {
        SettingActivity settings = settings();
        File kept = new File(FileUtils.getFileDir(), "kept.txt");
        assertTrue(kept.createNewFile());
        settings.findViewById(R.id.tvLoginOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(CacheUtils.isLogin());

        settings.findViewById(R.id.tvLoginOut).performClick();
        confirm();
        assertTrue(settings.isFinishing());
        assertFalse(CacheUtils.isLogin());
        assertFalse(kept.exists());
        MineTesting.resume(main);
        shows(main, "请登录");
    }

    /** The SMS re-check, then a new password that passes the rules, stored by the stand-in. */
    @Test
    public void passwordIsChangedAfterTheSmsCheck() {
        SettingActivity settings = settings();
        tap(settings, "修改密码");
        VerificationPhoneActivity check = follow(settings, VerificationPhoneActivity.class);
        smsCheck(check, "1003");
        back(settings, check);

        UpdatePasswordActivity update = follow(settings, UpdatePasswordActivity.class);
        type(update, R.id.etPwd, "short1");
        type(update, R.id.etSurePwd, "short1");
        update.findViewById(R.id.tvNext).performClick();
        assertEquals(update.getString(R.string.frame_pwd_tip), toast());
        type(update, R.id.etPwd, "NewPassw0rd");
        type(update, R.id.etSurePwd, "NewPassw0rd");
        update.findViewById(R.id.tvNext).performClick();
        Wait.until(update::isFinishing);
        assertEquals("NewPassw0rd", SERVER.table("app_users").get(0).get("pwd").getAsString());
    }

    /** The fingerprint row is there only with the hardware; a scan with a finger enrolled turns it on. */
    @Test
    public void fingerprintUnlockIsTurnedOnByAScan() {
        SettingActivity settings = settings();
        shows(settings, "手势解锁");
        assertNull(AppTesting.shownText(settings.getWindow().getDecorView(), "指纹解锁"));

        shadowOf(settings.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(settings.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        shadowOf(settings.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        settings = settings();
        switchOf(settings, "指纹解锁").performClick();
        assertEquals("请到设置中设置指纹", toast());

        fingerprints.setDefaultFingerprints(1);
        switchOf(settings, "指纹解锁").performClick();
        fingerprints.authenticationSucceeds();
        assertTrue(CacheUtils.getFinger());
        assertEquals("指纹解锁已开启", toast());
    }

    /** A pattern drawn twice is stored; drawn again it clears the lock; "forgot" clears it after the SMS re-check. */
    @Test
    public void gestureLockIsSetAndCleared() {
        SettingActivity settings = settings();
        for (int round = 0; round < 2; round++) {
            switchOf(settings, "手势解锁").performClick();
            PatternSettingActivity set = follow(settings, PatternSettingActivity.class);
            draw(set, Arrays.asList(0, 1, 2));
            assertEquals("至少连接4个点，请重新绘制", message(set));
            draw(set, PATTERN);
            draw(set, PATTERN);
            assertTrue(set.isFinishing());
            assertEquals(PATTERN.toString().replaceAll("[\\[\\] ]", ""), CacheUtils.getGesturePwd());
            back(settings, set);

            switchOf(settings, "手势解锁").performClick();
            PatternCheckingActivity checking = follow(settings, PatternCheckingActivity.class);
            draw(checking, Arrays.asList(0, 3, 6, 7));
            assertEquals("密码错误，还可以再输入4次", message(checking));
            if (round == 0) {
                draw(checking, PATTERN);
            } else {
                checking.findViewById(R.id.tvForgetGestures).performClick();
                VerificationPhoneActivity check = follow(checking, VerificationPhoneActivity.class);
                smsCheck(check, "1010");
                back(checking, check);
            }
            assertTrue(checking.isFinishing());
            assertTrue(TextUtils.isEmpty(CacheUtils.getGesturePwd()));
            back(settings, checking);
        }
    }

    /** The privacy terms keep the user until agreed (refusing explains why); agreeing is stored. */
    @Test
    public void privacyTermsAreAgreedTo() {
        ConcealActivity terms = Robolectric.buildActivity(ConcealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConcealActivity.class)).setup().get();
        terms.findViewById(R.id.tvRefuse).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDes)).getText().toString().contains("隐私政策"));
        assertTrue(terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(terms.isFinishing());

        terms.findViewById(R.id.tvAgree).performClick();
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertTrue(CacheUtils.isConcealRead());
    }
}
