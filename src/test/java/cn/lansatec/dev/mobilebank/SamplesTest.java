package cn.lansatec.dev.mobilebank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.LocalDate;
import java.time.Period;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.FaceServer;
import standin.StandInServer;
import testing.Sdk;
import testing.Wait;

/**
 * The liveness/OCR engine's sample screens. The engine refuses its licence (there is none); the screens'
 * own settings and checks run behind it. Their face server is blank until one is saved in 设置.
 */
@RunWith(RobolectricTestRunner.class)
public class SamplesTest {

    private StandInServer server;

    @Before
    public void theProgramStarts() {
        MainActivity.faceserver = "";
    }

    @After
    public void stop() {
        if (server != null) {
            Wait.settle();
            server.stop();
        }
    }

    /** 设置 saves the stand-in's face server; then the program starts again (its default server is blank). */
    private void faceServerSaved() {
        server = StandInServer.start();
        AuthSdkApi.install(server);
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.et_faceserver)).setText(server.baseUrl() + FaceServer.ROOT);
        ((EditText) settings.findViewById(R.id.et_licence)).setText("typed");
        settings.findViewById(R.id.bt_save).performClick();
        assertEquals("设置保存成功!", ShadowToast.getTextOfLatestToast());
        MainActivity.faceserver = "";
    }

    /** The screen's picture control takes a camera photo of the colour. */
    private static void photo(android.app.Activity screen, int control, int colour) throws Exception {
        screen.findViewById(control).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 相机
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Sdk.photoInto(screen, colour);
        Wait.settle();
    }

    /** 人脸属性 on the saved server: a registered person's face gives their sex and age, boxed; nobody's gives none. */
    @Test
    public void attributesAreThoseOfThePersonOnRecord() throws Exception {
        faceServerSaved();
        Sdk.cameraApp();
        AttrActivity attributes = Robolectric.buildActivity(AttrActivity.class).setup().get();
        TextView info = attributes.findViewById(R.id.tv_info);
        photo(attributes, R.id.iv_tianj, 0xFFE0B090); // 王五's face, ID 510104199203031234
        attributes.findViewById(R.id.bt_attr).performClick();
        Wait.until(() -> !info.getText().toString().startsWith("性别 ?"));
        int age = Period.between(LocalDate.of(1992, 3, 3), LocalDate.now()).getYears();
        assertEquals("性别    男    年龄    " + age + "\n", info.getText().toString());
        assertTrue(((ImageView) attributes.findViewById(R.id.iv_tianj_rect)).getDrawable() != null);

        photo(attributes, R.id.iv_tianj, Color.BLUE);
        attributes.findViewById(R.id.bt_attr).performClick();
        Wait.until(() -> !info.getText().toString().startsWith("性别 ?"));
        assertEquals("", info.getText().toString());
    }

    /** 人脸识别 on the saved server: of two faces added to the group, the probe scores the matching one higher. */
    @Test
    public void identifyScoresTheMatchingFaceHigher() throws Exception {
        faceServerSaved();
        Sdk.cameraApp();
        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        Wait.settle(); // the group is made
        photo(identify, R.id.iv_face1, Color.BLUE);
        photo(identify, R.id.iv_face2, 0xFFE0B090);
        photo(identify, R.id.iv_tianjia, 0xFFE0B090);
        identify.findViewById(R.id.bt_identify).performClick();
        TextView first = identify.findViewById(R.id.tv_score1);
        TextView second = identify.findViewById(R.id.tv_score2);
        Wait.until(() -> first.length() > 0 && second.length() > 0);
        assertTrue(Float.parseFloat(second.getText().toString()) > Float.parseFloat(first.getText().toString()));
    }

    /** The settings show the refused engine, check their ranges and keep what is saved. */
    @Test
    public void settingsAreCheckedAndKept() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("句柄初始化失败,请检查授权", ((EditText) settings.findViewById(R.id.et_version)).getText().toString());
        ((EditText) settings.findViewById(R.id.et_faceserver)).setText("http://face.server.test");
        ((EditText) settings.findViewById(R.id.et_licence)).setText("typed");
        ((EditText) settings.findViewById(R.id.et_livecount)).setText("5");
        settings.findViewById(R.id.bt_save).performClick();
        assertEquals("活体个数范围为0 - 4", ShadowToast.getTextOfLatestToast());

        ((EditText) settings.findViewById(R.id.et_livecount)).setText("2");
        settings.findViewById(R.id.bt_save).performClick();
        assertEquals("设置保存成功!", ShadowToast.getTextOfLatestToast());
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("2", ((EditText) again.findViewById(R.id.et_livecount)).getText().toString());
        // a typed licence is no key: the engine still refuses
        assertEquals("句柄初始化失败,请检查授权", ((EditText) again.findViewById(R.id.et_version)).getText().toString());
    }

    /** The face points screen tells of the engine's refusal (its button's label is blank in the code). */
    @Test
    public void pointsScreenTellsOfTheRefusedLicence() {
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertEquals(points.getString(R.string.facedectfail_appid), shadowOf(refused).getMessage().toString());
    }

    /**
     * Face attributes need a picture (the camera's is shown); 1:N identify needs its face group, which the blank
     * server cannot make.
     */
    @Test
    public void faceScreensCheckTheirInput() throws Exception {
        Sdk.cameraApp();
        AttrActivity attributes = Robolectric.buildActivity(AttrActivity.class).setup().get();
        attributes.findViewById(R.id.bt_attr).performClick();
        assertEquals("请上传人脸照", ShadowToast.getTextOfLatestToast());
        attributes.findViewById(R.id.iv_tianj).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 相机
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Sdk.photoInto(attributes, Color.GRAY);
        Bitmap shown = ((BitmapDrawable) ((ImageView) attributes.findViewById(R.id.iv_tianj)).getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth()); // the camera's photo

        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        identify.findViewById(R.id.bt_identify).performClick();
        assertEquals("请上传人脸", ShadowToast.getTextOfLatestToast());
        identify.findViewById(R.id.iv_face1).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("人脸组创建失败,请重启人脸识别!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
