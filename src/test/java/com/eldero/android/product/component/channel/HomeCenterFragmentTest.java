package com.eldero.android.product.component.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.huawei.hms.ml.scan.HmsScan;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.AuthSdkApi;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** The main screen's channel host shares the SDK login with Weex pages, and authorises a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class HomeCenterFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
        AuthSdkApi.install(server);
        System.setProperty("portal.host", server.baseUrl());
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("portal.host");
    }

    @Before
    public void signedOut() {
        SccaAuthSdkUtils.clearLoginInfo(RuntimeEnvironment.getApplication());
    }

    @After
    public void settle() {
        Wait.settle();
    }

    /** The Weex pages' "userInfo", "" when there is none. */
    private static String weexUserInfo() {
        String[] value = new String[1];
        WXSDKEngine.getIWXStorageAdapter().getItem("userInfo", map -> value[0] = String.valueOf(map.get("data")));
        Wait.until(() -> value[0] != null);
        return "undefined".equals(value[0]) ? "" : value[0];
    }

    /** An SDK login fills the Weex pages' user and the token; the SDK's logout removes the user. */
    @Test
    public void theLoginIsSharedWithWeexPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicInteger refreshes = new AtomicInteger();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.incrementAndGet();
            }
        }, new IntentFilter(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH));
        assertEquals("", weexUserInfo());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(cn.com.torromex.sccaauthsdk.R.id.userName)).setText("13900000001");
        ((EditText) login.findViewById(cn.com.torromex.sccaauthsdk.R.id.password)).setText("Passw0rd");
        login.findViewById(cn.com.torromex.sccaauthsdk.R.id.personAccountLoginBtn).performClick();
        Wait.until(() -> weexUserInfo().contains("王五"));
        assertTrue(weexUserInfo().contains("\"idNumber\":\"510104199203031234\""));
        Wait.until(() -> SpUtils.getInstance().getString("login_token", "").startsWith("T-"));
        int refreshed = refreshes.get();
        assertTrue(refreshed > 0);

        PersonProfileActivity profile = Robolectric.buildActivity(PersonProfileActivity.class).setup().get();
        profile.findViewById(cn.com.torromex.sccaauthsdk.R.id.logoutBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", weexUserInfo());
        assertTrue(refreshes.get() > refreshed);
    }

    /**
     * A scanned face-auth code (the scanner's result under 101) asks for the permissions, runs the
     * liveness screen and sends its picture to the national check.
     */
    @Test
    public void aScannedCodeIsAuthorisedWithLiveness() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).callOnActivityResult(101, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan("{\"qrId\":\"QR-USER-0001\",\"qrType\":\"userRegFaceAuth\"}")));
        Wait.until(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});

        ShadowActivity.IntentForResult liveness = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SilentLivenessActivity.class.getName(), liveness.intent.getComponent().getClassName());
        SilentLivenessActivity camera = Robolectric.buildActivity(SilentLivenessActivity.class, liveness.intent).setup().get();
        testing.Sdk.photo(camera, android.graphics.Color.rgb(0xE0, 0xB0, 0x90));
        shadowOf(main).receiveResult(liveness.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // the code's passport holder has no portrait on record at the national check: the stand-in refuses
        Wait.until(() -> server.calls.toString().contains("/services/rest/scca/app/nationImmiFaceSdk"));
        Wait.until(() -> "未查询到该证件的人像信息".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
