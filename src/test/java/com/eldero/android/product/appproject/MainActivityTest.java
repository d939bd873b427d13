package com.eldero.android.product.appproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.home.HomeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

/** Behind the signing check, the main screen's channel tabs come from the gateway. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int[] TABS = {R.id.home_tab_tv, R.id.service_tab_tv, R.id.matter_tab_tv,
            R.id.interaction_tab_tv, R.id.mine_tab_tv};
    private static StandInServer server;
    private static JsonArray seedChannels;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
        seedChannels = site().getAsJsonArray("channels").deepCopy();
        System.setProperty("portal.host", server.baseUrl());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("portal.host");
    }

    @After
    public void restoreChannels() {
        Wait.settle();
        site().add("channels", seedChannels.deepCopy());
    }

    private static JsonObject site() {
        return server.table(PortalGateway.SITES).get(0);
    }

    private static List<String> labels(MainActivity main) {
        List<String> labels = new ArrayList<>();
        for (int id : TABS) {
            TextView tab = main.findViewById(id);
            if (((View) tab.getParent()).getVisibility() == View.VISIBLE) {
                labels.add(tab.getText().toString());
            }
        }
        return labels;
    }

    private static int channelCalls() {
        int n = 0;
        synchronized (server.calls) {
            for (String call : server.calls) {
                n += call.endsWith("/channelfirst.do") ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void theTabsAreTheGatewaysChannels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> labels(main).contains("资讯"));
        assertEquals(Arrays.asList("首页", "资讯", "服务", "公告", "我的"), labels(main));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(home instanceof HomeFragment);
        ViewGroup page = main.findViewById(R.id.home_rv);
        Wait.until(() -> page.getChildCount() > 0);
        assertFalse(SpUtils.getInstance().getBoolean("isFirst", true));
    }

    /** The cached channels show first; the gateway's list replaces them only when its flag changed. */
    @Test
    public void cachedChannelsAreReplacedWhenTheFlagChanges() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> labels(first).contains("资讯"));
        String flag = SpUtils.getInstance().getString("first_flag", "");

        List<ChannelBean> cached = DaoManager.getInstance().channelDao().queryAll();
        cached.get(1).setName("旧资讯");
        DaoManager.getInstance().channelDao().saveAll(cached);
        int calls = channelCalls();
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> channelCalls() > calls && labels(same).contains("旧资讯"));
        long replied = System.currentTimeMillis() + 500;
        Wait.until(() -> System.currentTimeMillis() > replied);
        assertEquals("旧资讯", labels(same).get(1));

        site().getAsJsonArray("channels").get(1).getAsJsonObject().addProperty("name", "新闻");
        MainActivity changed = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> labels(changed).contains("新闻"));
        assertEquals(Arrays.asList("首页", "新闻", "服务", "公告", "我的"), labels(changed));
        assertFalse(flag.equals(SpUtils.getInstance().getString("first_flag", "")));
        assertEquals("新闻", DaoManager.getInstance().channelDao().queryAll().get(1).getName());
    }

    /** More than five channels: four tabs and "more", which lists the rest. */
    @Test
    public void moreThanFiveChannelsPutTheRestBehindMore() {
        JsonArray channels = site().getAsJsonArray("channels");
        for (String name : new String[]{"文旅", "交通"}) {
            JsonObject channel = new JsonObject();
            channel.addProperty("id", "ch-" + name);
            channel.addProperty("name", name);
            channel.addProperty("type", "3");
            channel.addProperty("orderid", String.valueOf(channels.size() + 1));
            channels.add(channel);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> labels(main).contains("更多"));
        assertEquals(Arrays.asList("首页", "资讯", "服务", "公告", "更多"), labels(main));
        main.findViewById(R.id.mine_tab_rl).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog more = ShadowDialog.getLatestDialog();
        List<String> rest = new ArrayList<>();
        ViewGroup list = (ViewGroup) more.findViewById(android.R.id.content);
        collect(list, rest);
        assertEquals(Arrays.asList("我的", "文旅", "交通"), rest);
    }

    /** A single channel fills the screen without a tab bar. */
    @Test
    public void oneChannelHidesTheBar() {
        JsonArray one = new JsonArray();
        one.add(seedChannels.get(0).deepCopy());
        site().add("channels", one);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.home_bottom_rl);
        Wait.until(() -> bar.getVisibility() == View.GONE);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof HomeFragment);
    }

    /** One cached channel hides the bar; the gateway's changed list of several brings it back. */
    @Test
    public void severalChannelsAfterOneCachedShowTheBar() {
        JsonArray one = new JsonArray();
        one.add(seedChannels.get(0).deepCopy());
        site().add("channels", one);
        View firstBar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_bottom_rl);
        Wait.until(() -> firstBar.getVisibility() == View.GONE);
        site().add("channels", seedChannels.deepCopy());
        // The cache is read at once, so its single channel is shown before the gateway answers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View bar = main.findViewById(R.id.home_bottom_rl);
            Wait.until(() -> bar.getVisibility() == View.VISIBLE);
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /** The channel call fails on a first start: the retry view shows over the bar and a tap on a tab stays on it. */
    @Test
    public void theRetryViewKeepsTapsFromTheTabs() {
        site().addProperty("default", false);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            View retry = main.findViewById(R.id.home_limit);
            Wait.until(() -> retry.getVisibility() == View.VISIBLE);
            View tab = main.findViewById(R.id.service_tab_rl);
            int[] at = new int[2];
            tab.getLocationInWindow(at);
            float x = at[0] + tab.getWidth() / 2f;
            float y = at[1] + tab.getHeight() / 2f;
            View window = main.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("2"));
        } finally {
            site().addProperty("default", true);
        }
    }

    /** A page asks whether this is the first run: yes until the main screen has been reached once. */
    @Test
    public void isFirstHoldsUntilTheFirstRun() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        assertEquals(true, WXModuleManager.callModuleMethod(instance, "DHNotification", "isFirst", new JSONArray()));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(false, WXModuleManager.callModuleMethod(instance, "DHNotification", "isFirst", new JSONArray()));
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
