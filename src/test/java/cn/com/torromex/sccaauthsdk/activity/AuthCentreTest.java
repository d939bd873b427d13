package cn.com.torromex.sccaauthsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.galsafen.facemanager.FaceCompManager;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.AuthSdkApi;
import standin.StandInServer;
import testing.Sdk;
import testing.Wait;

/** The auth centre of a person registered with a passport (face later) and of a company, the
 * passport check and the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class AuthCentreTest {

    private StandInServer server;
    private Application app;
    private boolean loggedIn;

    @Before
    public void startServer() {
        server = StandInServer.start();
        AuthSdkApi.install(server);
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        FaceCompManager.getInstance().setBaseUrl(server.baseUrl() + AuthSdkApi.FACE_ROOT);
        app = RuntimeEnvironment.getApplication();
        SccaAuthSdkUtils.clearLoginInfo(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        Wait.settle();
        server.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String state(Activity centre, int row) {
        return ((TextView) ((ViewGroup) centre.findViewById(R.id.authView)).getChildAt(row).findViewById(R.id.btn)).getText().toString();
    }

    /** The centre's check of the row: the screen it starts answers it, and its result comes back. */
    private static void faceByLiveness(MyAuthCenterActivity centre, Integer colour) {
        ((ViewGroup) centre.findViewById(R.id.authView)).getChildAt(1).findViewById(R.id.btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(SilentLivenessActivity.class.getName(), request.intent.getComponent().getClassName());
        SilentLivenessActivity liveness = Robolectric.buildActivity(SilentLivenessActivity.class, request.intent).setup().get();
        Intent capture = shadowOf(liveness).getNextStartedActivityForResult().intent;
        shadowOf(liveness).receiveResult(capture, colour == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                colour == null ? null : new Intent().putExtra("data", Sdk.picture(colour)));
        shadowOf(centre).receiveResult(request.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
    }

    /** A passport holder registers and leaves the face for later; the profile opens. */
    private void registerPassportHolder() {
        PersonRegisterActivity register = Robolectric.buildActivity(PersonRegisterActivity.class).setup().get();
        type(register, R.id.realName, "Anna Lee");
        register.findViewById(R.id.idTypeLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        type(register, R.id.idCardNumber, "E20000001");
        type(register, R.id.registerPhone, "13900000009");
        register.findViewById(R.id.getRegisterSmsCode).performClick();
        Wait.until(() -> !server.smsOutbox.isEmpty());
        Wait.until(() -> !register.findViewById(R.id.getRegisterSmsCode).isEnabled());
        type(register, R.id.registerSmsCode, server.smsOutbox.get(0)[1]);
        type(register, R.id.registerPassword, "N3wPassw0rd");
        type(register, R.id.registerPasswordConfirm, "N3wPassw0rd");
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals(app.getString(R.string.register_check_protocal_tips), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.agreeRegister)).setChecked(true);
        register.findViewById(R.id.registerBtn).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && "取消".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Sdk.started(PersonProfileActivity.class);
        assertEquals("414", CacheUtils.getLoginUserInfo(app).getIdType());
    }

    /** A passport holder registered without a face passes it in the centre. */
    @Test
    public void passportHolderPassesTheFaceRowByLiveness() {
        registerPassportHolder();
        MyAuthCenterActivity centre = Robolectric.buildActivity(MyAuthCenterActivity.class).setup().get();
        assertEquals("未认证", state(centre, 1));
        // no frame from the camera: nothing is checked
        int calls = server.calls.size();
        faceByLiveness(centre, null);
        assertEquals(calls, server.calls.size());

        faceByLiveness(centre, Color.rgb(0xC0, 0x90, 0x70));
        Wait.until(() -> "已认证".equals(state(centre, 1)));
        assertEquals("1", server.table("sdk_persons").get(2).get("faceLevel").getAsString());
    }

    /** The passport with its nationality and two photos goes for review; the photos are needed. */
    @Test
    public void passportForReview() throws Exception {
        registerPassportHolder();
        Sdk.cameraApp();
        PassportAuthActivity pass = Robolectric.buildActivity(PassportAuthActivity.class,
                new Intent(app, PassportAuthActivity.class).putExtra("authType", "1")).setup().get();
        ViewGroup rows = pass.findViewById(R.id.input_area);
        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(pass).getNextStartedActivityForResult();
        CountryViewActivity countries = Robolectric.buildActivity(CountryViewActivity.class, pick.intent).setup().get();
        android.widget.ListView list = countries.findViewById(R.id.lv);
        Wait.until(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        shadowOf(pass).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        ((EditText) rows.getChildAt(1).findViewById(R.id.val)).setText("E20000001");
        ((EditText) rows.getChildAt(2).findViewById(R.id.val)).setText("Anna Lee");
        pass.findViewById(R.id.doAuth).performClick();
        assertEquals("请上传证件照正面", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        for (int slot : new int[]{R.id.cardImgBtn, R.id.handCardImgBtn}) {
            pass.findViewById(slot).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Sdk.photoInto(pass, Color.GRAY);
        }
        pass.findViewById(R.id.doAuth).performClick();
        Sdk.started(AuthSuccessActivity.class);
        com.google.gson.JsonObject application = server.table("sdk_pass_applications").get(0);
        assertEquals("USA", application.get("countryType").getAsString());
        assertEquals("E20000001", application.get("cardNumber").getAsString());
    }

    /** A company's legal person passes the face check and the company's face level is raised. */
    @Test
    public void companyPassesTheFaceRow() {
        SccaAuthApi.orgAccountLogin(app, "13900000001", "0rgPassw0rd", "91510100MA61234567", "commonLogin", new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                loggedIn = true;
            }

            @Override
            public void fail(String message) {
            }
        });
        Wait.until(() -> loggedIn);
        MyAuthCenterActivity centre = Robolectric.buildActivity(MyAuthCenterActivity.class).setup().get();
        assertEquals("未认证", state(centre, 0));
        ((ViewGroup) centre.findViewById(R.id.authView)).getChildAt(0).findViewById(R.id.btn).performClick();
        Sdk.liveFace(Color.rgb(0xE0, 0xB0, 0x90));
        Wait.until(() -> "已认证".equals(state(centre, 0)));
        assertEquals("1", server.table("sdk_companies").get(0).get("faceLevel").getAsString());
        assertEquals("0", server.table("sdk_companies").get(1).get("faceLevel").getAsString());
    }

    /** The agreement is a page of the auth server, or the given address alone. */
    @Test
    public void agreementPage() {
        Activity page = Robolectric.buildActivity(UseragreementActivity.class).setup().get();
        WebView web = page.findViewById(R.id.userAgreeWebView);
        assertEquals(SccaAuthConfig.BASE_URL + SccaAuthConfig.USER_AGREE_URL, shadowOf(web).getLastLoadedUrl());

        Intent help = new Intent(app, UseragreementActivity.class).putExtra("url", SccaAuthConfig.E_BUSINESS_HELP)
                .putExtra("onlyUrl", "1").putExtra("title", "帮助");
        page = Robolectric.buildActivity(UseragreementActivity.class, help).setup().get();
        web = page.findViewById(R.id.userAgreeWebView);
        assertEquals(SccaAuthConfig.E_BUSINESS_HELP, shadowOf(web).getLastLoadedUrl());
        assertEquals("帮助", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
    }
}
