package com.eldero.android.product;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.eldero.android.product.component.splash.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("PORTAL splash: " + (texts.isEmpty() ? "(no text: the default splash picture)" : String.join(" | ", texts)));
        System.out.println("PORTAL toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("PORTAL splash finishing: " + activity.isFinishing());

        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/portal.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PORTAL screen drawn: " + png.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
