package cn.com.torromex.sccaauthsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import org.json.JSONObject;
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

/** The real-name checks of the auth centre: bank card, driving licence, social security,
 * housing fund and phone. The masked name and ID stand for the account's own; the numbers must be
 * the holder's in the stand-in's registry. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthTest {

    private StandInServer server;
    private boolean loggedIn;

    @Before
    public void logIn() {
        server = StandInServer.start();
        AuthSdkApi.install(server);
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        Application app = RuntimeEnvironment.getApplication();
        SccaAuthSdkUtils.clearLoginInfo(app);
        SccaAuthApi.personLogin(app, PersonLoginType.ACCOUNT_LOGIN,
                SccaAuthSdkUtils.initMap("username", "13900000001", "password", "Passw0rd"), new HttpCallBack() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        loggedIn = true;
                    }

                    @Override
                    public void fail(String message) {
                    }
                });
        Wait.until(() -> loggedIn);
    }

    @After
    public void stopServer() {
        Wait.settle();
        server.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String level(String key) {
        return server.table("sdk_persons").get(0).get(key).getAsString();
    }

    private static void passed(Activity activity) {
        Wait.until(activity::isFinishing);
        assertEquals(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE, shadowOf(activity).getResultCode());
    }

    /** Picks the first row of the radio dialog and confirms it. */
    private static void pickFirstRadio() {
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void bankCard() {
        BankAuthActivity activity = Robolectric.buildActivity(BankAuthActivity.class).setup().get();
        assertEquals("王*", ((TextView) activity.findViewById(R.id.xm)).getText().toString());
        // the ID number is always the typed one here
        type(activity, R.id.sfzh, "510104199203031234");
        // a card that is not the holder's
        type(activity, R.id.bank_card, "6217000000000000002");
        type(activity, R.id.bank_phone, "13900000001");
        activity.findViewById(R.id.doAuth).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.param_error), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.selectCardType).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.doAuth).performClick();
        Wait.until(() -> "核验信息与证件持有人不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", level("bankLevel"));
        type(activity, R.id.bank_card, "6222020000000000000");
        activity.findViewById(R.id.doAuth).performClick();
        passed(activity);
        assertEquals("1", level("bankLevel"));
    }

    @Test
    public void drivingLicence() {
        DriverAuthActivity activity = Robolectric.buildActivity(DriverAuthActivity.class).setup().get();
        type(activity, R.id.dabh, "510100123456");
        activity.findViewById(R.id.driver_type_select).performClick();
        pickFirstRadio();
        activity.findViewById(R.id.doDriverAuth).performClick();
        passed(activity);
        assertEquals("1", level("driverLevel"));
    }

    @Test
    public void socialSecurityWithAnotherName() {
        SbAuthActivity activity = Robolectric.buildActivity(SbAuthActivity.class).setup().get();
        type(activity, R.id.xm, "赵六");
        type(activity, R.id.sb_bh, "510104199203031234");
        type(activity, R.id.sb_kh, "SC0000001");
        activity.findViewById(R.id.doSbAuth).performClick();
        Wait.until(() -> "姓名或证件号码与账户不符".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.xm, "王五");
        activity.findViewById(R.id.doSbAuth).performClick();
        passed(activity);
    }

    @Test
    public void housingFund() {
        GjjAuthActivity activity = Robolectric.buildActivity(GjjAuthActivity.class).setup().get();
        activity.findViewById(R.id.gjj_area).performClick();
        pickFirstRadio();
        assertEquals("成都住房公积金管理中心", ((TextView) activity.findViewById(R.id.gjj_area)).getText().toString());
        type(activity, R.id.gjj_card, "GJJ0001");
        activity.findViewById(R.id.doGjjAuth).performClick();
        passed(activity);
        assertEquals("1", level("housingFundLevel"));
    }

    @Test
    public void phone() {
        TelcomAuthActivity activity = Robolectric.buildActivity(TelcomAuthActivity.class).setup().get();
        type(activity, R.id.phone, "13900000001");
        activity.findViewById(R.id.getSmsCode).performClick();
        Wait.until(() -> !server.smsOutbox.isEmpty());
        Wait.until(() -> !activity.findViewById(R.id.getSmsCode).isEnabled());
        type(activity, R.id.smsCode, server.smsOutbox.get(0)[1]);
        activity.findViewById(R.id.doAuth).performClick();
        passed(activity);
    }
}
