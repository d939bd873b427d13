package com.eldero.android.product.component.subscribe;

import static com.eldero.android.product.component.PortalPages.next;
import static com.eldero.android.product.component.PortalPages.tap;
import static com.eldero.android.product.component.PortalPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.PortalPages;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.eldero.android.product.component.mine.MineTesting;
import com.eldero.android.product.component.subscribe.activity.SubscribeListActivity;
import com.eldero.android.product.component.subscribe.activity.SubscribeMyListActivity;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** Subscribing to columns, and my subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    private static final String USER = "13900000001";
    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = MineTesting.start();
        MineTesting.mineKind(server, "4", "我的");
    }

    @AfterClass
    public static void stop() {
        MineTesting.stop(server);
    }

    @After
    public void settle() {
        MineTesting.settle();
    }

    /** Taps the subscribe mark of a column in the class list. */
    private static void subscribe(View columns, String name) {
        View plus = waitFor(columns, name);
        while (plus.getId() != R.id.subscribe_rl) {
            plus = (View) plus.getParent();
        }
        plus.performClick();
    }

    /** Long-presses one of my subscriptions and picks a choice of its dialog. */
    private static void choose(ListView list, String name, int choice) {
        View row = waitFor(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** Each class shows only its columns: one tapped while the columns are still coming, then one with none. */
    @Test
    @SuppressWarnings("unchecked")
    public void eachClassShowsOnlyItsColumns() throws Exception {
        JsonObject empty = StandInServer.GSON.fromJson(
                "{\"classid\":\"cls-culture\",\"classname\":\"文化\",\"orderid\":\"3\",\"classbgcolor\":\"#6A1B9A\"}", JsonObject.class);
        server.table("portal.subscribe.classes").add(empty);
        String path = PortalGateway.CONTEXT + "interfaces/bookcateslist.do";
        java.lang.reflect.Field routes = StandInServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StandInServer.Route columnList = ((java.util.Map<String, StandInServer.Route>) routes.get(server)).get(path);
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        server.route(path, call -> {
            held.await();
            return columnList.handle(call);
        });
        try {
            SubscribeListActivity all = Robolectric.buildActivity(SubscribeListActivity.class).setup().get();
            ListView classes = all.findViewById(R.id.subscribe_classify_listview);
            View columns = all.findViewById(R.id.subscribe_info_listview);
            Wait.until(() -> classes.getAdapter().getCount() == 3 && server.calls.contains("GET " + path));
            classes.performItemClick(null, 1, 1); // 生活, while the columns are held back
            held.countDown();
            waitFor(columns, "图片新闻");
            Wait.settle();
            assertNull(PortalPages.find(columns, "政务要闻"));
            tap(classes, "文化");
            Wait.until(() -> PortalPages.find(columns, "图片新闻") == null);
        } finally {
            held.countDown();
            server.route(path, columnList);
            server.table("portal.subscribe.classes").remove(empty);
        }
    }

    /**
     * From the classic mine tab, logged in: none yet; two subscribed from the classes; one opens its
     * column, is pinned first, then dropped.
     */
    @Test
    public void subscribedColumnsAreMineUntilDropped() {
        MineTesting.logIn(false);
        MainActivity main = MineTesting.openMine();
        main.findViewById(R.id.mine_subscribe_tv).performClick();
        SubscribeMyListActivity mine = next(main, SubscribeMyListActivity.class);
        View nodata = mine.findViewById(R.id.nodata_layout);
        Wait.until(() -> nodata.getVisibility() == View.VISIBLE);

        mine.findViewById(R.id.my_subscribe_add).performClick();
        SubscribeListActivity all = next(mine, SubscribeListActivity.class);
        View columns = all.findViewById(R.id.subscribe_info_listview);
        tap(all.findViewById(R.id.subscribe_classify_listview), "政务");
        subscribe(columns, "通知公告");
        Wait.until(() -> server.table("portal.subscriptions").size() == 1);
        subscribe(columns, "政务要闻");
        Wait.until(() -> server.table("portal.subscriptions").size() == 2);
        assertEquals(USER, PortalPages.row(server, "portal.subscriptions", "resourceid", "r-notice").get("loginid").getAsString());

        ListView list = mine.findViewById(R.id.my_subscribe_info_list);
        waitFor(list, "政务要闻");
        assertEquals("通知公告", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.my_subscribe_title)).getText().toString());
        tap(list, "政务要闻");
        WrapFragmentActivity column = next(mine, WrapFragmentActivity.class);
        assertTrue(column.getSupportFragmentManager().findFragmentById(R.id.wrap_fl) instanceof InfoListNewFragment);

        choose(list, "政务要闻", R.id.dialog_stick);
        Wait.until(() -> "政务要闻".contentEquals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.my_subscribe_title)).getText()));
        choose(list, "政务要闻", R.id.dialog_cancle);
        Wait.until(() -> server.table("portal.subscriptions").size() == 1);
        Wait.until(() -> PortalPages.find(list, "政务要闻") == null);
    }
}
