package com.eldero.android.weexlib.intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import com.eldero.android.complat.b.ComplatApplication;
import com.eldero.android.expection.LimitExpection;
import com.eldero.android.weexlib.R;
import com.eldero.android.weexlib.WeexInitializer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.PlatformServer;
import standin.StandInServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = ComplatApplication.class)
public class WXPageActivityTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    /** A page whose bundle cannot be had shows the error view under its title; refresh asks again. */
    @Test
    public void missingBundleShowsErrorViewAndRefreshRetries() {
        PlatformServer.install(server);
        WeexInitializer.initialize(RuntimeEnvironment.getApplication(), server.baseUrl() + PlatformServer.GATEWAY,
                null, "", "", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXPageActivity.open(host, server.baseUrl() + "/platform/bundle/missing.js", "办事");
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();

        assertEquals("办事", ((TextView) page.findViewById(R.id.weex_title)).getText().toString());
        View limit = page.findViewById(R.id.expection_limit);
        Wait.until(() -> limit.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.expection_refresh_tv).performClick();
        Wait.until(() -> {
            synchronized (server.calls) {
                return server.calls.stream().filter(c -> c.endsWith("/missing.js")).count() == 2;
            }
        });
    }

    /** The error view made in a themed context (as a themed inflater makes it) opens the system settings. */
    @Test
    public void errorViewInThemedContextOpensSettings() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LimitExpection limit = new LimitExpection(new ContextThemeWrapper(host, android.R.style.Theme_DeviceDefault));
        limit.findViewById(R.id.setnetworke_tv).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
    }
}
