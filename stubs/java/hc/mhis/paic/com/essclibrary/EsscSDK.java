/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: its entry. startSdk opens the ESSC page (ESSCMainActivity) at
 * a URL of the ESSC service (FaceVerifyClient's base URL: EsscSDK.init, or the system property
 * "essc.base.url" when set); the page's screens are closed together by closeSDK; startScanCode and
 * startPaFace run the code scanner and the face check for the page.
 */
package hc.mhis.paic.com.essclibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.DownloadListener;

import face.net.FaceVerifyClient;

import hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity;
import hc.mhis.paic.com.essclibrary.activity.PaFaceActivity;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;
import hc.mhis.paic.com.essclibrary.listener.PayCallBack;
import hc.mhis.paic.com.essclibrary.listener.PingAnFaceLitener;
import hc.mhis.paic.com.essclibrary.scancode.activity.CaptureActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public class EsscSDK {

    private static EsscSDK instance;
    private static final Map<String, Activity> SCREENS = new LinkedHashMap<>();

    private PayCallBack payCallBack;

    public static void init(Application application, String url) {
        FaceVerifyClient.getInstance().setBaseUrl(System.getProperty("essc.base.url", url));
    }

    public static synchronized EsscSDK getInstance() {
        if (instance == null) {
            instance = new EsscSDK();
            String baseUrl = System.getProperty("essc.base.url");
            if (baseUrl != null) {
                FaceVerifyClient.getInstance().setBaseUrl(baseUrl);
            }
        }
        return instance;
    }

    public void startSdk(Context context, String url, ESSCCallBack callBack) {
        ESSCMainActivity.start(context, url, callBack);
    }

    /** Closes the SDK's screens. */
    public void closeSDK() {
        for (Activity activity : SCREENS.values()) {
            activity.finish();
        }
        SCREENS.clear();
    }

    public static void addDestoryActivity(Activity activity, String name) {
        SCREENS.put(name, activity);
    }

    /** The open page's cashier callback (onpulldesk loads a URL in it). */
    public void setmPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    /** The host's download handler for the page; none is given, so the page's own download applies. */
    public DownloadListener getWebViewDownLoadListener() {
        return null;
    }

    /** Scans a code for the page: the result comes to the activity with request code 1 ("scanresult"). */
    public void startScanCode(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1);
    }

    /** Runs the face check the page asked for (JSON param); the result goes to the listener. */
    public void startPaFace(Activity activity, String param, PingAnFaceLitener listener) {
        PaFaceActivity.start(activity, param, listener);
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
