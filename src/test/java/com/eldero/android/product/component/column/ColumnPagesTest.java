package com.eldero.android.product.component.column;

import static com.eldero.android.product.component.PortalPages.find;
import static com.eldero.android.product.component.PortalPages.next;
import static com.eldero.android.product.component.PortalPages.openChannel;
import static com.eldero.android.product.component.PortalPages.tap;
import static com.eldero.android.product.component.PortalPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import com.eldero.android.product.R;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.PortalPages;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.activity.ColumnMultiActivity;
import com.eldero.android.product.component.column.fragment.ColumnManagerDialogFragment;
import com.eldero.android.product.component.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** A channel's column tabs, arranging them, the column grid and its sub-columns. */
@RunWith(RobolectricTestRunner.class)
public class ColumnPagesTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = PortalPages.start();
    }

    @AfterClass
    public static void stop() {
        PortalPages.stop(server);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    private static TabLayout newsTabs(MainActivity main) {
        Wait.until(() -> main.findViewById(R.id.column_tl) != null);
        TabLayout tabs = main.findViewById(R.id.column_tl);
        Wait.until(() -> tabs.getTabCount() > 0);
        return tabs;
    }

    private static List<String> titles(TabLayout layout) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) {
            titles.add(String.valueOf(layout.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The column as the table holds it now (not the session's cached copy). */
    private static ResourceBean stored(String id) {
        DaoManager.getInstance().resourceDao().getDao().detachAll();
        return DaoManager.getInstance().resourceDao().queryBuilder()
                .where(ResourceBeanDao.Properties.ResourceId.eq(id), ResourceBeanDao.Properties.Channelid.eq("ch-news"))
                .build().unique();
    }

    /** The news channel's columns become tabs; a new flag from the gateway replaces them. */
    @Test
    public void aChannelsColumnsAreItsTabs() {
        TabLayout tabs = newsTabs(openChannel(R.id.service_tab_rl));
        assertEquals(Arrays.asList("政务要闻", "通知公告", "图片新闻", "视听"), titles(tabs));

        PortalPages.row(server, PortalGateway.RESOURCES, "resourceid", "r-photo").addProperty("resourcename", "图说");
        TabLayout renamed = newsTabs(openChannel(R.id.service_tab_rl));
        Wait.until(() -> titles(renamed).contains("图说"));
        assertEquals("图说", stored("r-photo").getResourceName());
        PortalPages.row(server, PortalGateway.RESOURCES, "resourceid", "r-photo").addProperty("resourcename", "图片新闻");
    }

    /** More → the columns grid: one removed and added back, one moved; saved, tabs follow; one must stay. */
    @Test
    public void arrangedColumnsAreSavedAndTheTabsFollow() {
        MainActivity main = openChannel(R.id.service_tab_rl);
        TabLayout tabs = newsTabs(main);
        main.findViewById(R.id.column_more_iv).performClick();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("managerColumn") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("managerColumn");
        Wait.until(() -> dialog.getView() != null);
        RecyclerView grid = dialog.getView().findViewById(R.id.recy);
        tap(grid, "编辑");
        tap(grid, "通知公告");
        Wait.until(() -> tabs.getTabCount() == 3);
        assertEquals(Arrays.asList("政务要闻", "图片新闻", "视听"), titles(tabs));
        Wait.until(() -> "0".equals(stored("r-notice").getIsShow()));

        tap(grid, "通知公告");
        Wait.until(() -> tabs.getTabCount() == 4);
        assertEquals(Arrays.asList("政务要闻", "图片新闻", "视听", "通知公告"), titles(tabs));
        Wait.until(() -> "1".equals(stored("r-notice").getIsShow()));

        drag(grid, grid.findViewHolderForAdapterPosition(1).itemView, grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(Arrays.asList("图片新闻", "政务要闻", "视听", "通知公告"), titles(tabs));
        Wait.until(() -> stored("r-photo").getOrderid() == 0 && stored("r-news").getOrderid() == 1);

        for (String name : new String[]{"图片新闻", "政务要闻", "视听"}) {
            tap(grid, name);
        }
        Wait.until(() -> tabs.getTabCount() == 1);
        tap(grid, "通知公告");
        assertEquals("至少保留1个栏目", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("通知公告"), titles(tabs));
    }

    /** A long press on a column starts its drag; the finger then moves it past the other's left edge and lifts. */
    private static void drag(RecyclerView grid, View from, View to) {
        from.findViewById(R.id.ll_item).performLongClick();
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        float dx = to.getLeft() - from.getLeft() + 4;
        float dy = to.getTop() - from.getTop();
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The two-list column manager (no caller in the tree), shown over the news channel. */
    @Test
    public void theColumnManagerMovesColumnsBetweenItsLists() {
        MainActivity main = openChannel(R.id.service_tab_rl);
        newsTabs(main);
        ColumnManagerDialogFragment manager = new ColumnManagerDialogFragment();
        Bundle args = new Bundle();
        args.putString("CHANNEL_ID", "ch-news");
        manager.setArguments(args);
        manager.show(main.getSupportFragmentManager(), "manager");
        Wait.until(() -> manager.getView() != null);
        View view = manager.getView();
        RecyclerView mine = view.findViewById(R.id.mine_channel_rv);
        RecyclerView more = view.findViewById(R.id.more_rv);
        waitFor(mine, "视听");
        tap(view, "编辑");
        remove(mine, "视听");
        waitFor(more, "视听");
        Wait.until(() -> "0".equals(stored("r-media").getIsShow()));
        assertEquals(View.GONE, row(mine, "政务要闻").findViewById(R.id.item_delete_iv).getVisibility());

        PortalPages.pause(600);
        tap(more, "视听");
        waitFor(mine, "视听");
        Wait.until(() -> "1".equals(stored("r-media").getIsShow()));
    }

    private static View row(RecyclerView list, String name) {
        View view = waitFor(list, name);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the delete mark of a column in the manager's edit mode. */
    private static void remove(RecyclerView list, String name) {
        row(list, name).findViewById(R.id.item_delete_iv).performClick();
    }

    /** The service channel's grid → a column's sub-columns → the next level → its list. */
    @Test
    public void theColumnGridLeadsThroughSubColumnsToAList() {
        MainActivity main = openChannel(R.id.matter_tab_rl);
        RecyclerView grid = waitFor(main.getWindow().getDecorView(), "办事指南").getRootView().findViewById(R.id.column_rv);
        waitFor(grid, "政务公开");
        tap(grid, "办事指南");

        WrapFragmentActivity guide = next(main, WrapFragmentActivity.class);
        Fragment fragment = guide.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
        assertTrue(fragment instanceof ColumnMultiFragment);
        View list = guide.findViewById(R.id.column_rv);
        waitFor(list, "个人办事");
        waitFor(list, "主题服务");
        tap(list, "主题服务");

        ColumnMultiActivity theme = next(guide, ColumnMultiActivity.class);
        tap(theme.findViewById(R.id.column_rv), "生育服务");
        WrapFragmentActivity birth = next(theme, WrapFragmentActivity.class);
        assertTrue(birth.getSupportFragmentManager().findFragmentById(R.id.wrap_fl) instanceof InfoListNewFragment);
        waitFor(birth.findViewById(R.id.info_rv), "生育登记");
    }

    /** A column without sub-columns shows the no-data view. */
    @Test
    public void aColumnWithoutSubColumnsShowsNoData() {
        ColumnMultiActivity empty = org.robolectric.Robolectric.buildActivity(ColumnMultiActivity.class,
                new android.content.Intent().putExtra("CATES_ID", "r-guide").putExtra("PARID", "r-none")
                        .putExtra("RESOURCE_NAME", "空栏目")).setup().get();
        View nodata = empty.findViewById(R.id.nodata_exp);
        Wait.until(() -> nodata.getVisibility() == View.VISIBLE);
        assertNull(find(empty.findViewById(R.id.column_rv), "个人办事"));
    }
}
