package com.eldero.android.product.component.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.article.ArticleWebviewActivity;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.component.traffic.lbsStreet.LBSStreetActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.google.gson.JsonObject;
import com.taobao.weex.WXSDKEngine;
import java.util.ArrayList;
import java.util.List;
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

/** The home channel's page on the main screen, and the screen each kind of item opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static StandInServer server;
    private static final List<JsonObject> SEED = new ArrayList<>();

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
        for (JsonObject info : server.table(PortalGateway.INFOS)) {
            SEED.add(info.deepCopy());
        }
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
        server.table(PortalGateway.INFOS).clear();
        for (JsonObject info : SEED) {
            server.table(PortalGateway.INFOS).add(info.deepCopy());
        }
    }

    /** The home channel's page on a new main screen, once its sections show. */
    public static RecyclerView homePage(MainActivity main) {
        Wait.until(() -> main.findViewById(R.id.home_rv) != null && Screens.texts(main.findViewById(R.id.home_rv)).contains("政务要闻"));
        return main.findViewById(R.id.home_rv);
    }

    /** Scrolls the page to the row that shows the text, taps it and returns the screen it starts. */
    public static Intent open(MainActivity main, RecyclerView page, String text) {
        tap(page, text);
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void tap(RecyclerView page, String text) {
        for (int position = 0; position < page.getAdapter().getItemCount(); position++) {
            page.scrollToPosition(position);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int i = 0; i < page.getChildCount(); i++) {
                View row = page.getChildAt(i);
                if (Screens.texts(row).contains(text)) {
                    row.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void pullToRefresh(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static JsonObject info(String titleid) {
        for (JsonObject info : server.table(PortalGateway.INFOS)) {
            if (titleid.equals(info.get("titleid").getAsString())) {
                return info;
            }
        }
        throw new AssertionError(titleid);
    }

    /** Banner, notice bar, news, light apps and a second news section; a pull refetches; taps open the column and the app. */
    @Test
    public void theHomePageShowsItsSectionsAndRefreshes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView page = homePage(main);
        List<String> shown = Screens.texts(page);
        assertTrue(shown.toString(), shown.contains("政务服务网上线新版本") && shown.contains("关于元旦假期办事大厅开放时间的通知")
                && shown.contains("全市营商环境持续优化"));
        assertEquals(5, DaoManager.getInstance().infoDao().queryBuilder()
                .where(InfoBeanDao.Properties.ResourceId.eq("r-life"), InfoBeanDao.Properties.Mark.eq("c")).list().size());

        info("w1").addProperty("titletext", "营商环境再升级");
        pullToRefresh(main.findViewById(R.id.home_refresh_layout));
        Wait.until(() -> Screens.texts(page).contains("营商环境再升级"));

        Intent column = open(main, page, "社保卡集中换发公告");
        assertEquals(WrapFragmentActivity.class.getName(), column.getComponent().getClassName());
        ResourceBean notices = column.getBundleExtra("BUNDLE_COLUMN").getParcelable("COLUMN_ENTITY");
        assertEquals("r-notice", notices.getResourceId());
        Intent app = open(main, page, "公积金");
        assertEquals(WebviewCountActivity.class.getName(), app.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/portal/h5/a2.html", app.getStringExtra("URL"));
    }

    /** With no sections in the reply, the page keeps the ones cached from the last reply. */
    @Test
    public void anEmptyReplyKeepsTheCachedPage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> DaoManager.getInstance().infoDao().queryBuilder()
                .where(InfoBeanDao.Properties.ResourceId.eq("r-life")).count() == 5);
        String flag = SpUtils.getInstance().getString("comppage", "");
        List<JsonObject> resources = new ArrayList<>(server.table(PortalGateway.RESOURCES));
        server.table(PortalGateway.RESOURCES).clear();
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView page = homePage(again);
            Wait.until(() -> !flag.equals(SpUtils.getInstance().getString("comppage", "")));
            assertTrue(Screens.texts(page).contains("全市营商环境持续优化"));
        } finally {
            server.table(PortalGateway.RESOURCES).addAll(resources);
        }
    }

    /** Each kind of info opens its own screen; a place without "lat,lng" opens none. */
    @Test
    public void eachKindOfInfoOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView page = homePage(main);
        assertEquals(ArticleActivity.class.getName(), open(main, page, "全市营商环境持续优化").getComponent().getClassName());
        Intent h5 = open(main, page, "公积金提取再提速");
        assertEquals(ArticleWebviewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/portal/h5/w3.html", h5.getStringExtra("URL"));
        assertEquals(PhotoBrowseActivity.class.getName(), open(main, page, "秋日公园掠影").getComponent().getClassName());
        Intent map = open(main, page, "市民中心办事指引");
        assertEquals(LBSMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("32.060255", map.getStringExtra("LATITUDE"));
        Intent street = open(main, page, "老城南街景");
        assertEquals(LBSStreetActivity.class.getName(), street.getComponent().getClassName());
        assertEquals(118.78994, street.getDoubleExtra("LONGITUDE", 0), 1e-9);

        Intent topic = open(main, page, "个人办事专题");
        WrapFragmentActivity topicPage = Robolectric.buildActivity(WrapFragmentActivity.class, topic).setup().get();
        RecyclerView list = topicPage.findViewById(R.id.info_rv);
        Wait.until(() -> Screens.texts(list).contains("身份证换领"));

        Intent weex = open(main, page, "垃圾分类小知识");
        assertEquals(WXPageActivity.class.getName(), weex.getComponent().getClassName());
        assertTrue(weex.getDataString(), weex.getDataString().contains("article.js"));
        String[] stored = new String[1];
        WXSDKEngine.getIWXStorageAdapter().getItem("info", map1 -> stored[0] = String.valueOf(map1.get("data")));
        Wait.until(() -> stored[0] != null);
        assertTrue(stored[0], stored[0].contains("垃圾分类小知识"));

        info("l2").addProperty("poilocation", "市民中心");
        page.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pullToRefresh(main.findViewById(R.id.home_refresh_layout));
        Wait.until(() -> "市民中心".equals(DaoManager.getInstance().infoDao().queryBuilder()
                .where(InfoBeanDao.Properties.InfoId.eq("l2")).list().get(0).getPoiLocation()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(page, "市民中心办事指引");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
