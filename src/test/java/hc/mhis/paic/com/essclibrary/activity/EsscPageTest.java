package hc.mhis.paic.com.essclibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.QRCodeScanAuthUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.scancode.activity.CaptureActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.SdkRoutes;
import standin.StandInServer;
import testing.Sdk;
import testing.Wait;

/**
 * The social-security-card (ESSC) page as the SDK opens it: its face check, a picture for its file input
 * and a scanned code; and the web login with the card from a scanned 12-character code.
 */
@RunWith(RobolectricTestRunner.class)
public class EsscPageTest {

    private StandInServer server;
    private Application app;
    private boolean loggedIn;

    @Before
    public void start() {
        server = StandInServer.start();
        AuthSdkApi.install(server);
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        app = RuntimeEnvironment.getApplication();
        SccaAuthSdkUtils.clearLoginInfo(app);
        EsscSDK.init(app, server.baseUrl() + SdkRoutes.ESSC_ROOT);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    /** The ESSC page as the social-security-card login opens it. */
    private ESSCMainActivity page() {
        return opened().get();
    }

    private ActivityController<ESSCMainActivity> opened() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) login.findViewById(cn.com.torromex.sccaauthsdk.R.id.otherLoginTypeLayout)).getChildAt(2).performClick();
        return Robolectric.buildActivity(ESSCMainActivity.class, Sdk.started(ESSCMainActivity.class)).setup();
    }

    /** What the page was last told (javascript:Hybrid.callback('...')). */
    private static String told(ESSCMainActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.essc_web_content)).getLastLoadedUrl();
    }

    /** The page's face check: the camera's face goes to the ESSC face service; the page gets its answer. */
    @Test
    public void faceCheckForThePage() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ESSCMainActivity page = page();
        // the page asks the service for its key once (FaceVerifyClient keeps it)
        Wait.settle();

        String ask = "{\"callBack\":\"faced\",\"faceType\":\"3\",\"token\":\"T-0001\",\"aac002\":\"510104199203031234\",\"aac003\":\"王五\"}";
        page.esscJSCallNativePAFace(ask);
        Sdk.photo(Robolectric.buildActivity(PaFaceActivity.class, Sdk.started(PaFaceActivity.class)).setup().get(),
                Color.rgb(0xE0, 0xB0, 0x90));
        Wait.until(() -> told(page) != null && told(page).startsWith("javascript:Hybrid.faced("));
        assertTrue(told(page), told(page).contains("\"msgCode\":\"000000\""));

        page.esscJSCallNativePAFace(ask);
        Sdk.photo(Robolectric.buildActivity(PaFaceActivity.class, Sdk.started(PaFaceActivity.class)).setup().get(),
                Color.rgb(0x20, 0x40, 0x90));
        Wait.until(() -> told(page).contains("\"msgCode\":\"300001\""));
    }

    /** The page's file input gets a picture from the album, or nothing when cancelled. */
    @Test
    public void pictureForThePage() {
        ESSCMainActivity page = page();
        WebView web = page.findViewById(R.id.essc_web_content);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Uri[]> given = new ArrayList<>();

        chrome.onShowFileChooser(web, given::add, null);
        shadowOf(Looper.getMainLooper()).idle();
        page.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment dialog = (android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("upload");
        dialog.getDialog().findViewById(R.id.tv_ulp_photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, given.get(0)[0]);

        chrome.onShowFileChooser(web, given::add, null);
        shadowOf(Looper.getMainLooper()).idle();
        page.getFragmentManager().executePendingTransactions();
        dialog = (android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("upload");
        dialog.getDialog().findViewById(R.id.tv_map_cancle).performClick();
        assertNull(given.get(1));
    }

    /** The page's map choice outlives a turn of the device: the dialog made anew keeps its maps and address. */
    @Test
    public void mapChoiceAfterATurn() {
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        ActivityController<ESSCMainActivity> controller = opened();
        controller.get().esscJSCallNativeOpenLocalMap("{\"addressName\":\"天府广场\"}");
        controller.recreate();
        ESSCMainActivity page = controller.get();
        page.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment dialog = (android.app.DialogFragment) page.getFragmentManager().getFragments().get(0);
        assertEquals(android.view.View.GONE, dialog.getDialog().findViewById(R.id.tv_map_baidu).getVisibility());
        dialog.getDialog().findViewById(R.id.tv_map_gaode).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().contains(Uri.encode("天府广场")));
    }

    /** The page's scan: the camera's frames are read until a code shows; after 10 s help can be asked. */
    @Test
    public void scanForThePage() throws Exception {
        ESSCMainActivity page = page();
        page.esscJSCallNativeScan("{\"callBack\":\"scanned\"}");
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
        SurfaceView preview = controller.get().findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = hc.mhis.paic.com.essclibrary.scancode.camera.CameraManager.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("ESSC-0001", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Wait.until(() -> controller.get().isFinishing());
        shadowOf(page).receiveResult(scan.intent, shadowOf(controller.get()).getResultCode(),
                shadowOf(controller.get()).getResultIntent());
        assertTrue(told(page), told(page).startsWith("javascript:Hybrid.scanned(") && told(page).contains("ESSC-0001"));

        // nothing read for 10 s: the tip becomes a help button
        page.esscJSCallNativeScan("{\"callBack\":\"scanned\"}");
        scan = shadowOf(page).getNextStartedActivityForResult();
        CaptureActivity second = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        android.widget.TextView tip = second.findViewById(R.id.tv_scan_tip);
        org.junit.Assert.assertFalse(tip.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        tip.performClick();
        assertEquals("002", ((face.sdk.core.verify.net.bean.ScanResult) shadowOf(second).getResultIntent()
                .getSerializableExtra("scanresult")).getCode());
    }

    /** A web login code: the card's sign number is fetched once on the ESSC page, then the code is signed. */
    @Test
    public void webLoginWithTheCard() {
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
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeScanAuthUtils.processQrcode(host, "WEB000000001", null);
        Intent signPage = Sdk.started(ESSCMainActivity.class);
        JsonObject asked = server.table("sdk_essc_requests").get(0);
        assertEquals("510104199203031234", asked.get("aac002").getAsString());
        assertTrue(signPage.getStringExtra("url").endsWith("/main?channelNo=scca&nonce=" + asked.get("nonce").getAsString()));
        ESSCMainActivity sign = Robolectric.buildActivity(ESSCMainActivity.class, signPage).setup().get();
        sign.esscJSCallNativeActionType("{\"actionType\":\"006\",\"signNo\":\"SN-0001\",\"callBack\":\"done\"}");
        assertTrue(sign.isFinishing());

        Intent loginPage = Sdk.started(ESSCMainActivity.class);
        JsonObject login = server.table("sdk_essc_requests").get(1);
        assertEquals("SN-0001", login.get("signNo").getAsString());
        assertEquals("WEB000000001", login.get("qrCode").getAsString());
        assertTrue(loginPage.getStringExtra("url").contains("/portal/token/sign?channelNo=scca&nonce=" + login.get("nonce").getAsString()));
        assertEquals("SN-0001", CacheUtils.getEsscSignNo(app));

        // with the sign number kept, the next code goes straight to signing
        QRCodeScanAuthUtils.processQrcode(host, "WEB000000002", null);
        Sdk.started(ESSCMainActivity.class);
        assertEquals("请先领取电子社保卡后完成登录", ShadowToast.getTextOfLatestToast());
        assertEquals("WEB000000002", server.table("sdk_essc_requests").get(2).get("qrCode").getAsString());

        // the card's face scan is for the logged-in holder
        cn.com.torromex.sccaauthsdk.utils.EsscAuth.scanFace(host);
        Wait.until(() -> server.table("sdk_essc_requests").size() > 3);
        assertEquals("510104199203031234", server.table("sdk_essc_requests").get(3).get("aac002").getAsString());
    }
}
