package com.eldero.android.product.component.message;

import static com.eldero.android.product.component.PortalPages.find;
import static com.eldero.android.product.component.PortalPages.next;
import static com.eldero.android.product.component.PortalPages.openChannel;
import static com.eldero.android.product.component.PortalPages.started;
import static com.eldero.android.product.component.PortalPages.tap;
import static com.eldero.android.product.component.PortalPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.PortalPages;
import com.eldero.android.product.component.article.ArticleActivity;
import com.google.gson.JsonObject;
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
import testing.Wait;

/** My messages, from a column page's top bar. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private static final String MESSAGES = "12acc0915eb64c579f20278d60bbc042";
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

    private static long stored() {
        return DaoManager.getInstance().infoDao().queryBuilder().where(InfoBeanDao.Properties.Mark.eq("m")).count();
    }

    /** The first twenty messages are stored and shown; more brings the older ones; a message opens its article. */
    @Test
    public void messagesLoadPageByPageAndOpen() {
        List<JsonObject> older = new ArrayList<>();
        for (int i = 3; i <= 22; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("resourceid", MESSAGES);
            message.addProperty("titleid", "m" + i);
            message.addProperty("titletext", "通知消息" + i);
            message.addProperty("listtype", "2");
            message.addProperty("infotype", "1");
            message.addProperty("orderid", i);
            message.addProperty("time", String.valueOf(1765843200000L - i * 60000L));
            message.addProperty("sendtime", String.valueOf(1765843200000L - i * 60000L));
            older.add(message);
        }
        server.table(PortalGateway.INFOS).addAll(older);
        try {
            MainActivity main = openChannel(R.id.matter_tab_rl);
            waitFor(main.getWindow().getDecorView(), "办事指南").getRootView().findViewById(R.id.home_message_iv).performClick();
            MessageActivity messages = next(main, MessageActivity.class);
            ListView list = messages.findViewById(R.id.infolist);
            waitFor(list, "您的办件已受理");
            Wait.until(() -> stored() == 20);
            assertEquals(20, list.getAdapter().getCount() - 2);

            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
            Wait.until(() -> list.getAdapter().getCount() - 2 == 22);
            tap(list, "社保缴费提醒");
            assertEquals(ArticleActivity.class.getName(), started(messages));
        } finally {
            server.table(PortalGateway.INFOS).removeAll(older);
        }
    }

    /** No messages at all: the no-message view. */
    @Test
    public void noMessagesShowTheEmptyView() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject row : server.table(PortalGateway.INFOS)) {
            if (MESSAGES.equals(row.get("resourceid").getAsString())) {
                all.add(row);
            }
        }
        server.table(PortalGateway.INFOS).removeAll(all);
        try {
            MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
            ListView list = messages.findViewById(R.id.infolist);
            Wait.until(() -> list.getEmptyView() != null && list.getEmptyView().getVisibility() == View.VISIBLE);
            assertNull(find(list, "您的办件已受理"));
        } finally {
            server.table(PortalGateway.INFOS).addAll(all);
        }
    }
}
