package cn.velrilor.zwxt;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import cn.velrilor.zwxt.ui.home.HomeFragment;
import java.io.File;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.AppApi;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/**
 * The APP's start (README: mvn -B -ntp test -Pstart-app): the server stand-in, the APP pointed at it
 * (system property zwxt.api.url), MyApplication and MainActivity as the manifest declares them; prints
 * the texts of the first screen and draws it into target/screens/app.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void server() {
        StandInServer server = StandInServer.start();
        AppApi.install(server);
        System.setProperty("zwxt.api.url", server.baseUrl() + AppApi.ROOT);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab loads when the AMap weather answer comes (it can't be had here) or on a pull
        // to refresh: the start pulls, as a user would.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).loadData();
            }
        }
        View home = activity.findViewById(R.id.recyclerViewListTab);
        Wait.until(() -> home.isShown() && ((ViewGroup) home).getChildCount() > 0);
        View decor = activity.getWindow().getDecorView();
        List<String> texts = Screens.texts(decor);
        System.out.println("APP first screen: " + String.join(" | ", texts));

        File png = Screens.draw(decor, "app");
        System.out.println("APP screen drawn: " + png.getAbsolutePath());
    }
}
