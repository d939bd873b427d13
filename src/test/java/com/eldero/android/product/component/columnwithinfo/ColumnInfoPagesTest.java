package com.eldero.android.product.component.columnwithinfo;

import static com.eldero.android.product.component.PortalPages.host;
import static com.eldero.android.product.component.PortalPages.next;
import static com.eldero.android.product.component.PortalPages.openChannel;
import static com.eldero.android.product.component.PortalPages.started;
import static com.eldero.android.product.component.PortalPages.tap;
import static com.eldero.android.product.component.PortalPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.PortalPages;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** A column's cards, and columns with a banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ColumnInfoPagesTest {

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

    /** The service channel's card column: each child column's heading and infos; a heading opens nothing, an info its article. */
    @Test
    public void aCardColumnShowsItsChildrenWithTheirInfos() {
        MainActivity main = openChannel(R.id.matter_tab_rl);
        tap(main.getWindow().getDecorView(), "政务公开");
        WrapFragmentActivity cards = next(main, WrapFragmentActivity.class);
        View list = cards.findViewById(R.id.infolist);
        waitFor(list, "通知公告");
        waitFor(list, "全市营商环境持续优化");

        tap(list, "通知公告");
        assertNull(shadowOf(cards).peekNextStartedActivity());
        tap(list, "全市营商环境持续优化");
        assertEquals(ArticleActivity.class.getName(), started(cards));
    }

    /** Columns with a banner (no caller in the tree): the first column's banner opens its info, "more" its column. */
    @Test
    public void columnsWithABannerOpenTheBannerInfoAndTheColumn() {
        ColumnInfoListFragment fragment = new ColumnInfoListFragment();
        Bundle args = new Bundle();
        args.putString(ColumnInfoListFragment.CATE_ID, "r-topics");
        fragment.setArguments(args);
        WrapFragmentActivity page = host(fragment);
        View root = fragment.getView();
        waitFor(root, "政务服务网上线新版本");
        waitFor(root, "视听");

        Banner banner = root.findViewById(R.id.item_banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        pages.getChildAt(0).performClick();
        assertEquals(ArticleActivity.class.getName(), started(page));

        View heading = waitFor(root, "政务要闻");
        PortalPages.pause(1100);
        ((View) heading.getParent()).findViewById(R.id.class_more).performClick();
        WrapFragmentActivity column = next(page, WrapFragmentActivity.class);
        assertTrue(column.getSupportFragmentManager().findFragmentById(R.id.wrap_fl) instanceof InfoListNewFragment);
    }

    /** a column whose banner has no infos: a list row opens its own info. */
    @Test
    public void withAnEmptyBannerARowOpensItsOwnInfo() {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject row : server.table(PortalGateway.INFOS)) {
            if ("r-banner".equals(row.get("resourceid").getAsString())) {
                banners.add(row);
            }
        }
        server.table(PortalGateway.INFOS).removeAll(banners);
        try {
            ColumnInfoListFragment fragment = new ColumnInfoListFragment();
            Bundle args = new Bundle();
            args.putString(ColumnInfoListFragment.CATE_ID, "r-topics");
            fragment.setArguments(args);
            WrapFragmentActivity page = host(fragment);
            waitFor(fragment.getView(), "全市营商环境持续优化");
            Wait.settle();
            PortalPages.pause(1100);
            tap(fragment.getView(), "全市营商环境持续优化");
            InfoBean opened = shadowOf(page).getNextStartedActivity().getParcelableExtra("INFO_ENTITY");
            assertEquals("w1", opened.getInfoId());
        } finally {
            server.table(PortalGateway.INFOS).addAll(banners);
        }
    }
}
