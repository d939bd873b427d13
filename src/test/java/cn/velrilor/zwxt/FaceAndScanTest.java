package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.VerifyIdentityTest.authCentre;
import static cn.velrilor.zwxt.VerifyIdentityTest.dialogSays;
import static cn.velrilor.zwxt.VerifyIdentityTest.next;
import static cn.velrilor.zwxt.VerifyIdentityTest.opened;
import static cn.velrilor.zwxt.VerifyIdentityTest.shows;
import static cn.velrilor.zwxt.VerifyIdentityTest.started;
import static cn.velrilor.zwxt.VerifyIdentityTest.state;
import static cn.velrilor.zwxt.VerifyIdentityTest.tap;
import static cn.velrilor.zwxt.VerifyIdentityTest.tapRow;
import static cn.velrilor.zwxt.VerifyIdentityTest.toastSays;
import static cn.velrilor.zwxt.VerifyIdentityTest.type;
import static cn.velrilor.zwxt.VerifyIdentityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import cn.lansatec.dev.mobilebank.OcrActivity;
import cn.lansatec.jni.IdCardInfo;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.OcrCameraActivity;
import cn.velrilor.zwxt.ui.about.CancelActivity;
import cn.velrilor.zwxt.ui.about.CancelResultActivity;
import cn.velrilor.zwxt.ui.auth.AuthCentreActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.CardAuthActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.TelecomAuthOutActivity;
import cn.velrilor.zwxt.ui.auth.face.AuthFailedActivity;
import cn.velrilor.zwxt.ui.auth.face.AuthSuccessActivity;
import cn.velrilor.zwxt.ui.auth.face.AuthSuccessSureActivity;
import cn.velrilor.zwxt.ui.auth.foreign.AuthenticationActivity;
import cn.velrilor.zwxt.ui.auth.foreign.BaseAuthActivity;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.ui.setting.SettingActivity;
import cn.velrilor.zwxt.ui.web.WebViewActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import com.com.handy.function.qrcode.utils.QRCodeUtils;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.AppApi;
import testing.Wait;
import wendu.dsbridge.DWebView;

/**
 * The face steps (ID-card OCR, live photo, compare), scanned codes and account removal, and a page's
 * identity calls, against the server stand-in. The OCR screen's result and the
 * live check's photo are given where the OCR engine and the camera would give them; the stand-in's face
 * service decides whether the photo is the person's.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAndScanTest {

    /** The registered face colours of 孙七 and 周八 (auth.json citizens), and a face of no one. */
    static final int SUN = Color.rgb(0xD0, 0xA0, 0x80);
    static final int ZHOU = Color.rgb(0xC0, 0x90, 0x70);
    static final int STRANGER = Color.rgb(0x30, 0x50, 0xC0);

    @BeforeClass
    public static void server() {
        SERVER.getClass();
    }

    @Before
    public void fresh() {
        AppTesting.signedOut();
        SERVER.smsOutbox.clear();
        SERVER.tables.clear();
        AppApi.install(SERVER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    /** The live check the host started: the camera hands it a photo of a face of the given colour. */
    static void liveFace(Activity host, int colour) {
        LiveActivity live = opened(host, LiveActivity.class);
        Intent camera = next(live);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    static byte[] jpeg(int colour) {
        Bitmap side = Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888);
        side.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        side.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The ID-card screen the host opened: the OCR camera hands back both sides of 孙七's card. */
    static AuthSuccessActivity readCard(Activity host) {
        OcrActivity ocr = opened(host, OcrActivity.class);
        IdCardInfo front = new IdCardInfo("孙七", "男", "汉", "510104199306061239", "19930606", "四川省成都市锦江区书院街1号",
                "", "", "", jpeg(Color.LTGRAY));
        IdCardInfo back = new IdCardInfo("", "", "", "", "", "", "成都市公安局锦江区分局", "20150101", "20350101", jpeg(Color.GRAY));
        for (Object[] side : new Object[][]{{R.id.iv_idfront, front}, {R.id.iv_idback, back}}) {
            tap(ocr, (Integer) side[0]);
            Intent camera = started(ocr);
            assertEquals(OcrCameraActivity.class.getName(), camera.getComponent().getClassName());
            shadowOf(ocr).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("idCardInfo", (IdCardInfo) side[1]));
            Wait.settle();
        }
        tap(ocr, R.id.bt_ocr);
        return opened(host, AuthSuccessActivity.class);
    }

    /** ID card read, corrected, checked, then a face of someone else fails (retry) and the holder's passes. */
    @Test
    public void idCardAndFaceMakeTheUserRealNamed() {
        AuthCentreActivity centre = authCentre("13800000011");
        tapRow(centre, "人脸识别认证");
        AuthSuccessActivity card = readCard(centre);
        View authority = (View) shows(card, "成都市公安局锦江区分局").getParent();
        ((TextView) authority.findViewById(R.id.etContent)).setText("");
        tap(card, R.id.tvNext);
        toastSays("签发机关不能为空");

        ((TextView) authority.findViewById(R.id.etContent)).setText("成都市公安局锦江区分局");
        tap(card, R.id.tvNext);
        liveFace(card, STRANGER);
        AuthFailedActivity failed = opened(card, AuthFailedActivity.class);
        tap(failed, R.id.tvAuth);
        card = readCard(failed);

        tap(card, R.id.tvNext);
        liveFace(card, SUN);
        opened(card, AuthSuccessSureActivity.class);
        assertEquals("1", state("13800000011", "11"));
        assertEquals("孙七", user("13800000011").get("realName").getAsString());
        // the steps' log ends on the success (flag "0"; a failure is "1")
        Wait.until(() -> SERVER.table("app_auth_logs").stream().anyMatch(l -> l.get("resultFlag").getAsString().equals("0")
                && l.get("message").getAsString().equals("认证信息上传政务网成功；认证流程结束。")));
    }

    /** A face upload the server refused (another person's card) is kept and can be sent again from the centre. */
    @Test
    public void refusedFaceUploadIsResentFromTheCentre() {
        AuthCentreActivity centre = authCentre("13800000012");
        tapRow(centre, "人脸识别认证");
        AuthSuccessActivity card = readCard(centre);
        tap(card, R.id.tvNext);
        liveFace(card, SUN);
        opened(card, AuthFailedActivity.class);
        assertEquals("0", state("13800000012", "11"));

        tapRow(centre, "人脸识别认证");
        dialogSays("系统检测到未上传成功的数据，是否继续上传？");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();
        toastSays("证件信息与账户实名信息不符");
        synchronized (SERVER.calls) { // the log of the refusal may still be arriving
            assertEquals(2, SERVER.calls.stream().filter(c -> c.endsWith("userAuth/face")).count());
        }
    }

    /** After registering, basic verification of a mainland resident; the name is needed; face goes to the ID card. */
    @Test
    public void registeredUserChoosesHowToVerify() {
        AppTesting.signIn("13800000011");
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> CacheUtils.getUser() != null);
        AuthenticationActivity choice = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        tap(choice, R.id.llFaceAuth);
        assertEquals(OcrActivity.class.getName(), started(choice).getComponent().getClassName());

        tap(choice, R.id.llBaseAuth);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNegative).performClick();
        BaseAuthActivity basic = opened(choice, BaseAuthActivity.class);
        type(basic, R.id.userNumber, "510104199306061239");
        tap(basic, R.id.tvReal);
        toastSays("请输入真实姓名");

        type(basic, R.id.userName, "孙七");
        tap(basic, R.id.tvReal);
        VerifyIdentityTest.returns(basic, choice);
        assertTrue(choice.isFinishing());
        assertEquals("510104199306061239", user("13800000011").get("idNumber").getAsString());
    }

    /** From Settings, a real-named user's face, then the SMS code, removes the account; an empty code is refused. */
    @Test
    public void accountIsRemovedAfterFaceAndCode() {
        AppTesting.signIn("13800000012");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> CacheUtils.getUser() != null);
        main.switchTab(4);
        Wait.until(() -> main.findViewById(R.id.ivSetting) != null);
        main.findViewById(R.id.ivSetting).performClick();
        SettingActivity settings = opened(main, SettingActivity.class);
        tapRow(settings, "注销帐号");
        CancelActivity cancel = opened(settings, CancelActivity.class);
        tap(cancel, R.id.tvUserOut);
        liveFace(cancel, STRANGER);
        dialogSays("人脸信息不匹配！");

        tap(cancel, R.id.tvUserOut);
        liveFace(cancel, ZHOU);
        TelecomAuthOutActivity out = opened(cancel, TelecomAuthOutActivity.class);
        tap(out, R.id.tvNext);
        dialogSays("验证码不能为空");

        tap(out, R.id.tvCode);
        Wait.until(() -> !SERVER.smsOutbox.isEmpty());
        type(out, R.id.etCode, SERVER.smsOutbox.get(0)[1]);
        type(out, R.id.etDes, "不再使用");
        tap(out, R.id.tvNext);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();
        opened(out, CancelResultActivity.class);
        assertNull(user("13800000012"));
        assertNull(CacheUtils.getToken());
    }

    /** The interact tab's page calls a bridge method as dsbridge.js does (its answer goes to window.cb). */
    static void pageCalls(MainActivity main, String method, String args) throws Exception {
        DWebView web = main.findViewById(R.id.webView);
        WebView page = (WebView) web.getView();
        Object bridge = shadowOf(page).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, method, "{\"data\":" + args + ",\"_dscbstub\":\"cb\"}");
    }

    static String answered(MainActivity main) {
        WebView page = (WebView) ((DWebView) main.findViewById(R.id.webView)).getView();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        return js != null && js.startsWith("try{window.cb(") ? js : null;
    }

    /** A page asks for a face check (name and ID needed) and for the ID verification, answered when done. */
    @Test
    public void pageAsksForIdentityChecks() throws Exception {
        AppTesting.signIn("13800000011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> CacheUtils.getUser() != null);
        main.switchTab(3);
        Wait.until(() -> main.findViewById(R.id.webView) != null);
        pageCalls(main, "callFaceRecognition", "{\"realName\":\"\",\"idCardNum\":\"\"}");
        Wait.until(() -> answered(main) != null);
        assertTrue(answered(main).contains("\\\"result\\\":false") || answered(main).contains("\"result\":false"));

        pageCalls(main, "callFaceRecognition", "{\"realName\":\"孙七\",\"idCardNum\":\"510104199306061239\"}");
        liveFace(main, SUN);
        Wait.until(() -> answered(main) != null && answered(main).contains("成功"));

        pageCalls(main, "callAuthentication", "{\"type\":\"2\"}");
        CardAuthActivity card = opened(main, CardAuthActivity.class);
        type(card, R.id.etUserName, "孙七");
        type(card, R.id.etIdNumber, "510104199306061239");
        tap(card, R.id.tvNext);
        Wait.until(() -> answered(main) != null && answered(main).contains("success"));
    }

    /** The home tab's scanner is handed a picture of a code (the picker stands for the camera). */
    static void scan(MainActivity main, String text) throws IOException {
        main.findViewById(R.id.ivScan).performClick();
        Intent picker = next(main);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeUtils.createCode(main, text, null, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    static MainActivity home(String userName) {
        if (userName != null) {
            AppTesting.signIn(userName);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> userName == null || CacheUtils.getUser() != null);
        Wait.until(() -> main.findViewById(R.id.ivScan) != null);
        return main;
    }

    static JsonObject code(String constant) {
        return SERVER.table("app_codes").stream().filter(c -> c.get("constant").getAsString().equals(constant)).findFirst().get();
    }

    /** A login code is confirmed by the signed-in user; signed out, the login screen opens instead. */
    @Test
    public void scannedLoginCodeIsConfirmed() throws IOException {
        MainActivity main = home(null);
        scan(main, "ZWXT:LOGIN:7f3a");
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        SERVER.tables.clear();
        AppApi.install(SERVER);
        main = home("13800000012");
        scan(main, "ZWXT:LOGIN:7f3a");
        dialogSays("确认在电脑端登录政务服务网？");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();
        toastSays("已确认登录");
        assertEquals("confirmed", code("ZWXT:LOGIN:7f3a").get("state").getAsString());
    }

    /** Face codes: the named person's face is handed in (signed in, and for registration); a nameless registration code is refused. */
    @Test
    public void scannedFaceCodesAreAnsweredWithTheFace() throws IOException {
        MainActivity main = home("13800000012");
        scan(main, "ZWXT:FACE:91c2");
        liveFace(main, ZHOU);
        toastSays("人脸匹配成功");
        assertEquals("passed", code("ZWXT:FACE:91c2").get("state").getAsString());

        scan(main, "ZWXT:FACEREG:c44e");
        toastSays("二维码解析错误");
        scan(main, "ZWXT:FACEREG:5e81");
        liveFace(main, SUN);
        toastSays("人脸匹配成功");
        assertEquals("passed", code("ZWXT:FACEREG:5e81").get("state").getAsString());
    }

    /** A face code answered with another person's face is recorded as failed, and the user is told it failed. */
    @Test
    public void scannedFaceCodeWithAnotherFaceIsReportedFailed() throws IOException {
        MainActivity main = home("13800000012");
        scan(main, "ZWXT:FACE:91c2");
        liveFace(main, STRANGER);
        toastSays("(公安人脸识别)认证失败：人脸对比不匹配");
        assertEquals("failed", code("ZWXT:FACE:91c2").get("state").getAsString());
    }

    /** A web address opens in the APP's web screen; the same issued code can't be used twice. */
    @Test
    public void scannedAddressOpensThePage() throws IOException {
        MainActivity main = home("13800000012");
        scan(main, "http://service.example/guide?id=1");
        Intent page = next(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://service.example/guide?id=1", page.getStringExtra("url"));

        scan(main, "ZWXT:LOGIN:7f3a");
        dialogSays("确认在电脑端登录政务服务网？");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        toastSays("已取消登录");
        scan(main, "ZWXT:LOGIN:7f3a");
        toastSays("二维码已失效");
    }
}
