package com.eldero.android.product.component.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.appproject.opinion.OpinionActivity;
import com.eldero.android.product.component.favorite.activity.FavoriteActivity;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.product.login.LoginHelper;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import testing.Wait;

/** The classic mine tab (a mine channel of no other kind), with the account the SDK logged in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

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
    public void avatarRowsAndLogout() throws Exception {
        MineTesting.logIn(false);
        MainActivity main = MineTesting.openMine();
        TextView name = main.findViewById(R.id.home_right_user_name);
        Wait.until(() -> "王五".equals(name.getText().toString()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.user_avatar_linear).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.album).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Wait.until(() -> !new UserModel().getCurrentUser().getHeadurl().isEmpty());
        JsonObject head = server.table("portal.heads").get(0);
        assertEquals("13900000001", head.get("loginid").getAsString());
        assertEquals(head.get("url").getAsString(), new UserModel().getCurrentUser().getHeadurl());
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());

        int[] rows = {R.id.mine_subscribe_tv, R.id.mine_myfavor_tv, R.id.mine_message_tv, R.id.mine_setting_tv, R.id.mine_feedback_tv};
        Class<?>[] screens = {SubscribeMyListActivity.class, FavoriteActivity.class, MessageActivity.class, SettingActivity.class,
                OpinionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), MineTesting.startedClass());
        }

        main.findViewById(R.id.home_right_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("立即登录", name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.home_right_logout).getVisibility());
        assertNull(new UserModel().getCurrentUser());
        assertFalse(LoginHelper.isLoggedIn(main));
        main.findViewById(R.id.mine_setting_tv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> !server.table("portal.activations").isEmpty());
        assertEquals("1", server.table("portal.activations").get(0).get("state").getAsString());
    }

    /** Nobody logged in: the tab opens signed out; settings ask for a login, the avatar and my subscriptions open it. */
    @Test
    public void signedOutTheTabAsksForALogin() {
        MainActivity main = MineTesting.openMine();
        assertEquals("立即登录", ((TextView) main.findViewById(R.id.home_right_user_name)).getText().toString());
        main.findViewById(R.id.mine_setting_tv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        for (int row : new int[]{R.id.user_avatar_linear, R.id.mine_subscribe_tv}) {
            main.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), MineTesting.startedClass());
        }
    }
}
