package com.eldero.android.product.component.favorite;

import static com.eldero.android.product.component.PortalPages.next;
import static com.eldero.android.product.component.PortalPages.started;
import static com.eldero.android.product.component.PortalPages.tap;
import static com.eldero.android.product.component.PortalPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.PortalPages;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.favorite.activity.FavoriteActivity;
import com.eldero.android.product.component.favorite.activity.FavoriteAppActivity;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.mine.MineTesting;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.AuthSdkApi;
import standin.PlatformServer;
import standin.StandInServer;
import testing.Wait;

/** My favourite articles and apps, and a light app's favourite mark, for the user the auth SDK logged in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static final String USER = "13900000001";
    private static StandInServer server;
    private MainActivity main;

    @BeforeClass
    public static void start() {
        server = PortalPages.start();
        PlatformServer.install(server);
        AuthSdkApi.install(server);
    }

    @AfterClass
    public static void stop() {
        PortalPages.stop(server);
    }

    @Before
    public void open() {
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        SccaAuthSdkUtils.clearLoginInfo(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void settle() {
        Wait.settle();
        server.table("portal.collects").clear();
    }

    /** Logs the user in through the auth SDK's password screen; the PORTAL keeps them as its current user. */
    private static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(cn.com.torromex.sccaauthsdk.R.id.userName)).setText(USER);
        ((EditText) login.findViewById(cn.com.torromex.sccaauthsdk.R.id.password)).setText("Passw0rd");
        login.findViewById(cn.com.torromex.sccaauthsdk.R.id.personAccountLoginBtn).performClick();
        Wait.until(() -> new UserModel().getCurrentUser() != null);
    }

    private static long calls(String suffix) {
        synchronized (server.calls) {
            return server.calls.stream().filter(c -> c.endsWith(suffix)).count();
        }
    }

    private AppWebviewActivity openApp(String collected) {
        AppWebviewActivity.start(main, server.baseUrl() + "/portal/h5/a1.html", "社保查询", "", "", "a1", "社保查询", collected);
        return next(main, AppWebviewActivity.class);
    }

    /** Not logged in, the favourite mark asks for the login page. */
    @Test
    public void aLightAppsFavouriteMarkNeedsALogin() {
        AppWebviewActivity app = openApp("false");
        app.findViewById(R.id.top_collect_iv).performClick();
        assertEquals(WXPageActivity.class.getName(), started(app));
    }

    /**
     * A light app kept as favourite shows on the mine tab, whose more lists my apps; it opens
     * from there marked, and unmarked leaves it.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aFavouriteAppIsListedAndCanBeDropped() {
        logIn();
        AppWebviewActivity app = openApp("false");
        View mark = app.findViewById(R.id.top_collect_iv);
        Wait.settle();
        assertFalse(mark.isSelected());
        mark.performClick();
        Wait.until(mark::isSelected);
        JsonObject stored = PortalPages.row(server, "portal.collects", "collectId", "a1");
        assertEquals(USER, stored.get("userId").getAsString());
        assertEquals("1", stored.get("type").getAsString());

        MainActivity tab = MineTesting.openMine();
        View page = tab.findViewById(R.id.mine_rv);
        waitFor(page, "社保查询");
        tap(page, "更多");
        FavoriteAppActivity apps = next(tab, FavoriteAppActivity.class);
        Wait.settle();
        long asked = calls("/inquireCollect.do");
        for (int pulls = 1; pulls <= 2; pulls++) {
            long expected = asked + pulls;
            PortalPages.pull(apps.findViewById(R.id.favorite_refresh_layout), 400);
            Wait.until(() -> calls("/inquireCollect.do") == expected);
            Wait.settle();
        }
        tap(apps.findViewById(R.id.favorite_rv), "社保查询");
        AppWebviewActivity again = next(apps, AppWebviewActivity.class);
        View marked = again.findViewById(R.id.top_collect_iv);
        assertTrue(marked.isSelected());
        marked.performClick();
        Wait.until(() -> !marked.isSelected());
        assertTrue(server.table("portal.collects").isEmpty());
        Wait.until(() -> PortalPages.find(apps.findViewById(R.id.favorite_rv), "社保查询") == null);
    }

    /** My favourite articles; an article opens; none: the no-favourites view. */
    @Test
    public void favouriteArticlesAreListedForTheUser() {
        logIn();
        FavoriteActivity none = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView empty = none.findViewById(R.id.infolist);
        Wait.until(() -> empty.getEmptyView() != null && empty.getEmptyView().getVisibility() == View.VISIBLE);

        JsonObject favourite = new JsonObject();
        favourite.addProperty("userId", USER);
        favourite.addProperty("collectId", "w2");
        favourite.addProperty("type", "2");
        server.table("portal.collects").add(favourite);
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.infolist);
        tap(list, "医保异地结算范围扩大");
        assertEquals(ArticleActivity.class.getName(), started(favourites));
    }
}
