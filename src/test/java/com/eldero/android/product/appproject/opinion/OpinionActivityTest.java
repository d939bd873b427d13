package com.eldero.android.product.appproject.opinion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.mine.MineTesting;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/** Feedback from the classic mine tab's row: the visitor's earlier feedback, checked input, sent and listed. */
@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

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

    @Test
    public void feedbackIsCheckedSentAndListed() {
        MainActivity main = MineTesting.openMine();
        main.findViewById(R.id.mine_feedback_tv).performClick();
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class, MineTesting.started()).setup().get();
        Wait.until(() -> Screens.texts(opinion.findViewById(R.id.infolist)).toString().contains("希望增加公积金提取进度查询"));
        EditText content = opinion.findViewById(R.id.et_opinion);
        EditText contact = opinion.findViewById(R.id.et_contact);
        TextView submit = opinion.findViewById(R.id.jm_top_bar_right);

        submit.performClick();
        assertEquals("意见内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("办事指南");
        content.append("\uD83D\uDE00");
        assertEquals("办事指南", content.getText().toString());
        assertEquals("意见内容不能输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals("还可以输入136字", ((TextView) opinion.findViewById(R.id.tv_opinionsize)).getText().toString());
        submit.performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        contact.setText("13900");
        submit.performClick();
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("portal.feedback").size() == 1);

        contact.setText("wang@example.com");
        submit.performClick();
        Wait.until(() -> content.getText().length() == 0);
        List<JsonObject> stored = server.table("portal.feedback");
        assertEquals("办事指南", stored.get(1).get("content").getAsString());
        assertEquals("游客", stored.get(1).get("loginName").getAsString());
        Wait.until(() -> Screens.texts(opinion.findViewById(R.id.infolist)).toString().contains("办事指南"));
    }
}
