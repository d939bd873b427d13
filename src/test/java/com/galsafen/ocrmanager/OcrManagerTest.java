package com.galsafen.ocrmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import cn.com.torromex.sccaauthsdk.activity.IdCardShowActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonRegisterActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.lansatec.dev.mobilebank.OcrActivity;
import cn.lansatec.jni.IdCardInfo;
import cn.lansatec.libproject.OcrCameraActivity;
import com.galsafen.facemanager.FaceCompManager;
import java.io.ByteArrayOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.StandInServer;
import testing.Sdk;
import testing.Wait;

/**
 * The ID-card OCR step as a registration's face step reaches it ("face now"): the OCR camera
 * refuses its blank licence; the card, handed back as that camera hands it past its licence, is confirmed and
 * the new person's live face passes (it becomes their face on record) and raises their face level.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrManagerTest {

    private StandInServer server;
    private Application app;

    @Before
    public void start() {
        server = StandInServer.start();
        AuthSdkApi.install(server);
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        FaceCompManager.getInstance().setBaseUrl(server.baseUrl() + AuthSdkApi.FACE_ROOT);
        app = RuntimeEnvironment.getApplication();
        SccaAuthSdkUtils.clearLoginInfo(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    private static IdCardInfo card(String name, String number, String authority) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Sdk.picture(Color.LTGRAY).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return new IdCardInfo(name, "男", "汉", number, "19950505", "成都市武侯区", authority, "20150101", "20350101",
                jpeg.toByteArray());
    }

    /** One side: the OCR camera refuses its licence; the card comes back as it gives it once past that. */
    private void side(ActivityController<OcrActivity> controller, int button, IdCardInfo card) {
        OcrActivity ocr = controller.get();
        ocr.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(ocr).getNextStartedActivityForResult();
        OcrCameraActivity camera = Robolectric.buildActivity(OcrCameraActivity.class, request.intent).setup().get();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertEquals("识别引擎初始化失败，请检查授权", ShadowToast.getTextOfLatestToast());
        shadowOf(ocr).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("idCardInfo", card));
    }

    /** Without the camera and storage, a tap on the card asks for both. */
    @Test
    public void cardTapAsksForTheCamera() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OcrActivity ocr = Robolectric.buildActivity(OcrActivity.class).setup().get();
        ocr.findViewById(cn.lansatec.dev.mobilebank.R.id.iv_idfront).performClick();
        assertEquals(java.util.Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                java.util.Arrays.asList(shadowOf(ocr).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void registrationsFaceStepReadsTheCard() {
        PersonRegisterActivity register = Robolectric.buildActivity(PersonRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(cn.com.torromex.sccaauthsdk.R.id.realName)).setText("孙七");
        register.findViewById(cn.com.torromex.sccaauthsdk.R.id.idTypeLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) register.findViewById(cn.com.torromex.sccaauthsdk.R.id.idCardNumber)).setText("510104199505051234");
        ((EditText) register.findViewById(cn.com.torromex.sccaauthsdk.R.id.registerPhone)).setText("13900000009");
        register.findViewById(cn.com.torromex.sccaauthsdk.R.id.getRegisterSmsCode).performClick();
        Wait.until(() -> !server.smsOutbox.isEmpty());
        Wait.until(() -> !register.findViewById(cn.com.torromex.sccaauthsdk.R.id.getRegisterSmsCode).isEnabled());
        ((EditText) register.findViewById(cn.com.torromex.sccaauthsdk.R.id.registerSmsCode)).setText(server.smsOutbox.get(0)[1]);
        ((EditText) register.findViewById(cn.com.torromex.sccaauthsdk.R.id.registerPassword)).setText("N3wPassw0rd");
        ((EditText) register.findViewById(cn.com.torromex.sccaauthsdk.R.id.registerPasswordConfirm)).setText("N3wPassw0rd");
        ((CheckBox) register.findViewById(cn.com.torromex.sccaauthsdk.R.id.agreeRegister)).setChecked(true);
        register.findViewById(cn.com.torromex.sccaauthsdk.R.id.registerBtn).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
                && "确定".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the registration's face step: both sides of the card
        ActivityController<OcrActivity> controller = Robolectric.buildActivity(OcrActivity.class, Sdk.started(OcrActivity.class)).setup();
        OcrActivity ocr = controller.get();
        ImageView front = ocr.findViewById(cn.lansatec.dev.mobilebank.R.id.iv_idfront);
        ImageView back = ocr.findViewById(cn.lansatec.dev.mobilebank.R.id.iv_idback);
        android.graphics.drawable.Drawable frontBefore = front.getDrawable();
        android.graphics.drawable.Drawable backBefore = back.getDrawable();
        side(controller, cn.lansatec.dev.mobilebank.R.id.iv_idfront, card("孙七", "510104199505051235", ""));
        side(controller, cn.lansatec.dev.mobilebank.R.id.iv_idback, card("", "", "成都市公安局武侯分局"));
        // the pictures are decoded on threads: wait until both show
        Wait.until(() -> front.getDrawable() != frontBefore && back.getDrawable() != backBefore);
        ocr.findViewById(cn.lansatec.dev.mobilebank.R.id.bt_ocr).performClick();
        assertTrue(ocr.isFinishing());

        // Every field is needed, and the card must be the one registered
        IdCardShowActivity show = Robolectric.buildActivity(IdCardShowActivity.class, Sdk.started(IdCardShowActivity.class)).setup().get();
        ViewGroup rows = show.findViewById(cn.com.torromex.sccaauthsdk.R.id.showContent);
        EditText number = rows.getChildAt(1).findViewById(cn.com.torromex.sccaauthsdk.R.id.titleVal);
        EditText authority = rows.getChildAt(6).findViewById(cn.com.torromex.sccaauthsdk.R.id.titleVal);
        assertEquals("成都市公安局武侯分局", authority.getText().toString());
        authority.setText("");
        show.findViewById(cn.com.torromex.sccaauthsdk.R.id.nextBtn).performClick();
        assertEquals(app.getString(cn.com.torromex.sccaauthsdk.R.string.param_error), ShadowToast.getTextOfLatestToast());
        authority.setText("成都市公安局武侯分局");
        show.findViewById(cn.com.torromex.sccaauthsdk.R.id.nextBtn).performClick();
        assertEquals("OCR识别的身份证与传入的证件信息不匹配", ShadowToast.getTextOfLatestToast());
        number.setText("510104199505051234");
        show.findViewById(cn.com.torromex.sccaauthsdk.R.id.nextBtn).performClick();

        // the live face, the first one shown for the new person
        Sdk.liveFace(Color.rgb(0xD0, 0xA0, 0x80));
        Sdk.started(PersonProfileActivity.class);
        com.google.gson.JsonObject person = server.table("sdk_persons").get(2);
        assertEquals("510104199505051234", person.get("idNumber").getAsString());
        assertEquals("1", person.get("faceLevel").getAsString());
    }
}
