package com.eldero.android.product.appproject.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.AboutUsActivity;
import com.eldero.android.product.appproject.helpguide.HelpGuideActivity;
import com.eldero.android.product.component.mine.MineTesting;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;
import testing.Wait;

/** The navigation panel (no caller in the tree), in a host screen: cache size and clearing, about, guide, update. */
@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentTest {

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
    public void panelRows() throws Exception {
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        images.mkdirs();
        Files.write(new File(images, "picture.0").toPath(), new byte[1536]);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().windowFocusChanged(true).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NavigationFragment()).commitNow();
        TextView size = host.findViewById(R.id.cache_size_tv);
        Wait.until(() -> "1.50KB".equals(size.getText().toString()));

        host.findViewById(R.id.navigation_aboutus).performClick();
        assertEquals(AboutUsActivity.class.getName(), MineTesting.startedClass());
        host.findViewById(R.id.navigation_guide).performClick();
        assertEquals(HelpGuideActivity.class.getName(), MineTesting.startedClass());
        host.findViewById(R.id.navigation_updata).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        Wait.until(() -> server.calls.contains("POST /jmas-api-gateway-server/interfaces/jmportalnzjk/versionupdate.do"));
        Wait.until(() -> !waiting.isShowing());

        host.findViewById(R.id.clear_cache_rl).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog clearing = ShadowDialog.getLatestDialog();
        Wait.until(() -> !clearing.isShowing());
    }
}
