package com.eldero.android.product.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** A column page opens in the wrapper screen with the fragment its type chooses, filled from the gateway. */
@RunWith(RobolectricTestRunner.class)
public class WrapFragmentActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
        System.setProperty("portal.host", server.baseUrl());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("portal.host");
    }

    @After
    public void settle() {
        Wait.settle();
    }

    @Test
    public void anInfoColumnOpensItsListFromTheGateway() {
        ResourceBean column = new ResourceBean();
        column.setResourceId("r-news");
        column.setResourceName("政务要闻");
        column.setResourceType("2");
        column.setCommonType("5");
        ActivityController<WrapFragmentActivity> controller = Robolectric.buildActivity(WrapFragmentActivity.class);
        WrapFragmentActivity.startColumn(controller.get(), column);
        Intent intent = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        WrapFragmentActivity page = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();

        Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
        assertTrue(fragment instanceof InfoListNewFragment);
        List<String> title = new ArrayList<>();
        texts(page.findViewById(R.id.top_toolbar), title);
        assertTrue(title.contains("政务要闻"));
        RecyclerView list = page.findViewById(R.id.info_rv);
        Wait.until(() -> list.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.contains("全市营商环境持续优化"));
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
