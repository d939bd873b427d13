package com.eldero.android.product.component;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.google.gson.JsonObject;
import org.robolectric.Robolectric;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** The PORTAL's pages as its channels reach them, against the gateway stand-in: what they show, taps on it. */
public final class PortalPages {

    private PortalPages() {
    }

    /**
     * Starts the stand-in for a test class. The platform's HTTP client keeps the gateway it first saw for the
     * process (RetrofitClient): it is dropped, as a new process would start without it.
     */
    public static StandInServer start() {
        try {
            java.lang.reflect.Field client = com.eldero.android.complat.http.client.RetrofitClient.class.getDeclaredField("instance");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StandInServer server = StandInServer.start();
        PortalGateway.install(server);
        System.setProperty("portal.host", server.baseUrl());
        return server;
    }

    public static void stop(StandInServer server) {
        server.stop();
        System.clearProperty("portal.host");
    }

    /** The first row of a stand-in table whose key holds value (tests change the gateway's data through it). */
    public static JsonObject row(StandInServer server, String table, String key, String value) {
        synchronized (server.table(table)) {
            for (JsonObject row : server.table(table)) {
                if (row.has(key) && value.equals(row.get(key).getAsString())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + key + "=" + value);
    }

    /** MainActivity with the gateway's channels, the given channel tab (its layout id) tapped. */
    public static MainActivity openChannel(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> "资讯".contentEquals(((TextView) main.findViewById(R.id.service_tab_tv)).getText()));
        main.findViewById(tab).performClick();
        return main;
    }

    /** The shown text view that reads text, or null. */
    public static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView waitFor(View root, String text) {
        try {
            Wait.until(() -> find(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + testing.Screens.texts(root));
        }
        return find(root, text);
    }

    /** Taps the row or control that shows text: the nearest view with a click listener, or the list row. */
    public static void tap(View root, String text) {
        View view = waitFor(root, text);
        while (view != null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        throw new AssertionError("nothing to tap at " + text);
    }

    /** The screen that from started last, created as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The class of the screen started last (not created). */
    public static String started(Activity from) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** A fragment that no code in the tree shows, in the program's fragment host. */
    public static WrapFragmentActivity host(Fragment fragment) {
        WrapFragmentActivity host = Robolectric.buildActivity(WrapFragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commitNow();
        return host;
    }

    /** A finger pulling a refresh layout by dy (down > 0 refreshes, up < 0 loads more). */
    public static void pull(View layout, float dy) {
        float x = layout.getWidth() / 2f;
        float y = dy > 0 ? 10 : layout.getHeight() - 10;
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent[] events = {MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0),
                MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0),
                MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y + dy, 0)};
        for (MotionEvent event : events) {
            layout.dispatchTouchEvent(event);
        }
    }

    /** Waits out the screens' guard against repeated taps (ClickUtils, up to 500 ms). */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        Wait.until(() -> System.currentTimeMillis() > end);
    }
}
