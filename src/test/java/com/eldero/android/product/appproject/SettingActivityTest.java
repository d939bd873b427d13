package com.eldero.android.product.appproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.eldero.android.product.R;
import com.eldero.android.product.component.mine.MineTesting;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/** PORTAL-41..43: the settings screen, opened from the mine tab's settings icon. */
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
    }

    @Test
    public void explore() {
        MineTesting.logIn(false);
        MainActivity main = MineTesting.openMine();
        Wait.until(() -> main.findViewById(R.id.mine_setting_iv) != null);
        main.findViewById(R.id.mine_setting_iv).performClick();
        Intent intent = MineTesting.started();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        long t = System.currentTimeMillis() + 3000;
        Wait.until(() -> System.currentTimeMillis() > t);
        System.out.println("TEXTS " + Screens.texts(settings.getWindow().getDecorView()));
        settings.findViewById(R.id.fontsize_l1).performClick();
        System.out.println("DLG " + ShadowDialog.getLatestDialog());
        System.out.println("DLGT " + Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
