package com.eldero.android.product.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** The top bar of the service channel (a column grid): search, messages and the scanner (camera permission). */
@RunWith(RobolectricTestRunner.class)
public class HomeToolBarTest {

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

    @Test
    public void theTopBarOpensSearchMessagesAndTheScanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null); // the channels are in
        main.findViewById(R.id.matter_tab_rl).performClick();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("3") != null
                && main.getSupportFragmentManager().findFragmentByTag("3").getView() != null);
        View bar = main.getSupportFragmentManager().findFragmentByTag("3").getView();

        bar.findViewById(R.id.home_search_iv).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getDataString(), search.getDataString().contains("searchBar.js?linkType=weex&searchText="));
        bar.findViewById(R.id.home_message_iv).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        bar.findViewById(R.id.home_scan_iv).performClick();
        testing.Screens.refusePermissions(main, Manifest.permission.CAMERA);
        assertEquals("您已拒绝权限，无法使用二维码组件", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bar.findViewById(R.id.home_scan_iv).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(1, scanner.requestCode);
    }
}
