package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.AppTesting.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import cn.velrilor.zwxt.ui.home.HomeFragment;
import cn.velrilor.zwxt.utils.CacheUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.Wait;
import wendu.dsbridge.DWebView;

/** The five tabs of MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @BeforeClass
    public static void server() {
        SERVER.getClass();
    }

    @Before
    public void signedOut() {
        AppTesting.signedOut();
    }

    private MainActivity activity;

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type + " not added");
    }

    private View shows(String text) {
        View root = activity.getWindow().getDecorView();
        Wait.until(() -> shownText(root, text) != null);
        return shownText(root, text);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    /** The home tab loads the area's index data: tiles, licences, new services, hot news. */
    @Test
    public void homeTabShowsTheAreasIndexData() {
        start();
        tab(HomeFragment.class).loadData();
        shows("社保查询");
        shows("电子身份证");
        shows("医保缴费");
        shows("个人所得税汇算清缴开始办理");
        assertNull(shownText(activity.getWindow().getDecorView(), "预约挂号"));
    }

    /** Badge: shown for a signed-in user with unread messages; without a token nothing is asked. */
    @Test
    public void unreadBadgeNeedsATokenAndUnreadMessages() {
        start();
        Wait.settle();
        assertFalse(SERVER.calls.contains("POST " + standin.AppApi.ROOT + "users/myMsg/getIsReadCount"));

        AppTesting.signIn("13800000001");
        start();
        Wait.until(() -> activity.findViewById(R.id.tvNumber).getVisibility() == View.VISIBLE);
    }

    /** The convenience tab lists the area's services in sections, one tab each. */
    @Test
    public void convenienceTabListsSections() {
        start();
        activity.switchTab(1);
        shows("社会保障");
        shows("公积金查询");
        shows("违章查询");
    }

    /** A signed-in user subscribes in manage mode, then deletes it from the subscription banner. */
    @Test
    public void subscriptionIsAddedThenDeleted() {
        AppTesting.signIn("13800000001");
        start();
        Wait.until(CacheUtils::isLogin);
        activity.switchTab(1);
        shows("管理").performClick();
        View order = ((View) shows("社保查询").getParent()).findViewById(R.id.orderBtn);
        order.performClick();
        Wait.until(() -> SERVER.table("app_subscriptions").size() == 2);
        shows("已定");

        View root = activity.getWindow().getDecorView();
        Wait.until(() -> shownText(root, "违章查询") != null
                && ((View) shownText(root, "违章查询").getParent().getParent()).findViewById(R.id.orderDelete) != null);
        ((View) shownText(root, "违章查询").getParent().getParent()).findViewById(R.id.orderDelete).performClick();
        Wait.until(() -> SERVER.table("app_subscriptions").size() == 1);
        assertEquals("s1", SERVER.table("app_subscriptions").get(0).get("serviceId").getAsString());
    }

    /** The work tab shows the area's hot guide items and the topics with their first items. */
    @Test
    public void workTabShowsHotItemsAndTopics() {
        start();
        activity.switchTab(2);
        shows("出生医学证明办理");
        shows("出生");
        shows("就业");
    }

    /** The interact tab opens the consultation page with the token and area. */
    @Test
    public void interactTabOpensTheConsultationPage() {
        start();
        activity.switchTab(3);
        Wait.until(() -> activity.findViewById(R.id.webView) != null);
        DWebView web = activity.findViewById(R.id.webView);
        Wait.until(() -> web.getUrl() != null);
        assertEquals("http://consult.service.example/AppNew/Index?token=NoLogin&areaCode=510000000000", web.getUrl());
    }

    /** The mine tab shows the signed-in user and marks the credential cards they hold. */
    @Test
    public void mineTabShowsUserAndCredentials() {
        AppTesting.signIn("13800000001");
        start();
        Wait.until(CacheUtils::isLogin);
        activity.switchTab(4);
        shows("小张");
        Wait.until(() -> "已关联".equals(flag("驾驶证")));
    }

    /** The linked flag of the credential card with the title. */
    private String flag(String title) {
        return ((TextView) ((View) shows(title).getParent()).findViewById(R.id.item_flagTv)).getText().toString();
    }
}
