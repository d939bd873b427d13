package com.eldero.android.product.component.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.eldero.android.product.R;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.article.ArticleActivityTest;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/** An article's comments, read, written and liked from the article's comment button. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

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

    private static void submit(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(text);
        dialog.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void writeAndLikeAComment() {
        Intent intent = ArticleActivityTest.fromHome("医保异地结算范围扩大");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        ArticleActivityTest.tap(article, R.id.content_comment);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        View list = comments.findViewById(R.id.comment_list);
        Wait.until(() -> comments.findViewById(R.id.comment_nodata).getVisibility() == View.VISIBLE);

        comments.writeOnClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        submit(dialog, "");
        assertEquals(comments.getString(R.string.comment_toast_one), ShadowToast.getTextOfLatestToast());
        submit(dialog, "   ");
        assertEquals(comments.getString(R.string.comment_toast_two), ShadowToast.getTextOfLatestToast());
        submit(dialog, " 异地就医更方便了 ");
        Wait.until(() -> Screens.texts(list).contains("异地就医更方便了"));
        assertEquals("异地就医更方便了", server.table(PortalGateway.COMMENTS).get(0).get("context").getAsString());

        comments.findViewById(R.id.comment_item_parise).performClick();
        Wait.until(() -> "1".equals(((TextView) comments.findViewById(R.id.comment_item_parisenum)).getText().toString()));
        comments.findViewById(R.id.comment_item_parise).performClick();
        assertEquals(comments.getString(R.string.parise_already), ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.table(PortalGateway.COMMENTS).get(0).get("goodnum").getAsString());

        ArticleActivity again = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        TextView count = again.findViewById(R.id.comment_num_txt);
        Wait.until(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
    }
}
