package cn.velrilor.zwxt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import cn.velrilor.zwxt.ui.update.VerificationPhoneActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import standin.AppApi;
import testing.Wait;

/** The mine tab of a signed-in user, and the screens it opens, as the APP starts them. */
final class MineTesting {

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private MineTesting() {
    }

    /** MainActivity with the seeded person signed in, on the mine tab. */
    static MainActivity mineTab() {
        reseed();
        watchStarts();
        AppTesting.signedOut();
        AppTesting.signIn("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        CONTROLLERS.put(main, controller);
        Wait.until(() -> CacheUtils.getUser() != null);
        main.switchTab(4);
        shows(main, CacheUtils.getUser().getNickName());
        return main;
    }

    /** The last intent a screen started, as the system took it at that moment (through a parcel). */
    private static Intent handed;

    private static void watchStarts() {
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (intent.getComponent() == null) {
                    return null;
                }
                Parcel parcel = Parcel.obtain();
                parcel.writeParcelable(intent, 0);
                parcel.setDataPosition(0);
                handed = parcel.readParcelable(Intent.class.getClassLoader());
                parcel.recycle();
                return null;
            }
        });
    }

    /** The next intent a screen started, once it has, leaving out the system's permission requests. */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        Wait.until(() -> {
            do {
                next[0] = shadowOf(from).getNextStartedActivity();
            } while (next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
            return next[0] != null;
        });
        return next[0];
    }

    /** The screen that from started, built from the intent the system was handed, and resumed. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent started = started(from);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(started.getComponent(), handed.getComponent());
        ActivityController<T> built = Robolectric.buildActivity(screen, handed).setup();
        CONTROLLERS.put(built.get(), built);
        return built.get();
    }

    /** The screen comes back to the front (after one it started has finished). */
    static void resume(Activity screen) {
        CONTROLLERS.get(screen).pause().stop().restart().start().resume();
    }

    /** The stand-in's store back to its seed, as the tests here change it. */
    static void reseed() {
        AppTesting.SERVER.tables.clear();
        AppTesting.SERVER.smsOutbox.clear();
        AppApi.install(AppTesting.SERVER);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code on the re-check screen, sends a wrong one, then the one the stand-in sent. */
    static void smsCheck(VerificationPhoneActivity check, String type) {
        int sent = AppTesting.SERVER.smsOutbox.size();
        check.findViewById(R.id.tvCode).performClick();
        Wait.until(() -> AppTesting.SERVER.smsOutbox.size() > sent);
        String[] sms = AppTesting.SERVER.smsOutbox.get(sent);
        assertEquals("13800000001 " + type, sms[0] + " " + sms[2]);
        type(check, R.id.etCode, sms[1].equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.tvNext).performClick();
        Wait.until(() -> "验证码错误".equals(toast()));
        type(check, R.id.etCode, sms[1]);
        check.findViewById(R.id.tvNext).performClick();
        Wait.until(check::isFinishing);
    }

    /** Hands the finished screen's result to the screen that started it for one. */
    static void back(Activity from, Activity finished) {
        shadowOf(from).receiveResult(new Intent(from, finished.getClass()), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The shown view whose text is the given one, after the screen has loaded it. */
    static TextView shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static TextView shows(View root, String text) {
        try {
            until(() -> onScreen(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + testing.Screens.texts(root), e);
        }
        return onScreen(root, text);
    }

    /** Waits with the clock running (animations, page scrolls) until the condition holds. */
    static void until(BooleanSupplier condition) {
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The view showing the text within the screen's bounds (not on a page scrolled away), or null. */
    static TextView onScreen(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText()) && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** The list row that holds a view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the list row (or the clickable view) that shows the text. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View view = shows(root, text);
        while (!(view.getParent() instanceof RecyclerView) && view.getParent() instanceof View && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the entry of the last dialog (an action sheet) that shows the text. */
    static void choose(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The text of the last toast (the APP's own toast view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textView1)).getText().toString();
    }

    /** Confirms the last dialog (its tvDefine button). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvDefine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
