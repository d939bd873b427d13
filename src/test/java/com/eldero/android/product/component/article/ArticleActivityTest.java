package com.eldero.android.product.component.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.home.HomeFragmentTest;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.weexlib.intent.WXPageActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** An article and an H5 article, opened from the home page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
        AuthSdkApi.install(server);
        System.setProperty("portal.host", server.baseUrl());
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("portal.host");
    }

    @Before
    public void signedOut() {
        SccaAuthSdkUtils.clearLoginInfo(RuntimeEnvironment.getApplication());
    }

    @After
    public void settle() {
        Wait.settle();
        signedOut();
    }

    /** The screen that a tap on the home page's row with this title starts. */
    public static Intent fromHome(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return HomeFragmentTest.open(main, HomeFragmentTest.homePage(main), title);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs a reader in through the auth SDK's password screen; the PORTAL keeps them as its current user. */
    public static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(cn.com.torromex.sccaauthsdk.R.id.userName)).setText("13900000001");
        ((EditText) login.findViewById(cn.com.torromex.sccaauthsdk.R.id.password)).setText("Passw0rd");
        login.findViewById(cn.com.torromex.sccaauthsdk.R.id.personAccountLoginBtn).performClick();
        Wait.until(() -> new UserModel().getCurrentUser() != null);
    }

    /** The drawable resource a view shows. */
    public static int drawn(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** A tap a second after the last one (the reader drops taps closer than that). */
    public static void tap(android.app.Activity article, int id) {
        long later = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > later);
        article.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String shown(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The content as a page, its font and colour panels (stored), a tapped picture, and a double tap dropped. */
    @Test
    public void theArticleShowsWithTheChosenFontAndColours() {
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, fromHome("全市营商环境持续优化")).setup().get();
        WebView web = find(article.findViewById(R.id.webview_linearlayout), WebView.class);
        Wait.until(() -> shown(web).contains("新设企业登记实现一日办结。"));
        assertTrue(shown(web).contains(">全市营商环境持续优化</div>"));

        tap(article, R.id.font_set);
        article.findViewById(R.id.view).performClick();
        assertEquals(View.VISIBLE, article.findViewById(R.id.ll_text_size).getVisibility());
        tap(article, R.id.size04);
        assertEquals(3, SpUtils.getInstance().getInt("font_pos", 1));
        assertEquals("javascript:doZoom('22px', '34px')", shadowOf(web).getLastLoadedUrl());
        tap(article, R.id.bg_btn);
        tap(article, R.id.color03);
        assertEquals(3, SpUtils.getInstance().getInt("color_pos", 5));
        assertEquals("javascript:doColor('#000000', '#ffff00')", shadowOf(web).getLastLoadedUrl());

        String a = server.baseUrl() + "/portal/img/a.png";
        String b = server.baseUrl() + "/portal/img/b.png";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "js://webview?arg1=" + a + ";" + b + ";&arg2=" + b + "&arg3=w1;全市营商环境持续优化");
        Intent photos = shadowOf(article).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getBundleExtra("PIC").getInt("CUR_POSITION"));
    }

    /** A link that no installed app opens leaves the article open. */
    @Test
    public void aLinkNoAppOpensLeavesTheArticleOpen() {
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, fromHome("全市营商环境持续优化")).setup().get();
        WebView web = find(article.findViewById(R.id.webview_linearlayout), WebView.class);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/officialaccounts"));
        assertFalse(article.isFinishing());
    }

    /** Read aloud from the voice button: begins, pauses, resumes and completes. */
    @Test
    public void theVoiceButtonReadsTheArticleAloud() {
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, fromHome("全市营商环境持续优化")).setup().get();
        WebView web = find(article.findViewById(R.id.webview_linearlayout), WebView.class);
        Wait.until(() -> shown(web).contains("新设企业登记实现一日办结。"));
        tap(article, R.id.voice_btn);
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(article, R.id.voice_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        // resumed where it paused: the last of its 13 characters take well under the whole text's 2.6 s
        tap(article, R.id.voice_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());
    }

    /** Without a login, the favourite button opens the login page instead. */
    @Test
    public void favouringNeedsALogin() {
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, fromHome("全市营商环境持续优化")).setup().get();
        tap(article, R.id.content_collect);
        Intent login = shadowOf(article).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getDataString(), login.getDataString().contains("thirdlogin=true"));
    }

    /** Logged in, the favourite is kept for the reader and dropped again; closing the article earns its reading credit. */
    @Test
    public void aLoggedInReaderFavoursTheArticleAndEarnsCreditsOnClose() {
        logIn();
        ActivityController<ArticleActivity> opened = Robolectric.buildActivity(ArticleActivity.class, fromHome("全市营商环境持续优化")).setup();
        ArticleActivity article = opened.get();
        WebView web = find(article.findViewById(R.id.webview_linearlayout), WebView.class);
        Wait.until(() -> shown(web).contains("新设企业登记实现一日办结。"));
        ImageView collect = article.findViewById(R.id.content_collect);
        tap(article, R.id.content_collect);
        Wait.until(() -> drawn(collect.getDrawable()) == R.drawable.article_collectbtn_press);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", server.table("portal.collects").get(0).get("userId").getAsString());
        assertEquals("w1", server.table("portal.collects").get(0).get("collectId").getAsString());
        tap(article, R.id.content_collect);
        Wait.until(() -> drawn(collect.getDrawable()) == R.drawable.article_collectbtn);
        assertTrue(server.table("portal.collects").isEmpty());

        opened.pause().stop().destroy();
        Wait.until(() -> !server.table("portal.credits").isEmpty());
        assertEquals("w1", server.table("portal.credits").get(0).get("textid").getAsString());
        Wait.until(() -> "阅读资讯，积分+1，共1分".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An H5 article opens its page, without the favourite button. */
    @Test
    public void anH5ArticleOpensItsPage() {
        ArticleWebviewActivity page = Robolectric.buildActivity(ArticleWebviewActivity.class, fromHome("公积金提取再提速")).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.top_collect_iv).getVisibility());
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        Wait.until(() -> (server.baseUrl() + "/portal/h5/w3.html").equals(shadowOf(web).getLastLoadedUrl()));
    }
}
