package com.eldero.android.product.component.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.user.UserModel;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import testing.Wait;

/** PORTAL-35: the classic mine tab (a mine channel of no other kind) with the account the SDK logged in. */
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
        Wait.settle();
    }

    @Test
    public void avatarRowsAndLogout() throws Exception {
        System.out.println("T0 " + System.currentTimeMillis());
        MineTesting.logIn(false);
        System.out.println("T1 " + System.currentTimeMillis());
        MainActivity main = MineTesting.openMine();
        TextView name = main.findViewById(R.id.home_right_user_name);
        Wait.until(() -> "王五".equals(name.getText().toString()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.user_avatar_linear).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        System.out.println("DLG " + choose + " " + System.currentTimeMillis() + " " + choose.getWindow().findViewById(R.id.album).hasOnClickListeners() + " " + choose.isShowing() + " " + RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) + " " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        choose.getWindow().findViewById(R.id.album).performClick();
        System.out.println("AFTER " + choose.isShowing());
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Wait.until(() -> !server.table("portal.heads").isEmpty());
        Wait.until(() -> !new UserModel().getCurrentUser().getHeadurl().isEmpty());
        assertEquals(server.table("portal.heads").get(0).get("url").getAsString(), new UserModel().getCurrentUser().getHeadurl());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());

        int[] rows = {R.id.mine_subscribe_tv, R.id.mine_myfavor_tv, R.id.mine_message_tv, R.id.mine_setting_tv, R.id.mine_feedback_tv};
        for (int row : rows) {
            main.findViewById(row).performClick();
            System.out.println("ROW " + MineTesting.startedClass());
        }

        main.findViewById(R.id.home_right_logout).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("立即登录", name.getText().toString());
        Wait.until(() -> !server.table("portal.activations").isEmpty());
        System.out.println("ACT " + server.table("portal.activations"));
    }
}
