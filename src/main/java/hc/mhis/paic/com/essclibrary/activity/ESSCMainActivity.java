/*
 * Hosts an H5 page in a WebView and lets the page call back into the app through the "Native"
 * bridge object, whose esscJSCallNative* methods take a JSON string that often carries a
 * "callBack" function name. Results from device lookups, the environment check, scanning and face
 * verification go back to the page as javascript:Hybrid.<callBack>('<json>') calls, each posted to
 * the main thread through MsgHandler. Callers launch it with start(), which stores the static host
 * callback and the URL extra; baseInit then requests a permission, builds the views and configures
 * the WebView, and onStart loads the URL once. mBackFlag, which the page can set, decides whether
 * back steps through web history or closes the SDK. Teardown runs in onPause once the activity is
 * finishing.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.serializer.SerializerFeature;

import face.sdk.core.verify.net.bean.ScanResult;
import face.sdk.core.verify.net.bean.ActionParam;
import face.sdk.core.verify.net.bean.FaceResult;
import face.sdk.core.verify.net.util.LogUtil;
import face.net.FaceVerifyClient;

import essclib.esscpermission.j.e_2;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.configuration.EsscWebChromeClient;
import hc.mhis.paic.com.essclibrary.configuration.EsscWebViewClient;
import hc.mhis.paic.com.essclibrary.dialog.MapSelectDialog;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;
import hc.mhis.paic.com.essclibrary.listener.PayCallBack;
import hc.mhis.paic.com.essclibrary.listener.PingAnFaceLitener;
import hc.mhis.paic.com.essclibrary.utils.CheckhasCameraUtils;
import hc.mhis.paic.com.essclibrary.utils.DevicMsgUtil;
import hc.mhis.paic.com.essclibrary.utils.DownLoadAndShareUtil;
import hc.mhis.paic.com.essclibrary.utils.MapUtil;
import hc.mhis.paic.com.essclibrary.utils.PayEnvironmentCheckUtil;
import hc.mhis.paic.com.essclibrary.utils.ScreenShotUtil;
import hc.mhis.paic.com.essclibrary.utils.ScreenUtil;
import hc.mhis.paic.com.essclibrary.utils.TellPhoneUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Face results arrive through onResult and payment navigation through onpulldesk, the two listener
 * methods implemented here.
 */
public class ESSCMainActivity extends ESSCBaseActivity implements PingAnFaceLitener, PayCallBack {

    private WebView webView;
    private ImageView mIvBack;
    private TextView mtvTitle;
    private RelativeLayout title;
    private String url;
    private ProgressBar progressBar;
    /**
     * "1" makes back walk through web history; any other value closes the SDK. Starting at "2"
     * means the first back press closes unless the page changes it.
     */
    private String mBackFlag = "2";
    /**
     * Callback names taken from page requests and kept for answers that arrive later (face result,
     * scan result).
     */
    private String faceDef;
    private String scanDef;
    private String phoneIDDef;
    /**
     * Lets onStart load the initial URL only on the first start, not on every return to the
     * foreground.
     */
    private boolean isFirst = true;
    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity, the main thread; runnables posted to it run on the UI thread.
     */
    private MsgHandler handler = new MsgHandler(this);
    /**
     * Static, so it is shared by every instance and handed to EsscWebViewClient; it is set in
     * start() and cleared in onPause when the activity finishes.
     */
    private static ESSCCallBack esscCallBackL;
    private MapSelectDialog mMapSelectDialog;
    private EsscWebViewClient mEsscWebViewClient;
    private EsscWebChromeClient mEsscWebChromeClient;


    /**
     * The callback is stored before the activity starts, so initWebView can pass it to the web
     * view client; baseInit reads the "url" extra.
     */
    public static void start(Context mContext, String url, ESSCCallBack esscCallBack) {
        esscCallBackL = esscCallBack;
        Intent intent = new Intent(mContext, ESSCMainActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essc_activity_main;
    }

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        EsscSDK.addDestoryActivity(this, "ess");
        url = getIntent().getStringExtra("url");
        // Both permission callbacks only log, so the page loads whether the permission is granted
        // or refused.
        initPermission();
        initView();
        LogUtil.log("-------------onCreate--------------");
    }

    private void initPermission() {
        essclib.esscpermission.b_2.a(this).a()
                .a(e_2.b)
                .b(new essclib.esscpermission.a_2<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        LogUtil.log("同意权限");
                    }
                }).a(new essclib.esscpermission.a_2<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                LogUtil.log("拒绝权限");
            }
        }).start();
    }

    private void initView() {
        // Started at setup so the key fetch is under way before the page can ask for face
        // verification.
        FaceVerifyClient.getInstance().fetchPublicKey();
        bindID();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Custom colors from the base class are applied only when configured (non-empty);
        // otherwise the layout's defaults stay.
        if (!TextUtils.isEmpty(mTitleColor)) {
            setTitleandStateColor(title);
        }
        if (!TextUtils.isEmpty(mTextColor)) {
            setTextsColor(mtvTitle);
        }
        if (!TextUtils.isEmpty(mBackIconColor)) {
            setBackIconColor(mIvBack, R.mipmap.essc_iv_close);
        }
        initWebView();
        // The on-screen back icon follows the same mBackFlag rule as the hardware back key.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canGoBack();
            }
        });
        // Registers for payment callbacks so onpulldesk receives URLs; onPause unregisters when
        // finishing.
        EsscSDK.getInstance().setmPayCallBack(this);
        LogUtil.log("绑定收银台");
    }

    private void bindID() {
        webView = (WebView) findViewById(R.id.essc_web_content);
        title = (RelativeLayout) findViewById(R.id.rl_toolbar);
        mtvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setBackgroundResource(R.color.white);
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            settings.setDomStorageEnabled(true);
        }
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Every load goes to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//允许访问文件
        //允许webview对文件的操作
        settings.setAllowContentAccess(true);
        settings.setGeolocationEnabled(true); // 启用地理定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File access is allowed, but pages loaded from file URLs still may not read other
            // files or reach other origins.
            settings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A fixed 100% text zoom keeps page layout unaffected by the system font size.
            settings.setTextZoom(100);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The marker is appended directly to the stock user agent, with no separator, so the
        // server can recognize requests from this client.
        settings.setUserAgentString(settings.getUserAgentString() + "ExampleClient");
        //注入接口，与H5进行交互
        webView.addJavascriptInterface(this, "Native");
        //WebViewClient主要帮助WebView处理各种通知、请求事件
        mEsscWebViewClient = new EsscWebViewClient(ESSCMainActivity.this, esscCallBackL);
        webView.setWebViewClient(mEsscWebViewClient);
        //WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
        mEsscWebChromeClient = new EsscWebChromeClient(progressBar, mtvTitle, this);
        webView.setWebChromeClient(mEsscWebChromeClient);
        LogUtil.log("绑定webchromeclient");
        // A download listener is attached only when the SDK was given one; otherwise the WebView
        // has none.
        if (EsscSDK.getInstance().getWebViewDownLoadListener() != null) {
            LogUtil.log("download", "传入");
            webView.setDownloadListener(EsscSDK.getInstance().getWebViewDownLoadListener());
        }
    }

    /**
     * Forwards a page result to the host after removing the "callBack" key; for example
     * {"actionType":"1","callBack":"cb"} becomes {"actionType":"1"}. If parsing fails the raw
     * param is passed on, and with no host callback nothing happens.
     */
    @JavascriptInterface
    public void esscJSCallNativeActionType(final String param) {
        LogUtil.log("resultfromH5", param);
        if (esscCallBackL != null) {
            try {
                Map<String, Object> callabck = JSON.parseObject(param, Map.class);
                callabck.remove("callBack");
                String result = JSON.toJSONString(callabck);
                LogUtil.log("callback", result);
                esscCallBackL.onESSCResult(result);
            } catch (Exception e) {
                LogUtil.log("callbackError", e.toString());
                esscCallBackL.onESSCResult(param);
            }
        }
    }

    /**
     * Reads "action" and applies it on the main thread, because bridge methods run on a WebView
     * background thread and window changes must happen on the UI thread.
     */
    @JavascriptInterface
    public void esscJSCallNativeBanScreenShots(final String param) {
        try {
            LogUtil.log("ScreenShot", param);
            HashMap<String, String> ScreenShotMap = JSON.parseObject(param, HashMap.class);
            String isScreenShot = ScreenShotMap.get("action");
            getMsgHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log("ScreenShot", isScreenShot);
                    ScreenShotUtil.NotorAllowSceenShot(ESSCMainActivity.this, isScreenShot);
                }
            });
        } catch (Exception e) {
            LogUtil.log("ScreenShot", e.toString() + "ScreenShot");
        }
    }

    /**
     * The "phoneNo" value is passed straight to TellPhoneUtil with "2"; a missing key passes null,
     * and parse errors are only logged.
     */
    @JavascriptInterface
    public void esscJSCallNativeCallPhone(String param) {
        try {
            LogUtil.log("phone", param);
            HashMap<String, String> phoneCall = JSON.parseObject(param, HashMap.class);
            String phoneNumber = phoneCall.get("phoneNo");
            TellPhoneUtil.toTell(ESSCMainActivity.this, phoneNumber, "2");
        } catch (Exception e) {
            LogUtil.log("phoneError", e.toString() + "phoneError");
        }
    }

    /**
     * An empty param or a parse failure resets the flag to "2" (close icon); valid JSON with an
     * empty flag leaves the current flag and icon unchanged.
     */
    @JavascriptInterface
    public void esscJSCallNativeCloseIcon(String param) {
        LogUtil.log("bridge", param);
        if (TextUtils.isEmpty(param)) {
            mBackFlag = "2";
            showBackIcon(mBackFlag);
        } else {
            try {
                ActionParam actionParam = JSON.parseObject(param, ActionParam.class);
                String str = actionParam.getFlag();
                if (!TextUtils.isEmpty(str)) {
                    mBackFlag = str;
                    showBackIcon(mBackFlag);
                }
            } catch (Exception e) {
                mBackFlag = "2";
                showBackIcon(mBackFlag);
            }
        }
    }

    /**
     * The param is ignored; the page asks to close, and the host is told through closeSDKBack.
     */
    @JavascriptInterface
    public void esscJSCallNativeCloseSDK(String param) {
        closeSDKBack();
    }

    /**
     * Answers at once with the device ID; with callBack "onId" the page receives
     * javascript:Hybrid.onId('{"result":"<id>"}'). WriteMapNullValue keeps "result":null in the
     * JSON when no ID is returned.
     */
    @JavascriptInterface
    public void esscJSCallNativeDevicID(String param) {
        LogUtil.log("ID", param);
        try {
            Map deviceMap = JSON.parseObject(param, Map.class);
            phoneIDDef = (String) deviceMap.get("callBack");
            LogUtil.log("ID", phoneIDDef);
            String devicId = DevicMsgUtil.getDevicID(ESSCMainActivity.this);
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("result", devicId);
            final String json = "'" + JSON.toJSONString(reqMap, SerializerFeature.WriteMapNullValue) + "'";
            LogUtil.log("idjson", json);
            // Copied to a final local so the posted Runnable sees this request's name even if
            // phoneIDDef changes before it runs.
            final String idCallBack = phoneIDDef;
            // A name that fails the character check gets no reply at all, which keeps
            // page-supplied text out of the javascript: URL.
            if (isCallbackName(idCallBack)) {
                getMsgHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid." + idCallBack + "(" + json + ")");
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.log("ID", "获取设备唯一ID失败");
        }
    }

    @JavascriptInterface
    public void esscJSCallNativeDownloadPdf(final String param) {
        // The download runs only after the permission request in h5DSFile succeeds.
        h5DSFile(param);
    }

    @JavascriptInterface
    public void esscJSCallNativeEnviIsSafe(String param) {
        h5CheckNetEnvil(param);
    }

    /**
     * Any parse or dialog error from h5PushMap ends here and is only logged.
     */
    @JavascriptInterface
    public void esscJSCallNativeOpenLocalMap(String param) {
        try {
            h5PushMap(param);
        } catch (Exception e) {
            LogUtil.log("mapError", e.toString() + "mapError");
        }
    }

    @JavascriptInterface
    public void esscJSCallNativePAFace(final String param) {
        LogUtil.log("--------------jscallface--------");
        H5CallFace(param);
    }

    @JavascriptInterface
    public void esscJSCallNativePhoneInfo(String param) {
        getSystemInfo(param);
    }

    /**
     * Only stores the callback name and starts the scanner; the result is delivered to the page
     * later, in onActivityResult.
     */
    @JavascriptInterface
    public void esscJSCallNativeScan(String param) {
        LogUtil.log("code", param);
        try {
            Map scanMap = JSON.parseObject(param, Map.class);
            scanDef = (String) scanMap.get("callBack");
            LogUtil.log("code", scanDef);
            EsscSDK.getInstance().startScanCode(ESSCMainActivity.this);
        } catch (Exception e) {
            showShortToast("扫一扫暂时无法使用");
        }
    }

    /**
     * An empty param returns early, and parse errors are swallowed with no log.
     */
    @JavascriptInterface
    public void esscJSCallNativeScreenBright(String param) {
        LogUtil.log("light", param);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            ActionParam actionParam = JSON.parseObject(param, ActionParam.class);
            final String action = actionParam.getAction();
            getMsgHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log("light", action);
                    ScreenUtil.setActivityBrightness(action, ESSCMainActivity.this);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Returns the field, rebuilding it on the calling thread if it is null.
     */
    private MsgHandler getMsgHandler() {
        if (handler == null) {
            handler = new MsgHandler(this);
            LogUtil.log("mainhandler", "新建msghandler");
        } else {
            LogUtil.log("mainhandler", "返回默认");
        }
        return handler;
    }

    /**
     * Allows only letters, digits, '_', '$' and '.', so "Bridge.cb_1" passes while "cb');x(" fails
     * at the quote. Null or empty returns false, and every callback name is checked here before it
     * goes into a javascript: URL.
     */
    private static boolean isCallbackName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * Static nested so it holds no implicit reference to the activity; it overrides no
     * handleMessage and is used only for post().
     */
    private static class MsgHandler extends Handler {

        WeakReference<ESSCMainActivity> actReference;

        public MsgHandler(ESSCMainActivity activity) {
            this.actReference = new WeakReference<ESSCMainActivity>(activity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results come back with request code 1 and the "scanresult" extra; other results
        // skip this block.
        if (requestCode == 1 && data != null) {
            Serializable serializableExtra = data.getSerializableExtra("scanresult");
            if (serializableExtra != null) {
                if (isCallbackName(scanDef)) {
                    ScanResult scanResult = (ScanResult) serializableExtra;
                    // escape for the single-quoted JS string literal
                    String scanJson = String.valueOf(JSON.toJSON(scanResult));
                    // Backslashes are doubled first so the escapes added for quotes are not
                    // doubled again; for example {"t":"it's"} becomes '{"t":"it\'s"}'.
                    String jsonResult = "'" + scanJson.replace("\\", "\\\\").replace("'", "\\'") + "'";
                    LogUtil.log("coderesult", jsonResult);
                    webView.loadUrl("javascript:Hybrid." + scanDef + "(" + jsonResult + ")");
                }
            }
        }
        // Every activity result is also forwarded to the chrome client whatever the request code;
        // if that throws, ErrorCancle is called on it.
        if (mEsscWebChromeClient != null) {
            try {
                mEsscWebChromeClient.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                LogUtil.log("uploadError1", e.toString());
                mEsscWebChromeClient.ErrorCancle();
            }
        }
    }

    /**
     * The face result JSON keeps null fields and is posted to the UI thread. faceDef changes only
     * when a request's name passes the check, so a request with an invalid name leaves the
     * previous name in place.
     */
    @Override
    public void onResult(FaceResult result) {
        LogUtil.log("type", "result");
        if (result != null) {
            final String json = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue);
            String jsonReq = "'" + json + "'";
            LogUtil.log("facerep", jsonReq);
            if (isCallbackName(faceDef)) {
                LogUtil.log("faceresult", jsonReq);
                getMsgHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid." + faceDef + "(" + jsonReq + ")");
                    }
                });
            }
        }
    }

    /**
     * Shows a picker of installed map apps for "addressName", or a toast when none are found;
     * exceptions propagate to esscJSCallNativeOpenLocalMap.
     */
    private void h5PushMap(String param) {
        LogUtil.log("map", param);
        HashMap<String, String> mapData = JSON.parseObject(param, HashMap.class);
        String addressName = mapData.get("addressName");
        ArrayList<String> relapMaps = MapUtil.mapAppList(ESSCMainActivity.this);
        if (relapMaps != null && relapMaps.size() > 0) {
            mMapSelectDialog = new MapSelectDialog(relapMaps, addressName);
            mMapSelectDialog.show(getFragmentManager(), null);
        } else {
            showLongToast("未检测到可用的地图，建议您安装百度地图、高德地图后再次尝试");
        }
    }

    /**
     * Collects four checks into keys "root", "delegate", "capturePackage" (booleans) and
     * "netReach", where the int network state is sent as a string (netState 1 becomes "1"), then
     * calls back the page on the UI thread.
     */
    private void h5CheckNetEnvil(String param) {
        try {
            LogUtil.log("EnviIsSafe", param);
            Map EnviIsSafeMap = JSON.parseObject(param, Map.class);
            final String EnviIsSafeDef = (String) EnviIsSafeMap.get("callBack");
            //网络状态监听和检测
            int netState = PayEnvironmentCheckUtil.getNetWorkState(ESSCMainActivity.this);
            //手机root检测
            boolean isRoot = PayEnvironmentCheckUtil.isAppRoot();
            //是否使用代理
            boolean isUsedAgent = PayEnvironmentCheckUtil.isWifiProxy(ESSCMainActivity.this);
            //是否安装Xposed
            boolean isInstallXposed = PayEnvironmentCheckUtil.isXposedExists();
            LogUtil.log("check", netState + "----" + isRoot + "----" + isUsedAgent + "----" + isInstallXposed);
            Map<String, Object> EnviIsSafeReq = new HashMap<>();
            EnviIsSafeReq.put("root", isRoot);
            EnviIsSafeReq.put("netReach", "" + netState);
            EnviIsSafeReq.put("delegate", isUsedAgent);
            EnviIsSafeReq.put("capturePackage", isInstallXposed);
            final String EnviIsSafeJson = "'" + JSON.toJSONString(EnviIsSafeReq, SerializerFeature.WriteMapNullValue) + "'";
            LogUtil.log("EnviIsSafe", EnviIsSafeJson);
            if (isCallbackName(EnviIsSafeDef)) {
                getMsgHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid." + EnviIsSafeDef + "(" + EnviIsSafeJson + ")");
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.log("EnviIsSafe", e.toString() + "EnviIsSafe");
        }
    }

    /**
     * The permission is requested on each download call; once granted, the util gets the WebView
     * and handler so it can post results back, and refusal only shows a toast.
     */
    private void h5DSFile(final String param) {
        essclib.esscpermission.b_2.a(this).a()
                .a(e_2.c)
                .b(new essclib.esscpermission.a_2<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        DownLoadAndShareUtil.downLoadAndShareFile(param, webView, getMsgHandler(), ESSCMainActivity.this);
                    }
                }).a(new essclib.esscpermission.a_2<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                showShortToast("请先赋予权限");
            }
        }).start();
    }

    /**
     * Walks back one web history entry, or destroys the WebView and closes the SDK when there is
     * no history left.
     */
    private void canBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.destroy();
            closeSDKBack();
        }
    }

    /**
     * The back key goes to canGoBack and skips super's handling, so default back behavior does not
     * run for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            canGoBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only flag "1" allows web history navigation; every other value, including the default "2",
     * closes at once.
     */
    private void canGoBack() {
        switch (mBackFlag) {
            case "1":
                canBack();
                break;
            default:
                closeSDKBack();
                break;
        }
    }

    /**
     * Tells the host the user left by sending {"actionType":"111"} before closing; both back
     * handling and the page's close request end here.
     */
    private void closeSDKBack() {
        if (esscCallBackL != null) {
            esscCallBackL.onESSCResult("{\"actionType\":\"111\"}");
        }
        EsscSDK.getInstance().closeSDK();
    }

    /**
     * Posted because it is called from bridge threads; "1" shows the back arrow and any other flag
     * shows the close icon, tinted when mBackIconColor is set.
     */
    private void showBackIcon(final String flag) {
        getMsgHandler().post(new Runnable() {
            @Override
            public void run() {
                if (flag.equals("1")) {
                    if (!TextUtils.isEmpty(mBackIconColor)) {
                        setBackIconColor(mIvBack, R.mipmap.essc_iv_back);
                    } else {
                        mIvBack.setImageResource(R.mipmap.essc_iv_back);
                    }
                } else {
                    if (!TextUtils.isEmpty(mBackIconColor)) {
                        setBackIconColor(mIvBack, R.mipmap.essc_iv_close);
                    } else {
                        mIvBack.setImageResource(R.mipmap.essc_iv_close);
                    }
                }
            }
        });
    }

    private void getSystemInfo(String param) {
        LogUtil.log("PhoneInfo", param);
        try {
            final Map deviceMap = JSON.parseObject(param, Map.class);
            final String phoneInfoDef = (String) deviceMap.get("callBack");
            LogUtil.log("PhoneInfo", phoneInfoDef);
            // Brand and model are joined with no separator.
            String equipmentNumber = DevicMsgUtil.getDeviceBrand() + DevicMsgUtil.getSystemModel();
            LogUtil.log("PhoneInfo", equipmentNumber);
            String operatingSystemVersion = DevicMsgUtil.getSystemVersion();
            LogUtil.log("PhoneInfo", operatingSystemVersion);
            String versionSDK = DevicMsgUtil.getSDKVersion();
            LogUtil.log("PhoneInfo", versionSDK);
            String versionPASDK = DevicMsgUtil.getFaceSDKVersion();
            LogUtil.log("PhoneInfo", versionPASDK);
            Map<String, String> phoneInfo = new HashMap<>();
            // If emulator detection throws, the real brand/model string is used instead of
            // "Simulator".
            try {
                boolean check = DevicMsgUtil.checkIsNotRealPhone(ESSCMainActivity.this);
                LogUtil.log("模拟器", check + "");
                if (check) {
                    phoneInfo.put("equipmentNumber", "Simulator");
                } else {
                    phoneInfo.put("equipmentNumber", equipmentNumber);
                }
            } catch (Exception e) {
                LogUtil.log("模拟器", e.toString());
                phoneInfo.put("equipmentNumber", equipmentNumber);
            }
            phoneInfo.put("operatingSystemVersion", operatingSystemVersion);
            phoneInfo.put("versionSDK", versionSDK);
            phoneInfo.put("versionPASDK", versionPASDK);
            final String sendInfo = "'" + JSON.toJSONString(phoneInfo, SerializerFeature.WriteMapNullValue) + "'";
            LogUtil.log("PhoneInfo", sendInfo);
            if (isCallbackName(phoneInfoDef)) {
                getMsgHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid." + phoneInfoDef + "(" + sendInfo + ")");
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.log("PhoneInfo", "获取设备信息失败");
        }
    }

    /**
     * faceType "5" requires a back camera and every other value a front camera; if the camera is
     * missing the flow stops with a toast. The full param goes to the face SDK, and the result
     * returns through onResult.
     */
    private void H5CallFace(String param) {
        if (TextUtils.isEmpty(param)) {
            showShortToast("人脸识别暂时不可用");
            return;
        }
        LogUtil.log("faceparam", param);
        try {
            Map faceMap = JSON.parseObject(param, HashMap.class);
            String callBack = (String) faceMap.get("callBack");
            LogUtil.log("facecall", callBack);
            String faceType = (String) faceMap.get("faceType");
            LogUtil.log("facetype", faceType);
            if (!TextUtils.isEmpty(faceType) && faceType.equals("5")) {
                if (!CheckhasCameraUtils.hasBackFacingCamera()) {
                    showLongToast("该设备无后置摄像头，人脸识别暂不可用");
                    return;
                }
            } else {
                if (!CheckhasCameraUtils.hasFrontFacingCamera()) {
                    showLongToast("该设备无前置摄像头，人脸识别暂不可用");
                    return;
                }
            }
            if (isCallbackName(callBack)) {
                faceDef = callBack;
            }
            EsscSDK.getInstance().startPaFace(ESSCMainActivity.this, param, this);
        } catch (Exception e) {
            showShortToast("人脸识别暂时不可用");
            LogUtil.log("faceError", e.toString());
        }
    }

    /**
     * pauseTimers pauses JavaScript timers for all WebViews in the process and onResume resumes
     * them. When finishing, teardown runs here rather than in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
        if (isFinishing()) {
            LogUtil.log("退出退出退出");
            destoryWebView();
            if (handler != null) {
                // Clears queued runnables so none calls loadUrl on the destroyed WebView.
                handler.removeCallbacksAndMessages(null);
            }
            EsscSDK.getInstance().setmPayCallBack(null);
            LogUtil.log("解绑收银台");
            if (esscCallBackL != null) {
                // Clearing the static callback stops a later instance from reporting to this
                // session's host.
                esscCallBackL = null;
            }
            if (mMapSelectDialog != null) {
                mMapSelectDialog.dismiss();
                mMapSelectDialog = null;
            }
        } else {
            LogUtil.log("不是退出不是退出");
        }
    }

    /**
     * Timers are resumed first because onPause has just paused them process-wide. The view is
     * detached from its parent before destroy so the layout no longer holds it.
     */
    private void destoryWebView() {
        if (webView != null) {
            webView.resumeTimers();
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        if (mEsscWebViewClient != null) {
            mEsscWebViewClient = null;
        }
        if (mEsscWebChromeClient != null) {
            mEsscWebChromeClient = null;
            LogUtil.log("解绑webchromeclient");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    /**
     * Loads the start URL on the first onStart only, so coming back from another screen does not
     * reload the page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isFirst) {
            isFirst = false;
            webView.loadUrl(url);
        }
    }

    /**
     * A new intent replaces the URL and loads it in the existing WebView when on the main thread;
     * an empty URL leaves the page as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.log("-------------onNewIntent--------------");
        url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            if (EsscSDK.getInstance().isMainThread() && webView != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.log("-------------onDestory--------------");
        super.onDestroy();
    }

    /**
     * A URL from the payment flow is loaded into the page, but only on the main thread and while
     * the WebView exists.
     */
    @Override
    public void onpulldesk(String str) {
        if (EsscSDK.getInstance().isMainThread() && webView != null) {
            webView.loadUrl(str);
        }
    }
}
