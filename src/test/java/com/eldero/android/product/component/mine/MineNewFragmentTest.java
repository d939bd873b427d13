package com.eldero.android.product.component.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.MyAuthCenterActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.appproject.SettingActivity;
import android.content.Intent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/** The app-list mine tab (the seed's mine channel, of type 2): its app groups from the gateway, gated on the SDK's login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MineNewFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = MineTesting.start();
    }

    @AfterClass
    public static void stop() {
        MineTesting.stop(server);
    }

    @After
    public void settle() {
        MineTesting.settle();
    }

    @Test
    public void appGroupsAndTheirRowsBehindTheLogin() {
        MainActivity main = MineTesting.openMine();
        RecyclerView page = main.findViewById(R.id.mine_rv);
        Wait.until(() -> Screens.texts(page).contains("我的认证"));
        assertTrue(Screens.texts(page).containsAll(java.util.Arrays.asList("你好，请登录", "我的办件", "我的证照")));
        assertTrue(!Screens.texts(page).contains("个人空间"));

        MineTesting.tap(page, "我的证照");
        assertEquals(LoginActivity.class.getName(), MineTesting.startedClass());
        page.findViewById(R.id.mine_setting_iv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.rl_to_login).performClick();
        MineTesting.logIn(MineTesting.started(), false);
        Wait.until(() -> Screens.texts(page).contains("个人空间"));
        assertTrue(Screens.texts(page).contains("*五,您好"));
        ((MineNewFragment) main.getSupportFragmentManager().findFragmentByTag("5"))
                .showMedalList(java.util.Arrays.asList(new WearingMedalBean(), new WearingMedalBean()));
        Wait.until(() -> ((android.view.ViewGroup) page.findViewById(R.id.ll_wearing_medal)).getChildCount() == 2);
        assertTrue(page.findViewById(R.id.item_score_iv).isShown());
        MineTesting.tap(page, "我的证照");
        Intent web = MineTesting.started();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains(server.baseUrl() + "/portal/h5/m2.html?siteId="));
        MineTesting.tap(page, "我的认证");
        assertEquals(MyAuthCenterActivity.class.getName(), MineTesting.startedClass());
        MineTesting.tap(page, "个人空间");
        assertEquals(PersonProfileActivity.class.getName(), MineTesting.startedClass());
        page.findViewById(R.id.mine_setting_iv).performClick();
        assertEquals(SettingActivity.class.getName(), MineTesting.startedClass());
    }
}
