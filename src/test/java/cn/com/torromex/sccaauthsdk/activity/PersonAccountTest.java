package cn.com.torromex.sccaauthsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.StandInServer;
import testing.Wait;

/**
 * Registering an organisation with its legal person's face, or after its licence was shown, resetting a person's or an organisation's password, changing it,
 * the profile, removing the account. Run in the PORTAL: its callbacks post logins and
 * logouts on RxBus ("login", "logout"); the profile opens as the mine tab opens it, the removal as the settings do.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonAccountTest {

    private StandInServer server;
    private Application app;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @Before
    public void startServer() {
        server = StandInServer.start();
        AuthSdkApi.install(server);
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        app = RuntimeEnvironment.getApplication();
        SccaAuthSdkUtils.clearLoginInfo(app);
        subscription = RxBus.getInstance().observeKey("login").mergeWith(RxBus.getInstance().observeKey("logout"))
                .subscribe(event -> events.add(event.key));
    }

    @After
    public void stopServer() {
        Wait.settle();
        subscription.dispose();
        server.stop();
    }

    /** Logs 13900000001 in by password and waits for the PORTAL's login callback. */
    private void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(login, R.id.userName, "13900000001");
        type(login, R.id.password, "Passw0rd");
        login.findViewById(R.id.personAccountLoginBtn).performClick();
        Wait.until(() -> events.contains("login"));
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Sends the screen's SMS code and types what arrived. */
    private void smsCode(android.app.Activity activity, int sendId, int codeId) {
        int sent = server.smsOutbox.size();
        activity.findViewById(sendId).performClick();
        Wait.until(() -> server.smsOutbox.size() > sent);
        Wait.until(() -> !activity.findViewById(sendId).isEnabled());
        type(activity, codeId, server.smsOutbox.get(sent)[1]);
    }

    private String started() {
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void resetPasswordBySms() {
        PersonResetPasswordActivity activity = Robolectric.buildActivity(PersonResetPasswordActivity.class).setup().get();
        type(activity, R.id.phoneNumber, "13900000002");
        smsCode(activity, R.id.getResetPassSmsCode, R.id.smsCode);
        type(activity, R.id.password, "R3set");
        type(activity, R.id.passwordConfirm, "R3sett");
        activity.findViewById(R.id.resetBtn).performClick();
        assertEquals(app.getString(R.string.register_pwd_neq_tips), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.passwordConfirm, "R3set");
        activity.findViewById(R.id.resetBtn).performClick();
        Wait.until(activity::isFinishing);
        assertEquals(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals("R3set", server.table("sdk_persons").get(1).get("password").getAsString());
    }

    @Test
    public void resetOrganisationPassword() {
        OrgResetPasswordActivity activity = Robolectric.buildActivity(OrgResetPasswordActivity.class).setup().get();
        type(activity, R.id.phoneNumber, "13900000001");
        activity.findViewById(R.id.selectAccountOrgLayout).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        smsCode(activity, R.id.getResetPassSmsCode, R.id.smsCode);
        type(activity, R.id.password, "N3wSh0p");
        type(activity, R.id.passwordConfirm, "N3wSh0p");
        activity.findViewById(R.id.resetBtn).performClick();
        Wait.until(activity::isFinishing);
        assertEquals(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals("N3wSh0p", server.table("sdk_companies").get(1).get("password").getAsString());
        assertEquals("0rgPassw0rd", server.table("sdk_companies").get(0).get("password").getAsString());
    }

    @Test
    public void profileThenChangePasswordThenLogOut() {
        SccaAuthConfig.SHOW_PROFILE_BTN_AREA = true;
        try {
            PersonProfileActivity notLoggedIn = Robolectric.buildActivity(PersonProfileActivity.class).setup().get();
            assertTrue(notLoggedIn.isFinishing());
            assertEquals(LoginActivity.class.getName(), started());

            logIn();
            // the mine tab's name row opens the profile (MineNewFragment.openProfile)
            PersonProfileActivity profile = Robolectric.buildActivity(PersonProfileActivity.class).setup().get();
            assertEquals("王*", ((android.widget.TextView) profile.findViewById(R.id.displayName)).getText().toString());
            profile.findViewById(R.id.change_passwrod_view).performClick();
            assertEquals(PhoneValidateActivity.class.getName(), started());

            PhoneValidateActivity validate = Robolectric.buildActivity(PhoneValidateActivity.class).setup().get();
            assertEquals("139****0001", ((android.widget.TextView) validate.findViewById(R.id.phoneNumber)).getText().toString());
            smsCode(validate, R.id.getSmsCode, R.id.smsCode);
            validate.findViewById(R.id.personNextBtn).performClick();
            assertEquals(PersonChangePassword.class.getName(), started());

            PersonChangePassword change = Robolectric.buildActivity(PersonChangePassword.class).setup().get();
            type(change, R.id.oldPass, "Passw0rd");
            type(change, R.id.newPass, "Chang3d");
            type(change, R.id.newPassConfirm, "Chang3d");
            change.findViewById(R.id.changePasswordBtn).performClick();
            Wait.until(() -> "Chang3d".equals(server.table("sdk_persons").get(0).get("password").getAsString()));

            profile.findViewById(R.id.logoutBtn).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Wait.until(() -> events.contains("logout"));
            assertTrue(CacheUtils.getLoginData(app).isEmpty());
            assertTrue(profile.isFinishing());
        } finally {
            SccaAuthConfig.SHOW_PROFILE_BTN_AREA = false;
        }
    }

    @Test
    public void removeAccountAfterFaceAndSms() {
        com.galsafen.facemanager.FaceCompManager.getInstance().setBaseUrl(server.baseUrl() + AuthSdkApi.FACE_ROOT);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn();
        // the settings' removal row (SettingActivity.logout) starts it through the SDK helper
        android.app.Activity settings = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SccaAuthSdkUtils.startPersonLogout(settings);
        AccountLogoutTipsActivity tips = Robolectric.buildActivity(AccountLogoutTipsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // its agreement is a page of its own address
        tips.findViewById(R.id.agreement).performClick();
        android.webkit.WebView agreement = Robolectric.buildActivity(UseragreementActivity.class,
                testing.Sdk.started(UseragreementActivity.class)).setup().get().findViewById(R.id.userAgreeWebView);
        assertEquals(SccaAuthConfig.USER_DELETE_AGREEMENT_URL, shadowOf(agreement).getLastLoadedUrl());
        tips.findViewById(R.id.nextBtn).performClick();
        Intent live = shadowOf(app).getNextStartedActivity();
        cn.lansatec.libproject.LiveActivity liveActivity =
                Robolectric.buildActivity(cn.lansatec.libproject.LiveActivity.class, live).setup().get();
        Intent capture = shadowOf(liveActivity).getNextStartedActivityForResult().intent;
        android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        face.eraseColor(android.graphics.Color.rgb(0xE0, 0xB0, 0x90));
        shadowOf(liveActivity).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent().putExtra("data", face));
        shadowOf(app).getNextStartedActivity(); // the camera app
        assertEquals(AccountLogoutActivity.class.getName(), started());

        AccountLogoutActivity sms = Robolectric.buildActivity(AccountLogoutActivity.class).setup().get();
        smsCode(sms, R.id.getSmsCode, R.id.smsCode);
        sms.findViewById(R.id.doLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AccountLogoutSuccessActivity.class.getName(), started());
        assertEquals("", CacheUtils.getJwtToken(app));
        assertEquals(1, server.table("sdk_persons").size());

        // done: the PORTAL is told, and the removal screens close
        Robolectric.buildActivity(AccountLogoutSuccessActivity.class).setup().get().findViewById(R.id.backBtn).performClick();
        Wait.until(() -> events.contains("logout"));
        assertTrue(tips.isFinishing());
    }

    /** An organisation manager changes the password on the auth server's page, opened with the session. */
    @Test
    public void organisationPasswordPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.orgLoginType).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) login.findViewById(R.id.orgOtherLoginTypeLayout)).getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(login, R.id.orgUserName, "13900000001");
        type(login, R.id.orgPassword, "0rgPassw0rd");
        login.findViewById(R.id.selectAccountOrgLayout).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        login.findViewById(R.id.orgAccountLoginBtn).performClick();
        Wait.until(() -> events.contains("login"));

        // the PORTAL's settings: change the password
        android.app.Activity settings = Robolectric.buildActivity(com.eldero.android.product.appproject.SettingActivity.class)
                .setup().get();
        settings.findViewById(com.eldero.android.product.R.id.change_pwd_ll).performClick();
        UseragreementActivity page = Robolectric.buildActivity(UseragreementActivity.class,
                testing.Sdk.started(UseragreementActivity.class)).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.userAgreeWebView)).getLastLoadedUrl();
        assertEquals(SccaAuthConfig.BASE_URL + "portal/newOrg/changeManagerPassH5_Step1_V1.jsp?jwtToken="
                + CacheUtils.getJwtToken(app), url);

        // the page as the web view shows it, and its form
        assertTrue(browse(url, null).contains("成都示例科技有限公司"));
        String form = "oldPassword=wrong&newPassword=N3wOrg&confirmPassword=N3wOrg";
        assertTrue(browse(url, form).contains("原密码错误"));
        assertTrue(browse(url, form.replace("wrong", "0rgPassw0rd")).contains("密码修改成功"));
        assertEquals("N3wOrg", server.table("sdk_companies").get(0).get("password").getAsString());
    }

    /** What a web view gets for the page: GET, or POST of a form. */
    private static String browse(String url, String form) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void registerOrganisationFromItsLicence() {
        Intent fromLicence = new Intent(app, cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity.class)
                .putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS).putExtra("uniscid", "91510100MA69999999")
                .putExtra("entname", "成都新办企业有限公司").putExtra("legalName", "钱八").putExtra("qrId", "Q-LICENCE");
        cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity activity =
                Robolectric.buildActivity(cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity.class, fromLicence)
                        .setup().get();
        assertEquals("钱八", ((EditText) activity.findViewById(R.id.deptPerson)).getText().toString());
        activity.findViewById(R.id.orgTypeLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.idCardTypeNameLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(activity, R.id.deptPersonCode, "510104198808081234");
        type(activity, R.id.registerPhone, "13900000008");
        smsCode(activity, R.id.getRegisterSmsCode, R.id.registerSmsCode);
        type(activity, R.id.registerPassword, "0rgN3w");
        type(activity, R.id.registerPasswordConfirm, "0rgN3w");
        ((CheckBox) activity.findViewById(R.id.agreeRegister)).setChecked(true);
        activity.findViewById(R.id.doNext).performClick();

        assertEquals(OrgProfileActivity.class.getName(), started());
        assertEquals("成都新办企业有限公司", CacheUtils.getOrgLoginUserInfo(app).getDeptName());
        assertEquals("13900000008", server.table("sdk_companies").get(2).get("username").getAsString());
    }

    /** The menu's registration checks the company and the legal person's face (theirs from now on). */
    @Test
    public void registerOrganisationWithTheLegalPersonsFace() {
        com.galsafen.facemanager.FaceCompManager.getInstance().setBaseUrl(server.baseUrl() + AuthSdkApi.FACE_ROOT);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SccaOrgRegisterListActivity menu = Robolectric.buildActivity(SccaOrgRegisterListActivity.class).setup().get();
        android.widget.ListView rows = menu.findViewById(R.id.lv);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.auth_register).performClick();
        cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity activity = Robolectric.buildActivity(
                cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity.class,
                testing.Sdk.started(cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity.class)).setup().get();
        activity.findViewById(R.id.orgTypeLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(activity, R.id.deptName, "成都人脸科技有限公司");
        type(activity, R.id.socialCreditCode, "91510100MA6CCCCCCC");
        type(activity, R.id.deptPerson, "吴十");
        activity.findViewById(R.id.idCardTypeNameLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(activity, R.id.deptPersonCode, "510104197707071234");
        type(activity, R.id.registerPhone, "13900000003");
        smsCode(activity, R.id.getRegisterSmsCode, R.id.registerSmsCode);
        type(activity, R.id.registerPassword, "0rgFac3");
        type(activity, R.id.registerPasswordConfirm, "0rgFac3");
        ((CheckBox) activity.findViewById(R.id.agreeRegister)).setChecked(true);
        activity.findViewById(R.id.doNext).performClick();
        testing.Sdk.liveFace(android.graphics.Color.rgb(0xB0, 0x80, 0x60));

        testing.Sdk.started(OrgProfileActivity.class);
        assertEquals("91510100MA6CCCCCCC", CacheUtils.getOrgLoginUserInfo(app).getSocialCreditCode());
        assertEquals("吴十", server.table("sdk_companies").get(2).get("deptPerson").getAsString());
    }
}
