package com.eldero.android.product.component.singleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.article.ArticleActivityTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** A channel that is one article shows that article's content, in the font size of the Weex storage. */
@RunWith(RobolectricTestRunner.class)
public class SingleInfoFragmentTest {

    private static StandInServer server;
    private static JsonArray seedChannels;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
        seedChannels = server.table(PortalGateway.SITES).get(0).getAsJsonArray("channels").deepCopy();
        System.setProperty("portal.host", server.baseUrl());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("portal.host");
    }

    @After
    public void restore() {
        Wait.settle();
        server.table(PortalGateway.SITES).get(0).add("channels", seedChannels.deepCopy());
    }

    /** The fourth channel made a single-article column of the resource; the main screen opened on that tab. */
    private static MainActivity singleArticleTab(String resourceid) {
        JsonObject channel = server.table(PortalGateway.SITES).get(0).getAsJsonArray("channels").get(3).getAsJsonObject();
        channel.addProperty("id", resourceid);
        channel.addProperty("commontype", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null); // the channels are in
        main.findViewById(R.id.interaction_tab_rl).performClick();
        return main;
    }

    @Test
    public void theColumnShowsItsArticle() {
        MainActivity main = singleArticleTab("r-notice");
        Wait.until(() -> main.findViewById(R.id.webview_linearlayout) != null
                && ArticleActivityTest.find(main.findViewById(R.id.webview_linearlayout), WebView.class) != null);
        WebView web = ArticleActivityTest.find(main.findViewById(R.id.webview_linearlayout), WebView.class);
        assertTrue(ArticleActivityTest.shown(web).contains("元旦期间办事大厅开放时间为上午九时至下午五时。"));
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals("javascript:doZoom('17px', '27px')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aColumnWithoutAnArticleShowsTheEmptyView() {
        MainActivity main = singleArticleTab("r-empty");
        Wait.until(() -> main.findViewById(R.id.nodata_exp) != null && main.findViewById(R.id.nodata_exp).getVisibility() == View.VISIBLE);
        assertEquals("信息不存在", ShadowToast.getTextOfLatestToast());
    }
}
