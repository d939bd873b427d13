package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import com.eldero.android.complat.utils.ClickUtils;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServer;

/** Robolectric's main looper is paused: runs it until a condition holds (a reply came back), or fails. */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        until(condition, 30_000);
    }

    public static void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            pause();
        }
    }

    /**
     * Runs the main looper until the stand-in has answered every call and nothing has come to the looper for
     * 300 ms (10 s at most). Tests whose screens still load call it last: Robolectric sets up the next test on
     * the same looper, and a reply posted late would run there before that test's Application exists.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 300 && System.currentTimeMillis() < end) {
            if (StandInServer.answering() || !main.isIdle()) {
                main.idle();
                quiet = System.currentTimeMillis();
            }
            pause();
        }
        // a new process would not have them: the receivers of the test's activities (which are never
        // destroyed) and the last accepted tap
        try {
            forget(LocalBroadcastManager.class, "mInstance", null);
            forget(ClickUtils.class, "lastClick", 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forget(Class<?> owner, String name, Object initial) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, initial);
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }
}
