package cn.com.torromex.sccaauthsdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.QrCodeScanCallBack;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeCheckCallBackListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.StandInServer;
import testing.Wait;

/** A scanned face-auth code is answered by the host's liveness check, uploaded and closed; once only. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanAuthUtilsTest {

    private StandInServer server;
    private String outcome;
    private String[] asked;

    @Before
    public void start() {
        server = StandInServer.start();
        AuthSdkApi.install(server);
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        SccaAuthConfig.qrCodeScanCallBack = new QrCodeScanCallBack() {
            @Override
            public void success(Activity activity, String qrType) {
                outcome = "success " + qrType;
            }

            @Override
            public void fail(Activity activity, String qrType, String message) {
                outcome = "fail " + message;
            }
        };
    }

    @After
    public void stop() {
        Wait.settle();
        SccaAuthConfig.qrCodeScanCallBack = null;
        server.stop();
    }

    private void scan(Activity activity, String code) {
        scanOnly(activity, code);
        Wait.until(() -> outcome != null);
    }

    private void scanOnly(Activity activity, String code) {
        QRCodeScanAuthUtils.processQrcode(activity, code,
                (name, idNumber, idType, nation, listener) -> {
                    asked = new String[]{name, idNumber, idType};
                    listener.success("bGl2ZS1waG90bw==");
                });
    }

    @Test
    public void passportHolderIsCheckedByLiveness() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        scan(activity, "{\"qrId\":\"QR-USER-0001\",\"qrType\":\"userRegFaceAuth\"}");
        assertEquals("王五,E12345678,414", String.join(",", asked));
        assertEquals("success userRegFaceAuth", outcome);
        assertEquals("passed", server.table("sdk_qrcodes").get(0).get("state").getAsString());

        scanOnly(activity, "{\"qrId\":\"QR-USER-0001\",\"qrType\":\"userRegFaceAuth\"}");
        Wait.until(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A manager's code is answered by the legal person's face check, without a photo upload. */
    @Test
    public void managersCodeIsCheckedByTheFaceCompare() {
        com.galsafen.facemanager.FaceCompManager.getInstance().setBaseUrl(server.baseUrl() + AuthSdkApi.FACE_ROOT);
        SccaAuthConfig.qrCodeScanCallBack = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeScanAuthUtils.processQrcode(activity, "{\"qrId\":\"QR-MANAGER-0001\",\"qrType\":\"managerRegFaceAuth\"}", null);
        testing.Sdk.liveFace(android.graphics.Color.rgb(0xE0, 0xB0, 0x90));
        Wait.until(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("passed", server.table("sdk_qrcodes").get(1).get("state").getAsString());
    }
}
