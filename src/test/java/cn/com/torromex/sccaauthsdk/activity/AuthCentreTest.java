package cn.com.torromex.sccaauthsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.StandInServer;
import testing.Wait;

/** The auth centre (SDK-21) and the agreement page (SDK-16). */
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
        app = RuntimeEnvironment.getApplication();
        SccaAuthSdkUtils.clearLoginInfo(app);
    }

    @After
    public void stopServer() {
        Wait.settle();
        server.stop();
    }

    /** SDK-21: the person's rows show the levels of the account; a finished check refreshes them. */
    @Test
    public void rowsFollowTheAccountsLevels() {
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
        MyAuthCenterActivity centre = Robolectric.buildActivity(MyAuthCenterActivity.class).setup().get();
        ViewGroup rows = centre.findViewById(R.id.authView);
        assertEquals(8, rows.getChildCount());
        String[] states = new String[rows.getChildCount()];
        for (int i = 0; i < states.length; i++) {
            states[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.btn)).getText().toString();
        }
        // real name, face, housing fund, social security, driver, bank, telecom, service hall
        assertEquals("已认证,未认证,未认证,已认证,未认证,未认证,已认证,去认证", String.join(",", states));

        rows.getChildAt(2).findViewById(R.id.btn).performClick();
        Intent gjj = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(GjjAuthActivity.class.getName(), gjj.getComponent().getClassName());

        server.table("sdk_persons").get(0).addProperty("housingFundLevel", "1");
        shadowOf(centre).receiveResult(gjj, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE, null);
        assertEquals(app.getString(R.string.op_success), ShadowToast.getTextOfLatestToast());
        Wait.until(() -> "已认证".contentEquals(((TextView) ((ViewGroup) centre.findViewById(R.id.authView))
                .getChildAt(2).findViewById(R.id.btn)).getText()));
    }

    /** SDK-16: the agreement is a page of the auth server, or the given address alone. */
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
