package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.MineTesting.back;
import static cn.velrilor.zwxt.MineTesting.follow;
import static cn.velrilor.zwxt.MineTesting.shows;
import static cn.velrilor.zwxt.MineTesting.tap;
import static cn.velrilor.zwxt.MineTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import cn.velrilor.zwxt.ui.info.UserInfoActivity;
import cn.velrilor.zwxt.ui.update.UpdateEmailActivity;
import cn.velrilor.zwxt.ui.update.UpdateNickNameActivity;
import cn.velrilor.zwxt.ui.update.VerificationPhoneActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.FileUtils;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import java.util.Properties;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.AppApi;
import testing.Wait;

/** The profile screen from the mine tab's header: rows, avatar, nickname and email. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private static final int BLUE = 0xFF3366CC;

    /** The settings as the tests of the other sandbox (legacy graphics, its own stand-in) left them. */
    private static Properties previous;

    /** Real pictures (the crop, the served avatar) need native graphics: a sandbox with its own stand-in. */
    @BeforeClass
    public static void server() {
        previous = (Properties) System.getProperties().clone();
        System.setProperty("zwxt.api.url", SERVER.baseUrl() + AppApi.ROOT);
    }

    /** Settings this sandbox's stand-in set anew are set again by the other sandbox's, when it starts. */
    @AfterClass
    public static void pointBack() {
        for (String key : previous.stringPropertyNames()) {
            System.setProperty(key, previous.getProperty(key));
        }
    }

    @After
    public void settle() {
        Wait.settle();
        MineTesting.reseed();
    }

    private static UserInfoActivity profile() {
        MainActivity main = MineTesting.mineTab();
        main.findViewById(R.id.llUserInfo).performClick();
        return follow(main, UserInfoActivity.class);
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static JsonObject user() {
        return SERVER.table("app_users").get(0);
    }

    /** The rows from getUserInfo; a picked picture, cropped by uCrop, becomes the avatar the stand-in serves. */
    @Test
    public void profileShowsRowsAndTakesANewAvatar() throws Exception {
        UserInfoActivity profile = profile();
        shows(profile, "138****0001");
        shows(profile, "张*");
        shows(profile, "zhang@example.com");

        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.tvHeader).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        Intent picker = MineTesting.started(profile);
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        File picked = new File(FileUtils.getFileDir(), "picked.png");
        BufferedImage picture = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setRGB(x, y, BLUE);
            }
        }
        ImageIO.write(picture, "png", picked);
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        UCropActivity crop = follow(profile, UCropActivity.class);
        GestureCropImageView image = crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        Wait.until(() -> image.getViewBitmap() != null);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        Wait.until(crop::isFinishing);
        back(profile, crop);
        Wait.until(() -> !CacheUtils.getUser().getIconId().isEmpty());
        String iconId = CacheUtils.getUser().getIconId();
        assertEquals(iconId, user().get("iconId").getAsString());
        JsonObject stored = SERVER.table("app_files").stream().filter(f -> f.get("id").getAsString().equals(iconId)).findFirst().get();
        BufferedImage avatar = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(stored.get("data").getAsString())));
        assertTrue(avatar.getWidth() <= 200 && avatar.getWidth() == avatar.getHeight());
        ImageView header = profile.findViewById(R.id.ivHeader);
        Wait.until(() -> header.getDrawable() instanceof BitmapDrawable && centre(((BitmapDrawable) header.getDrawable()).getBitmap()) == BLUE);
    }

    /** An empty nickname is refused on the screen; a new one is stored and listed. */
    @Test
    public void nicknameIsChanged() {
        UserInfoActivity profile = profile();
        tap(profile, "昵称：");
        UpdateNickNameActivity edit = follow(profile, UpdateNickNameActivity.class);
        TextView name = edit.findViewById(R.id.etContent);
        assertEquals("小张", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.lyTitleBarRight).performClick();
        assertEquals("不能为空", toast());
        name.setText("阿张");
        edit.findViewById(R.id.lyTitleBarRight).performClick();
        Wait.until(edit::isFinishing);
        assertEquals("阿张", user().get("nickName").getAsString());
        MineTesting.resume(profile);
        shows(profile, "阿张");
    }

    /** The SMS re-check opens the email screen; an empty address is refused, a new one stored. */
    @Test
    public void emailIsChangedAfterTheSmsCheck() {
        UserInfoActivity profile = profile();
        tap(profile, "邮箱地址：");
        VerificationPhoneActivity check = follow(profile, VerificationPhoneActivity.class);
        MineTesting.smsCheck(check, "1004");
        back(profile, check);

        UpdateEmailActivity edit = follow(profile, UpdateEmailActivity.class);
        edit.findViewById(R.id.tvNext).performClick();
        assertEquals("邮箱不能为空", toast());
        ((TextView) edit.findViewById(R.id.mailBox)).setText("zhang@mail.example.com");
        edit.findViewById(R.id.tvNext).performClick();
        Wait.until(edit::isFinishing);
        assertEquals("zhang@mail.example.com", user().get("email").getAsString());
    }
}
