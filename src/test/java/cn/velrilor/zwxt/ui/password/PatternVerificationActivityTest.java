package cn.velrilor.zwxt.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.UserInfoBean;
import cn.velrilor.zwxt.entity.ButtomSheetEntity;
import cn.velrilor.zwxt.ui.about.CancelResultActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Back after 30 s away with a gesture lock set, the unlock screen asks for the pattern. */
@RunWith(RobolectricTestRunner.class)
public class PatternVerificationActivityTest {

    private static final List<Integer> PATTERN = Arrays.asList(0, 1, 2, 4, 6);

    @Before
    public void signedInWithAGesture() {
        CacheUtils.clear();
        CacheUtils.saveUser(new Gson().fromJson("{\"userType\":0,\"phoneNumber\":\"13800000001\","
                + "\"hidePhoneNumber\":\"138****0001\"}", UserInfoBean.class));
        PatternHelper setting = new PatternHelper();
        setting.validateForSetting(PATTERN);
        setting.validateForSetting(PATTERN);
    }

    /** The app leaves the foreground from a screen, and comes back the given time later. */
    private static Intent awayAndBack(long millisAway) {
        ActivityController<CancelResultActivity> screen = Robolectric.buildActivity(CancelResultActivity.class).setup();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        screen.pause().stop();
        CacheUtils.saveBackgroundTime(CacheUtils.getBackgroundTime() - millisAway);
        screen.restart().start().resume();
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    private static void draw(View lock, List<Integer> cells) {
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

    @Test
    public void theStoredPatternUnlocksAfterThirtySecondsAway() {
        assertNull(awayAndBack(20_000));

        Intent unlock = awayAndBack(31_000);
        assertEquals(PatternVerificationActivity.class.getName(), unlock.getComponent().getClassName());

        ActivityController<PatternVerificationActivity> controller =
                Robolectric.buildActivity(PatternVerificationActivity.class, unlock).setup().visible();
        PatternVerificationActivity activity = controller.get();
        View lock = activity.findViewById(R.id.patternLockView);

        draw(lock, Arrays.asList(0, 1, 2, 5, 8));
        assertTrue(!activity.isFinishing());

        draw(lock, PATTERN);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0L, (long) CacheUtils.getBackgroundTime());
    }

    /** with fingerprint unlock left off, the switch sheet offers the account login only. */
    @Test
    public void theSwitchSheetOffersNoFingerprintWhileItIsOff() {
        PatternVerificationActivity activity = Robolectric.buildActivity(PatternVerificationActivity.class).setup().get();
        activity.findViewById(R.id.tvSwitchLogon).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        List<String> offered = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            offered.add(((ButtomSheetEntity) row).getTitle());
        }
        assertEquals(Collections.singletonList("帐号密码登录"), offered);
    }
}
