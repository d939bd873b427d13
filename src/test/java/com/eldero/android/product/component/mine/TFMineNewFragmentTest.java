package com.eldero.android.product.component.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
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
import testing.Screens;
import testing.Wait;

/** The mine tab the server builds (a page channel named 我的), its blocks by login and account type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TFMineNewFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = MineTesting.start();
        MineTesting.mineKind(server, "3", "我的");
    }

    @AfterClass
    public static void stop() {
        MineTesting.stop(server);
    }

    @After
    public void settle() {
        MineTesting.settle();
    }

    private static RecyclerView page(MainActivity main) {
        RecyclerView page = main.findViewById(R.id.mine_rv);
        Wait.until(() -> Screens.texts(page).contains("暂无收藏") || Screens.texts(page).contains("我的收藏"));
        return page;
    }

    @Test
    public void theServersBlocksFillOnceLoggedIn() {
        MainActivity main = MineTesting.openMine();
        RecyclerView page = page(main);
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("您好，请登录", "我的办件", "暂无订阅", "暂无收藏", "不动产查询")));
        page.findViewById(R.id.more_arraw_iv).performClick();
        assertEquals(LoginActivity.class.getName(), MineTesting.startedClass());

        page.findViewById(R.id.rl_to_login).performClick();
        MineTesting.logIn(MineTesting.started(), false);
        Wait.until(() -> Screens.texts(page).contains("居住证办理"));
        List<String> texts = Screens.texts(page);
        assertTrue(texts.containsAll(Arrays.asList("*五，您好", "公积金", "预约挂号", "出生医学证明", "不动产查询")));
        assertFalse(texts.contains("暂无订阅"));

        MineTesting.tap(page, "居住证办理");
        Intent guide = MineTesting.started();
        assertEquals(WebviewActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getExtras().toString().contains("bsznDetails?taskcode=JZZ01&deptcode=GA"));
        page.findViewById(R.id.item_bg).performClick();
        Intent area = MineTesting.started();
        assertEquals(WXPageActivity.class.getName(), area.getComponent().getClassName());
        assertTrue(area.getDataString().contains("resourceid=r-tf-area-edu"));
    }

    /** A manager sees the company in the header and the hot apps for companies. */
    @Test
    public void aManagerSeesTheCompany() {
        MainActivity main = MineTesting.openMine();
        RecyclerView page = page(main);
        page.findViewById(R.id.rl_to_login).performClick();
        MineTesting.logIn(MineTesting.started(), true);
        Wait.until(() -> Screens.texts(page).contains("成都示例餐饮店"));
        assertTrue(Screens.texts(page).contains(main.getString(R.string.social_credit_code_certification)));
        Wait.until(() -> Screens.texts(page).contains("企业开办"));
        assertFalse(Screens.texts(page).contains("不动产查询"));
    }

    /** Logged out, a card block the server sends without cards still lets the page build. */
    @Test
    public void aCardBlockWithoutCardsStillBuilds() {
        List<JsonObject> infos = server.table(PortalGateway.INFOS);
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject info : infos) {
            if ("r-tf-cards".equals(info.get("resourceid").getAsString())) {
                cards.add(info);
            }
        }
        infos.removeAll(cards);
        try {
            RecyclerView page = page(MineTesting.openMine());
            assertTrue(Screens.texts(page).containsAll(Arrays.asList("您好，请登录", "暂无收藏")));
        } finally {
            infos.addAll(cards);
        }
    }
}
