package com.eldero.android.product;

import android.view.View;
import com.eldero.android.product.component.splash.SplashActivity;
import java.io.File;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Screens;

/**
 * The PORTAL's start (README: mvn -B -ntp test -Pstart-portal): the gateway stand-in, the PORTAL pointed
 * at it (system property portal.host), JmportalApplication and SplashActivity as the manifest declares
 * them; prints what the splash shows, its signature refusal included, and draws it into
 * target/screens/portal.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortalStart {

    @BeforeClass
    public static void server() {
        StandInServer server = StandInServer.start();
        PortalGateway.install(server);
        System.setProperty("portal.host", server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        List<String> texts = Screens.texts(decor);
        System.out.println("PORTAL splash: " + (texts.isEmpty() ? "(no text: the default splash picture)" : String.join(" | ", texts)));
        System.out.println("PORTAL toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("PORTAL splash finishing: " + activity.isFinishing());

        File png = Screens.draw(decor, "portal");
        System.out.println("PORTAL screen drawn: " + png.getAbsolutePath());
    }
}
