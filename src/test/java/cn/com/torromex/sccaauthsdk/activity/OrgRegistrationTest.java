package cn.com.torromex.sccaauthsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.org.OrgOfflineRegosterActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.google.gson.JsonObject;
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
import testing.Sdk;
import testing.Wait;

/**
 * Registering an organisation for review, with photos, the older registration's offline forms
 * and the legal person's details.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgRegistrationTest {

    private StandInServer server;
    private Application app;

    @Before
    public void start() throws ReflectiveOperationException {
        server = StandInServer.start();
        AuthSdkApi.install(server);
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        app = RuntimeEnvironment.getApplication();
        SccaAuthSdkUtils.clearLoginInfo(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Sdk.cameraApp();
    }

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A photo of the slot taken with the camera app (the slot's menu: album, camera). */
    private static void photo(Activity activity, int slot, int colour) throws Exception {
        activity.findViewById(slot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Sdk.photoInto(activity, colour);
    }

    /** Sends the screen's SMS code and types what arrived. */
    private void smsCode(Activity activity, int sendId, int codeId) {
        int sent = server.smsOutbox.size();
        activity.findViewById(sendId).performClick();
        Wait.until(() -> server.smsOutbox.size() > sent);
        Wait.until(() -> !activity.findViewById(sendId).isEnabled());
        type(activity, codeId, server.smsOutbox.get(sent)[1]);
    }

    private JsonObject application() {
        Sdk.started(OrgRegisterCSuccessActivity.class);
        return server.table("sdk_org_applications").get(0);
    }

    /** The organisation menu's review registration: form, three photos and an SMS code. */
    @Test
    public void registrationForReview() throws Exception {
        SccaOrgRegisterListActivity menu = Robolectric.buildActivity(SccaOrgRegisterListActivity.class).setup().get();
        android.widget.ListView rows = menu.findViewById(R.id.lv);
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.people_register).performClick();
        OrgOfflineRegosterActivity form = Robolectric.buildActivity(OrgOfflineRegosterActivity.class,
                Sdk.started(OrgOfflineRegosterActivity.class)).setup().get();
        type(form, R.id.deptName, "成都审核科技有限公司");
        type(form, R.id.socialCreditCode, "91510100MA6AAAAAAA");
        form.findViewById(R.id.doNext).performClick();
        assertEquals("请上传法人证件", ShadowToast.getTextOfLatestToast());
        // a photo the camera app was asked for and cancelled is no document
        form.findViewById(R.id.deptPicBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        form.findViewById(R.id.doNext).performClick();
        assertEquals("请上传法人证件", ShadowToast.getTextOfLatestToast());

        photo(form, R.id.deptPicBtn, Color.BLUE);
        type(form, R.id.deptPerson, "钱八");
        type(form, R.id.deptPersonCode, "510104198808081234");
        photo(form, R.id.cardFront, Color.GREEN);
        photo(form, R.id.cardBack, Color.RED);
        type(form, R.id.registerPhone, "13900000006");
        smsCode(form, R.id.getRegisterSmsCode, R.id.registerSmsCode);
        type(form, R.id.registerPassword, "0rgR3view");
        type(form, R.id.registerPasswordConfirm, "0rgR3view");
        ((CheckBox) form.findViewById(R.id.agreeRegister)).setChecked(true);
        form.findViewById(R.id.doNext).performClick();
        JsonObject application = application();
        assertEquals("91510100MA6AAAAAAA", application.get("socialCreditCode").getAsString());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("orgPhotoSide", "idCardPhotoSide", "idCardPhotoBack")),
                new java.util.HashSet<>(java.util.Arrays.asList(application.get("photos").getAsString().split(","))));
    }

    /**
     * The real-info form leads to the online form (its licence help is the licence's own page) and the
     * offline forms: the applicant's phone checked, then four photos.
     */
    @Test
    public void olderRegistrationOffline() throws Exception {
        OrgRealInfoRegisterActivity info = Robolectric.buildActivity(OrgRealInfoRegisterActivity.class).setup().get();
        type(info, R.id.legalNameTX, "钱八");
        type(info, R.id.legalIdCardTX, "510104198808081234");
        type(info, R.id.legalOrgAddressTX, "成都市高新区");
        type(info, R.id.orgIdTX, "91510100MA6BBBBBBB");
        info.findViewById(R.id.realPeopleBtn).performClick();
        assertEquals(app.getString(R.string.register_check_protocal_tips), ShadowToast.getTextOfLatestToast());
        ((CheckBox) info.findViewById(R.id.orgAgreeRegister)).setChecked(true);
        info.findViewById(R.id.realPeopleBtn).performClick();

        OrgRegisterActivity online = Robolectric.buildActivity(OrgRegisterActivity.class,
                Sdk.started(OrgRegisterActivity.class)).setup().get();
        online.findViewById(R.id.orgOnlineRegisterHelp).performClick();
        UseragreementActivity help = Robolectric.buildActivity(UseragreementActivity.class,
                Sdk.started(UseragreementActivity.class)).setup().get();
        assertEquals(SccaAuthConfig.E_BUSINESS_HELP,
                shadowOf((android.webkit.WebView) help.findViewById(R.id.userAgreeWebView)).getLastLoadedUrl());
        online.findViewById(R.id.offlineAuthBtn).performClick();
        OfflineOrgRegisterActivity applicant = Robolectric.buildActivity(OfflineOrgRegisterActivity.class,
                Sdk.started(OfflineOrgRegisterActivity.class)).setup().get();
        ViewGroup rows = applicant.findViewById(R.id.orgInfoLayout);
        String[] values = {"孙七", "510104199505051234", "13900000005"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.val)).setText(values[i]);
        }
        smsCode(applicant, R.id.getSmsCode, R.id.smsCode);
        applicant.findViewById(R.id.doNext).performClick();

        OrgRegisterCActivity form = Robolectric.buildActivity(OrgRegisterCActivity.class,
                Sdk.started(OrgRegisterCActivity.class)).setup().get();
        form.findViewById(R.id.selectLegalTypeLLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(form, R.id.createPhone, "13900000005");
        type(form, R.id.companyName, "成都线下科技有限公司");
        type(form, R.id.companyNumber, "91510100MA6BBBBBBB");
        type(form, R.id.legalName, "钱八");
        type(form, R.id.legalIdcard, "510104198808081234");
        type(form, R.id.createPassword, "0ffL1ne");
        type(form, R.id.repassword, "0ffL1ne");
        ((CheckBox) form.findViewById(R.id.agreeRegister)).setChecked(true);
        form.findViewById(R.id.nextButton).performClick();
        assertEquals(app.getString(R.string.org_register_c_photo_noexists), ShadowToast.getTextOfLatestToast());

        photo(form, R.id.companyPhoto, Color.BLUE);
        photo(form, R.id.idcardFont, Color.GREEN);
        photo(form, R.id.idcardBack, Color.RED);
        photo(form, R.id.handIdcard, Color.YELLOW);
        form.findViewById(R.id.nextButton).performClick();
        JsonObject application = application();
        assertEquals("孙七", application.get("agentName").getAsString());
        assertEquals("91510100MA6BBBBBBB", application.get("socialCreditCode").getAsString());
        assertTrue(application.get("photos").getAsString().contains("idcardHandFile"));
    }

    /** A closed online form no longer answers the licence mini program's return. */
    @Test
    public void closedFormIgnoresTheLicenceReturn() throws ReflectiveOperationException {
        Sdk.freshBroadcasts();
        Robolectric.buildActivity(OrgRegisterActivity.class).setup().pause().stop().destroy();
        android.support.v4.content.LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION));
        Wait.settle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(server.calls.isEmpty());
    }

    /** The other organisation's offline form: a unit that can provide certificates gives their type and number. */
    @Test
    public void otherOrganisationWithCertificates() {
        OfflineOtherOrgRegisterActivity form = Robolectric.buildActivity(OfflineOtherOrgRegisterActivity.class).setup().get();
        form.findViewById(R.id.dwzjCan).performClick();
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.zjArea).getVisibility());
        type(form, R.id.jgmc, "成都其他组织协会");
        form.findViewById(R.id.doNext).performClick();
        assertEquals("请选择证件类型", ShadowToast.getTextOfLatestToast());
    }

    /** The legal person's details of a licensed company: the code must be sent before going on. */
    @Test
    public void legalPersonDetails() {
        Intent business = new Intent(app, OrgPerfectLegalInfoActivity.class).putExtra("opType", "business")
                .putExtra("uniscid", "91510100MA69999999").putExtra("entname", "成都新办企业有限公司");
        OrgPerfectLegalInfoActivity form = Robolectric.buildActivity(OrgPerfectLegalInfoActivity.class, business).setup().get();
        assertEquals("成都新办企业有限公司", ((android.widget.TextView) form.findViewById(R.id.deptName)).getText().toString());
        form.findViewById(R.id.registerBtn).performClick();
        assertEquals(app.getString(R.string.send_sms_validate), ShadowToast.getTextOfLatestToast());
        type(form, R.id.phone, "13900000004");
        form.findViewById(R.id.getSmsCode).performClick();
        Wait.until(() -> !server.smsOutbox.isEmpty());
        assertEquals("13900000004", server.smsOutbox.get(0)[0]);
    }
}
