package cn.com.torromex.sccaauthsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.eldero.android.product.common.RxBus;
import io.reactivex.disposables.Disposable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.StandInServer;
import testing.Wait;

/**
 * The login screen with its personal password, SMS, face, Alipay and
 * social-security card (through the ESSC page) logins, and the
 * organisation password, SMS and business licence logins. Run in the PORTAL, whose
 * login callback closes the SDK's screens and posts the login data on RxBus "login".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServer server;
    private Application app;
    private final List<Object> logins = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @Before
    public void startServer() throws ReflectiveOperationException {
        testing.Sdk.freshBroadcasts();
        server = StandInServer.start();
        AuthSdkApi.install(server);
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        app = RuntimeEnvironment.getApplication();
        SccaAuthSdkUtils.clearLoginInfo(app);
        subscription = RxBus.getInstance().observeKey("login").subscribe(event -> logins.add(event.data));
    }

    @After
    public void stopServer() {
        Wait.settle();
        subscription.dispose();
        server.stop();
    }

    /** The login data the PORTAL's login callback posted. */
    private String loggedIn() {
        Wait.until(() -> !logins.isEmpty());
        return (String) logins.remove(0);
    }

    private LoginActivity open() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next screen started (other apps' intents, such as the camera's, are passed over). */
    private Intent screenStarted() {
        while (true) {
            Wait.until(() -> peekStarted() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next.getComponent() != null) {
                return next;
            }
        }
    }

    private Intent peekStarted() {
        return shadowOf(app).peekNextStartedActivity();
    }

    /** The person tab opens first, on the first configured login type, with the other types below. */
    @Test
    public void opensOnPersonAccountLogin() {
        LoginActivity activity = open();
        assertNotNull(activity.findViewById(R.id.personAccountLoginBtn));
        assertEquals(SccaAuthConfig.personLoginTypes.length - 1,
                ((android.view.ViewGroup) activity.findViewById(R.id.otherLoginTypeLayout)).getChildCount());

        activity.findViewById(R.id.orgLoginType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.orgOnlineRegisterBtn));
    }

    /** The right password logs the person in and hands the login to the host; a wrong one is refused. */
    @Test
    public void passwordLogin() {
        LoginActivity activity = open();
        type(activity, R.id.userName, "13900000001");
        type(activity, R.id.password, "wrong");
        activity.findViewById(R.id.personAccountLoginBtn).performClick();
        Wait.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.personAccountLoginBtn).isEnabled());
        assertNull(CacheUtils.getLoginUserInfo(app));

        type(activity, R.id.password, "Passw0rd");
        activity.findViewById(R.id.personAccountLoginBtn).performClick();
        String data = loggedIn();
        assertEquals(CacheUtils.getLoginData(app), data);
        assertTrue(activity.isFinishing());
        LoginUserInfo user = CacheUtils.getLoginUserInfo(app);
        assertEquals("王五", user.getRealName());
        assertEquals("139****0001", user.getDisplaySensitivePhone());
        assertEquals("USER", CacheUtils.getAccountType(app));
        assertTrue(data.contains(user.getJwtToken()));
    }

    /** A code sent to the phone logs the person in; without a sent code the login is not tried. */
    @Test
    public void smsLogin() {
        LoginActivity activity = open();
        View other = ((android.view.ViewGroup) activity.findViewById(R.id.otherLoginTypeLayout)).getChildAt(0);
        other.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        type(activity, R.id.phoneNumber, "13900000001");
        activity.findViewById(R.id.personSmsLoginBtn).performClick();
        assertEquals("手机和验证码不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());

        activity.findViewById(R.id.getLoginSmsCode).performClick();
        Wait.until(() -> !server.smsOutbox.isEmpty());
        Wait.until(() -> !activity.findViewById(R.id.getLoginSmsCode).isEnabled());
        type(activity, R.id.smsCode, server.smsOutbox.get(0)[1]);
        activity.findViewById(R.id.personSmsLoginBtn).performClick();
        assertTrue(loggedIn().contains("510104199203031234"));
        assertTrue(activity.isFinishing());
        assertEquals("510104199203031234", CacheUtils.getLoginUserInfo(app).getIdNumber());
    }

    /** The manager's phone lists the companies; the picked one's password logs it in. */
    @Test
    public void organisationPasswordLogin() {
        LoginActivity activity = open();
        activity.findViewById(R.id.orgLoginType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) activity.findViewById(R.id.orgOtherLoginTypeLayout)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        type(activity, R.id.orgUserName, "13900000001");
        type(activity, R.id.orgPassword, "Sh0pPassw0rd");
        activity.findViewById(R.id.orgAccountLoginBtn).performClick();
        assertEquals(app.getString(R.string.org_not_exists), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.selectAccountOrgLayout).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("成都示例餐饮店", ((android.widget.TextView) activity.findViewById(R.id.org)).getText().toString());
        activity.findViewById(R.id.orgAccountLoginBtn).performClick();
        String data = loggedIn();
        assertEquals(CacheUtils.getLoginData(app), data);
        assertTrue(activity.isFinishing());
        assertEquals("MANAGER", CacheUtils.getAccountType(app));
        assertEquals("92510100MA67654321", CacheUtils.getOrgLoginUserInfo(app).getSocialCreditCode());
    }

    /** A code sent to the manager's phone logs the picked company in. */
    @Test
    public void organisationSmsLogin() {
        LoginActivity activity = open();
        activity.findViewById(R.id.orgLoginType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) activity.findViewById(R.id.orgOtherLoginTypeLayout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        type(activity, R.id.phoneNumber, "13900000001");
        activity.findViewById(R.id.selectSmsOrgLayout).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.getOrgLoginSmsCode).performClick();
        Wait.until(() -> !activity.findViewById(R.id.getOrgLoginSmsCode).isEnabled());
        type(activity, R.id.smsCode, server.smsOutbox.get(0)[1]);
        activity.findViewById(R.id.orgSmsLoginBtn).performClick();
        assertTrue(loggedIn().contains("91510100MA61234567"));
        assertEquals("91510100MA61234567", CacheUtils.getOrgLoginUserInfo(app).getSocialCreditCode());
    }

    /** After a logged-out password login, the face of the account's ID holder logs in again. */
    @Test
    public void faceLogin() {
        com.galsafen.facemanager.FaceCompManager.getInstance().setBaseUrl(server.baseUrl() + AuthSdkApi.FACE_ROOT);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity first = open();
        type(first, R.id.userName, "13900000001");
        type(first, R.id.password, "Passw0rd");
        first.findViewById(R.id.personAccountLoginBtn).performClick();
        loggedIn();
        SccaAuthSdkUtils.clearLoginInfo(app);

        LoginActivity activity = open();
        ((android.view.ViewGroup) activity.findViewById(R.id.otherLoginTypeLayout)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13900000001", ((EditText) activity.findViewById(R.id.userName)).getText().toString());
        activity.findViewById(R.id.personFaceLoginBtn).performClick();
        Wait.until(() -> peekStarted() != null);
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(cn.lansatec.libproject.LiveActivity.class.getName(), live.getComponent().getClassName());
        cn.lansatec.libproject.LiveActivity liveActivity =
                Robolectric.buildActivity(cn.lansatec.libproject.LiveActivity.class, live).setup().get();
        Intent capture = shadowOf(liveActivity).getNextStartedActivityForResult().intent;
        android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        face.eraseColor(android.graphics.Color.rgb(0xE0, 0xB0, 0x90));
        shadowOf(liveActivity).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent().putExtra("data", face));
        assertTrue(loggedIn().contains("510104199203031234"));
        assertEquals("王五", CacheUtils.getLoginUserInfo(app).getRealName());
    }

    /** The licence shown in WeChat for the login code logs a registered company in, or offers registration. */
    @Test
    public void businessLicenceLogin() {
        LoginActivity activity = open();
        activity.findViewById(R.id.orgLoginType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.orgOnlineRegisterBtn).performClick();
        Wait.until(() -> app.getString(R.string.wx_not_install).equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonObject code = server.table("sdk_licence_codes").get(0);
        code.addProperty("uniscid", "91510100MA69999999");
        code.addProperty("entname", "成都新办企业有限公司");
        code.addProperty("legalName", "钱八");

        // WeChat answers the program under its package name (the APP's WXEntryActivity, joined to the PORTAL)
        com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp resp = new com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp();
        resp.extMsg = "{}";
        Intent answer = testing.Sdk.weChatAnswer(resp);
        assertEquals(cn.velrilor.zwxt.wxapi.WXEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        Robolectric.buildActivity(cn.velrilor.zwxt.wxapi.WXEntryActivity.class, answer).setup();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent register = screenStarted();
        assertEquals(cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity.class.getName(),
                register.getComponent().getClassName());
        assertEquals(SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS, register.getStringExtra("opType"));
        assertEquals("91510100MA69999999", register.getStringExtra("uniscid"));
        assertEquals(code.get("qrid").getAsString(), register.getStringExtra("qrId"));
    }

    /** The ESSC page's sign-in result (action 022) logs the card holder in and closes the page. */
    @Test
    public void socialSecurityCardLogin() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        hc.mhis.paic.com.essclibrary.EsscSDK.init(app, server.baseUrl() + "/essc");
        LoginActivity activity = open();
        ((android.view.ViewGroup) activity.findViewById(R.id.otherLoginTypeLayout)).getChildAt(2).performClick();
        Intent page = screenStarted();
        assertTrue(page.getStringExtra("url").startsWith(server.baseUrl() + "/essc/state/login?channelNo=scca&nonce="));
        hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity essc =
                Robolectric.buildActivity(hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity.class, page).setup().get();

        // the card holder signs in on the ESSC page, whose service reports the holder for the request
        com.google.gson.JsonObject request = server.table("sdk_essc_requests").get(0);
        request.addProperty("security", "S-" + request.get("nonce").getAsString());
        request.addProperty("idNumber", "510104199203031234");
        essc.esscJSCallNativeActionType("{\"actionType\":\"022\",\"callBack\":\"done\",\"result\":\"security=S-"
                + request.get("nonce").getAsString() + "&channelNo=scca\"}");
        assertTrue(loggedIn().contains("510104199203031234"));
        assertTrue(essc.isFinishing());
        assertEquals("S-" + request.get("nonce").getAsString(), CacheUtils.getEsscSecurity(app));
    }

    /** A person without the base real-name check passes it on the way in; a name not the ID holder's is refused. */
    @Test
    public void passwordLoginThroughTheBaseCheck() {
        LoginActivity activity = open();
        type(activity, R.id.userName, "13900000002");
        type(activity, R.id.password, "Passw0rd");
        activity.findViewById(R.id.personAccountLoginBtn).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(activity.findViewById(R.id.personAccountLoginBtn).isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        BaseAuthActivity check = Robolectric.buildActivity(BaseAuthActivity.class, testing.Sdk.started(BaseAuthActivity.class))
                .setup().get();
        type(check, R.id.realName, "赵七");
        check.findViewById(R.id.idTypeLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(check, R.id.idCardNumber, "510104198804041234");
        check.findViewById(R.id.nextBtn).performClick();
        Wait.until(() -> "姓名与证件号码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logins.isEmpty());

        type(check, R.id.realName, "赵六");
        check.findViewById(R.id.nextBtn).performClick();
        assertTrue(loggedIn().contains("510104198804041234"));
        assertEquals("1", CacheUtils.getLoginUserInfo(app).getBaseAuth());
        assertEquals("1", server.table("sdk_persons").get(1).get("baseAuth").getAsString());
    }

    /**
     * The Alipay app, installed, is asked for the sign-in and answers with a one-time auth code, which logs its
     * account in; the spent code is refused.
     */
    @Test
    public void alipayAppsCodeLogsIn() throws Exception {
        alipayApp();
        alipayAnswers("ALIPAY-SDK-13900000001");
        assertTrue(loggedIn().contains("510104199203031234"));

        alipayAnswers("ALIPAY-SDK-13900000001");
        Wait.until(() -> "支付宝授权已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logins.isEmpty());
    }

    /**
     * The Alipay app installed: a package of its name signed with a certificate that carries the public key the Alipay
     * SDK holds for it (the SDK reads the key from the certificate and does not check the certificate's signature).
     */
    private void alipayApp() throws Exception {
        java.math.BigInteger modulus = new java.math.BigInteger(com.alipay.sdk.m.j.a.b.c, 16); // the SDK's key for the app
        byte[] key = java.security.KeyFactory.getInstance("RSA").generatePublic(
                new java.security.spec.RSAPublicKeySpec(modulus, java.math.BigInteger.valueOf(65537))).getEncoded();
        byte[] name = new javax.security.auth.x500.X500Principal("CN=Alipay").getEncoded();
        byte[] sha256WithRsa = der(0x30, der(0x06, new byte[]{42, -122, 72, -122, -9, 13, 1, 1, 11}), new byte[]{5, 0});
        byte[] validity = der(0x30, der(0x17, "200101000000Z".getBytes()), der(0x17, "400101000000Z".getBytes()));
        byte[] tbs = der(0x30, new byte[]{2, 1, 1}, sha256WithRsa, name, validity, name, key);
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.versionCode = 760;
        alipay.signatures = new android.content.pm.Signature[]{
                new android.content.pm.Signature(der(0x30, tbs, sha256WithRsa, new byte[]{3, 1, 0}))};
        shadowOf(app.getPackageManager()).installPackage(alipay);
    }

    /** A DER element of the tag holding the parts. */
    private static byte[] der(int tag, byte[]... parts) {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.writeBytes(part);
        }
        int n = body.size();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(tag);
        out.writeBytes(n < 128 ? new byte[]{(byte) n} : n < 256 ? new byte[]{(byte) 0x81, (byte) n}
                : new byte[]{(byte) 0x82, (byte) (n >> 8), (byte) n});
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    /**
     * 支付宝登录 on the login screen; the Alipay app, asked with the SDK's session, answers with the code where it
     * delivers its answer (the SDK's AlipayResultActivity).
     */
    private void alipayAnswers(String authCode) throws Exception {
        // the Alipay SDK refuses a sign-in within 3 s of the device's start (or of the last one)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        LoginActivity activity = open();
        ((android.view.ViewGroup) activity.findViewById(R.id.otherLoginTypeLayout)).getChildAt(1).performClick();
        Intent[] ask = new Intent[1];
        Wait.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            ask[0] = next != null && "com.eg.android.AlipayGphone".equals(next.getPackage()) ? next : ask[0];
            return ask[0] != null;
        });
        String payload = new String(android.util.Base64.decode(ask[0].getData().getQueryParameter("payload"), 0), "UTF-8");
        android.os.Bundle result = new android.os.Bundle();
        result.putString("result_code", "SUCCESS");
        result.putString("auth_code", authCode);
        Robolectric.buildActivity(com.alipay.sdk.app.AlipayResultActivity.class, new Intent(app,
                com.alipay.sdk.app.AlipayResultActivity.class).putExtra("session",
                new org.json.JSONObject(payload).getString("session")).putExtra("result", result)).setup();
    }

    /** A card holder without an account checks a phone, which the card is bound to, and is logged in. */
    @Test
    public void socialSecurityCardOfAHolderWithoutAccount() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        hc.mhis.paic.com.essclibrary.EsscSDK.init(app, server.baseUrl() + standin.SdkRoutes.ESSC_ROOT);
        LoginActivity activity = open();
        ((android.view.ViewGroup) activity.findViewById(R.id.otherLoginTypeLayout)).getChildAt(2).performClick();
        hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity essc = Robolectric.buildActivity(
                hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity.class,
                testing.Sdk.started(hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity.class)).setup().get();
        com.google.gson.JsonObject request = server.table("sdk_essc_requests").get(0);
        String security = "S-" + request.get("nonce").getAsString();
        request.addProperty("security", security);
        request.addProperty("idNumber", "510104199606061234");
        request.addProperty("realName", "周九");
        essc.esscJSCallNativeActionType("{\"actionType\":\"022\",\"callBack\":\"done\",\"result\":\"security=" + security + "\"}");

        org.robolectric.shadows.ShadowActivity.IntentForResult check = null;
        while (check == null || !CustomPhoneValidateActivity.class.getName().equals(check.intent.getComponent().getClassName())) {
            Wait.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            check = shadowOf(activity).getNextStartedActivityForResult();
        }
        CustomPhoneValidateActivity phone = Robolectric.buildActivity(CustomPhoneValidateActivity.class, check.intent).setup().get();
        ((EditText) phone.findViewById(R.id.phoneNumber)).setText("13900000007");
        phone.findViewById(R.id.personNextBtn).performClick();
        assertEquals(app.getString(R.string.send_sms_validate), ShadowToast.getTextOfLatestToast());
        phone.findViewById(R.id.getSmsCode).performClick();
        Wait.until(() -> !phone.findViewById(R.id.getSmsCode).isEnabled());
        ((EditText) phone.findViewById(R.id.smsCode)).setText(server.smsOutbox.get(0)[1]);
        phone.findViewById(R.id.personNextBtn).performClick();
        shadowOf(activity).receiveResult(check.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());

        assertTrue(loggedIn().contains("510104199606061234"));
        assertEquals("周九", CacheUtils.getLoginUserInfo(app).getRealName());
        assertEquals("13900000007", server.table("sdk_persons").get(2).get("username").getAsString());
    }
}
