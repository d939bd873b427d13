package com.eldero.android.product.appproject.helpguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/** The first-run guide shows three pictures; a swipe past the last one opens the main screen, on the first run only. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagerAdapterTest {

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

    /** The guide as the splash opens it (HelpGuideActivity.launch). */
    private static HelpGuideActivity guide() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        HelpGuideActivity.launch(splash);
        return Robolectric.buildActivity(HelpGuideActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Swipes through the three pictures and once more past the last. */
    private static void swipeThrough(HelpGuideActivity guide) {
        ViewPager pager = guide.findViewById(R.id.guidePages);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        Screens.swipeLeft(pager);
        Screens.swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(guide.isFinishing());
        Screens.swipeLeft(pager);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void pastTheLastPictureTheMainScreenOpensOnTheFirstRunOnly() {
        HelpGuideActivity first = guide();
        swipeThrough(first);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();

        HelpGuideActivity again = guide();
        swipeThrough(again);
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
