/*
 * Shows an http(s) page in a Cordova web view under a top bar with back, close, refresh, an
 * optional share button and a subscribe toggle, all set from intent extras. When an app id is
 * stored in SpUtils, initView first calls loadAppConfig. Its signed response sets static ApiConfig
 * flags, stores appKey and appSecret, and picks the URL to load. Only then is location requested,
 * and the city that LocationUtil sends to MessageHandler goes into a launch report. File inputs on
 * the page pass through permission prompts and camera, album or video activities, and
 * onActivityResult returns the chosen Uri to whichever pending callback is set. onDestroy disposes
 * the permission subscriptions, releases location and reports the visit duration from openTime.
 */
package com.eldero.android.product.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.KeyboardAdjuster;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.CameraIntentUtils;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.LocationUtil;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.choose_image.utils.ImageFileUtils;
import com.eldero.android.complat.widget.dialog.BottomSheetDialog;
import com.eldero.android.jssdklib.intent.StatisticsReporter;
import com.eldero.android.jssdklib.intent.WebDownloadListener;
import com.eldero.android.product.R;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.product.settings.AppSettings;
import com.taobao.weex.WXSDKInstance;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行于http(s)协议的加载页面的activity
 */
public class NewWebviewActivity extends CordovaActivity {

    /**
     * A non-empty value shows the subscribe toggle and makes initView fetch the app config before
     * loading; an empty value skips both.
     */
    private String appId;
    private TextView titleView;
    private ImageView collectView;
    private boolean subscribed;
    private RelativeLayout errorLayout;
    private ImageView closeView;
    /**
     * Filled from intent extras in initView. goBackFlag "1" makes the back button close the
     * activity. topType "1" hides the top bar. A non-empty title stays fixed; otherwise
     * onPageFinished uses the page's own title.
     */
    private String url = "", title = "", goBackFlag = "", topType = "";
    /**
     * The URL of the last load error, recorded by onReceivedError; the refresh button retries it
     * in place of a plain reload.
     */
    private String refreshUrl;
    /**
     * loadFailed is set by onReceivedError and cleared by refresh; onPageFinished reads it to show
     * or hide the error layout.
     */
    private boolean hasShare = false, loadFailed = false;
    private FavoriteModel favoriteModel;
    private StatisticsReporter statisticsReporter;
    private RxPermissions permissions;
    private io.reactivex.disposables.Disposable cameraDisposable;
    private io.reactivex.disposables.Disposable storageDisposable;
    private io.reactivex.disposables.Disposable videoDisposable;
    private io.reactivex.disposables.Disposable locationDisposable;
    /**
     * At most one of these two chooser callbacks is pending, from the legacy or the Lollipop
     * chooser path. Every exit path answers it, with null when nothing was chosen, and then clears
     * it so the page can open a chooser again.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Target file for the camera capture; read back in onActivityResult under request code 100.
     */
    private File photoFile;
    /**
     * Lets the dialog's dismiss listener tell a real pick, after which the permission and result
     * path answers the callback, from a cancel that must answer null right away.
     */
    private boolean chooserPicked = false;
    private SystemWebView webView;
    private MessageHandler handler;
    private LocationUtil locationHelper;
    /**
     * Both come from the config response, and both must be non-empty before any launch, error or
     * visit report is sent.
     */
    private String appKey;
    private String appSecret;
    private String extraId = "";
    private String region;
    private String channel;
    private int reportType = 1;
    /**
     * Set once in initView; used as the launch time in reportLaunch and as the start time in the
     * visit report from onDestroy.
     */
    private long openTime;
    /**
     * Each flag limits its error report to once per activity, however many titles arrive.
     */
    private boolean reported404 = false, reported500 = false;

    /**
     * Holds the activity only weakly, so messages still queued after the activity finishes do not
     * keep it alive.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<NewWebviewActivity> activityRef;

        private MessageHandler(NewWebviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewWebviewActivity activity = activityRef.get();
            // Message 123 only stops location updates. Message 456 also stops them, then reads
            // "city" from the message bundle and sends a launch report.
            switch (msg.what) {
                case 123:
                    if (activity.locationHelper != null) {
                        activity.locationHelper.stop();
                    }
                    break;
                case 456:
                    if (activity.locationHelper != null) {
                        activity.locationHelper.stop();
                    }
                    String city = msg.getData().getString("city", "");
                    // Removes every "市" from the city name; for example "杭州市" becomes "杭州", and an
                    // empty city stays empty.
                    if (!"".equals(city) && city.contains("市")) {
                        city = city.replace("市", "");
                    }
                    // The launch report needs both config credentials, so it is skipped when the
                    // config had no key or secret.
                    if (!TextUtils.isEmpty(activity.appKey) && !TextUtils.isEmpty(activity.appSecret)) {
                        activity.statisticsReporter.reportLaunch(activity.appKey, activity.appSecret, activity.extraId, city, activity.region, activity.channel, "0", activity.openTime);
                    }
                    break;
            }
        }
    }

    /**
     * Layout set by onCreate before super.init(), which needs R.id.cordova_webview to already
     * exist.
     */
    public int getContentViewId() {
        return R.layout.new_webview;
    }

    /**
     * Called last from onCreate, after the web view is built, because every branch that loads a
     * page uses webView. Reads the extras, wires the top bar buttons, then either fetches the
     * config or loads the URL directly.
     */
    public void initView() {
        statisticsReporter = new StatisticsReporter();
        openTime = System.currentTimeMillis();
        handler = new MessageHandler(this);
        permissions = new RxPermissions(this);
        appId = SpUtils.getInstance().getString("app_id");
        SpUtils.getInstance().getString("app_name");
        Intent bun = getIntent();
        if (null != bun) {
            url = bun.getStringExtra("URL");
            title = bun.getStringExtra("TITLE");
            goBackFlag = bun.getStringExtra("ISGOBACK");
            topType = bun.getStringExtra("TOP_TYOE");
            hasShare = bun.getBooleanExtra("HAS_SHARE", false);
            bun.getStringExtra("SHARE_TITLE");
            bun.getStringExtra("SHARE_TEXT");
            bun.getStringExtra("SHARE_URL");
            bun.getStringExtra("IMAGE_PATH");
            bun.getStringExtra("IMAGE_URL");
        }
        errorLayout = (RelativeLayout) findViewById(R.id.error_rl);
        View errorView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorLayout, false);
        errorLayout.addView(errorView);
        RelativeLayout topRl = (RelativeLayout) findViewById(R.id.top_rl);
        // topType "1" hides the whole top bar; any other value, null included, shows it.
        topRl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        closeView = (ImageView) findViewById(R.id.top_close_iv);
        titleView = (TextView) findViewById(R.id.webview_title);
        titleView.setText(title);
        final ImageView shareView = (ImageView) findViewById(R.id.top_share_iv);
        closeView.setOnClickListener(v -> {
            finish();
        });
        // Clears loadFailed first so the next onPageFinished hides the error layout unless the
        // retry also fails.
        findViewById(R.id.top_refresh_iv).setOnClickListener(v -> {
            loadFailed = false;
            if (refreshUrl != null && !"".equals(refreshUrl)) {
                webView.loadUrl(refreshUrl);
            } else {
                webView.reload();
            }
        });
        // With goBackFlag "1", back always closes. Otherwise it walks the web view history and
        // closes only when no history is left.
        findViewById(R.id.top_back_iv).setOnClickListener(v -> {
            if ("1".equals(goBackFlag)) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        if (hasShare) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(v -> {
                onShareClick();
            });
        }
        favoriteModel = new FavoriteModel();
        collectView = (ImageView) findViewById(R.id.top_collect_iv);
        // Without an app id there is nothing to subscribe to, so the toggle is hidden. Otherwise
        // its icon comes from checkCollectState, and a tap sends the request opposite to the
        // current subscribed value.
        if (StringUtils.isEmpty(appId)) {
            collectView.setVisibility(View.GONE);
        } else {
            checkCollectState();
            collectView.setOnClickListener(v -> {
                if (subscribed) {
                    cancelSubscribe();
                } else {
                    subscribe2();
                }
            });
        }
        if (!StringUtils.isEmpty(appId) && appId.length() > 0) {
            loadAppConfig();
        } else {
            loadUrl(url);
        }
    }

    /**
     * Called by CordovaActivity during super.init(), so the layout must already be set for
     * findViewById to find the view. Mixed content mode exists only from API 21, hence the version
     * check.
     */
    @Override
    protected CordovaWebView makeWebView() {
        webView = (SystemWebView) findViewById(R.id.cordova_webview);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    /**
     * The custom clients are set after appView.init so they replace the default clients the
     * Cordova engine installs during init.
     */
    @Override
    protected void createViews() {
        appView.init(cordovaInterface, pluginEntries, preferences);
        appView.getView().requestFocusFromTouch();
        webView.setWebViewClient(new PageWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setWebChromeClient(new ChooserChromeClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    /**
     * Builds a signed config request whose token hashes the current millisecond timestamp, the
     * salt and the device id, concatenated as text in that order. The response then decides what
     * loads. A failed request loads a fixed error page. A missing data object or missing
     * credentials loads url. A non-empty errorUrl is loaded in its place. Only with credentials
     * and no errorUrl does url load and location get requested.
     */
    private void loadAppConfig() {
        long uniquecode = new Date().getTime();
        String appid = ApiConfig.deviceId;
        String secret = "YOUR_TOKEN_SALT";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("appUrl", url);
        paramMap.put("udid", appid);
        paramMap.put("uniquecode", "" + uniquecode);
        paramMap.put("tokenuuid", DigestUtil.hash(uniquecode + secret + appid));
        SignedRequest.request("jmopennzjk", "hqyymy", paramMap, new Callback2<String>() {

            @Override
            public void onFail(int code, String msg) {
                // Network or server failure shows a fixed remote error page in place of the
                // requested URL.
                String url2 = "https://portal.example:8085/hos-server/pub/jmas/jmasbucket/jmas_files/errorview/errorview.html";
                loadUrl(url2);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonrs = new JSONObject(json);
                    JSONObject jsonData = jsonrs.optJSONObject("data");
                    if (jsonData == null) {
                        loadUrl(url);
                        return;
                    }
                    appKey = jsonData.optString("key", "");
                    appSecret = jsonData.optString("secret", "");
                    JSONArray modules = jsonData.optJSONArray("modules");
                    // The null check sits in the loop condition, so a missing "modules" array is
                    // skipped without error.
                    for (int i = 0; modules != null && i < modules.length(); i++) {
                        JSONObject o = modules.getJSONObject(i);
                        String unicodeId = o.optString("unicodeId", "");
                        int isopen2 = o.optInt("isopen", 0);
                        setModuleState(unicodeId, isopen2);
                    }
                    JSONArray appModules = jsonData.optJSONArray("appModules");
                    // Applied after "modules", so an id present in both arrays ends with the value
                    // from "appModules".
                    for (int i = 0; appModules != null && i < appModules.length(); i++) {
                        JSONObject o = appModules.getJSONObject(i);
                        String unicodeId = o.optString("unicodeId", "");
                        int isopen2 = o.optInt("isopen", 0);
                        setModuleState(unicodeId, isopen2);
                    }
                    // Without both credentials no location request is made, so no launch report is
                    // sent for this visit.
                    if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                        loadUrl(url);
                    } else {
                        String errorUrl = jsonData.optString("errorUrl", "");
                        if ("".equals(errorUrl)) {
                            loadUrl(url);
                            requestLocation();
                        } else {
                            loadUrl(errorUrl);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error partway through the module loops leaves the flags already
                    // applied in place and still loads url.
                    loadUrl(url);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each known id sets one static ApiConfig flag to true only when isopen is exactly 1; 0 or any
     * other number sets it false. Unknown ids change nothing. unicodeId is never null here because
     * both callers use optString with a default, and the flags are static, so they outlast this
     * activity.
     */
    private void setModuleState(String unicodeId, int isopen) {
        switch (unicodeId) {
            case "network":
                ApiConfig.signRequired = isopen == 1;
                break;
            case "user":
                ApiConfig.encryptEnabled = isopen == 1;
                break;
            case "media":
                ApiConfig.logEnabled = isopen == 1;
                break;
            case "pagewindow":
                ApiConfig.retryEnabled = isopen == 1;
                break;
            case "equipment":
                ApiConfig.cacheEnabled = isopen == 1;
                break;
            case "share":
                ApiConfig.debugMode = isopen == 1;
                break;
            case "pageview":
                ApiConfig.verboseEnabled = isopen == 1;
                break;
        }
    }

    /**
     * Returns silently when no login code is stored. Only a "true" result marks the toggle
     * unsubscribed and sends a local refresh broadcast; a "false" result or an unparsable body
     * puts it back to subscribed.
     */
    private void cancelSubscribe() {
        AppSettings appSettingsVar = LoginHelper.loadLoginInfo(NewWebviewActivity.this);
        if (appSettingsVar == null || StringUtils.isEmpty(appSettingsVar.getCode())) {
            return;
        }
        String key = "jmportalnzjk";
        Map<String, String> params = favoriteModel.cancelCollectNew(appSettingsVar.getCode(), appSettingsVar.getToken(), appSettingsVar.getUrl(), appId, "1");
        SignedRequest.request(key, "cancellightorder", params, new Callback2<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String result = jsonObject.optString("result", "false");
                    jsonObject.optString("message", "");
                    // optString turns a JSON boolean true into "true" as well, so either form of
                    // the result counts as success.
                    if ("true".equals(result)) {
                        collectView.setSelected(false);
                        ToastUtils.show(R.string.subscribe_cancle);
                        subscribed = false;
                        collectView.setBackgroundResource(R.drawable.to_subscribe);
                        Intent intent = new Intent(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
                        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    } else {
                        ToastUtils.show(R.string.subscribe_cancle_fail);
                        subscribed = true;
                        collectView.setBackgroundResource(R.drawable.have_subscribe);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.subscribe_cancle_fail);
                    subscribed = true;
                    collectView.setBackgroundResource(R.drawable.have_subscribe);
                }
            }

            @Override
            public void onFail(int retCode, String msg) {
                // A transport failure only shows a toast; subscribed and the icon stay as they
                // were.
                ToastUtils.show(R.string.subscribe_cancle_fail);
            }
        });
    }

    /**
     * Sets the toggle icon and subscribed from the server. If not logged in, or the request or
     * parse fails, subscribed keeps its default false and the icon stays as in the layout.
     */
    private void checkCollectState() {
        AppSettings appSettingsVar = LoginHelper.loadLoginInfo(NewWebviewActivity.this);
        if (appSettingsVar == null || StringUtils.isEmpty(appSettingsVar.getCode())) {
            return;
        }
        String key = "jmportalnzjk";
        Map<String, String> params = favoriteModel.isCollect(appSettingsVar.getCode(), appId, "1");
        SignedRequest.request(key, "islightorder", params, new Callback2<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String result = jsonObject.optString("result", "false");
                    if ("true".equals(result)) {
                        subscribed = true;
                        collectView.setBackgroundResource(R.drawable.have_subscribe);
                    } else {
                        subscribed = false;
                        collectView.setBackgroundResource(R.drawable.to_subscribe);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int retCode, String msg) {

            }
        });
    }

    /**
     * Mirror of cancelSubscribe: only a "true" result marks the toggle subscribed and sends the
     * refresh broadcast, and any other outcome leaves it unsubscribed.
     */
    private void subscribe2() {
        AppSettings appSettingsVar = LoginHelper.loadLoginInfo(NewWebviewActivity.this);
        if (appSettingsVar == null || StringUtils.isEmpty(appSettingsVar.getCode())) {
            return;
        }
        String key = "jmportalnzjk";
        Map<String, String> params = favoriteModel.requestCollectNew(appSettingsVar.getCode(), appSettingsVar.getToken(), appSettingsVar.getUrl(), appId, "1");
        SignedRequest.request(key, "lightorder", params, new Callback2<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String result = jsonObject.optString("result", "false");
                    jsonObject.optString("message", "");
                    if ("true".equals(result)) {
                        collectView.setSelected(true);
                        ToastUtils.show(R.string.subscribe_success);
                        subscribed = true;
                        collectView.setBackgroundResource(R.drawable.have_subscribe);
                        Intent intent = new Intent(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
                        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    } else {
                        ToastUtils.show(R.string.subscribe_fail);
                        subscribed = false;
                        collectView.setBackgroundResource(R.drawable.to_subscribe);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.subscribe_fail);
                    subscribed = false;
                    collectView.setBackgroundResource(R.drawable.to_subscribe);
                }
            }

            @Override
            public void onFail(int retCode, String msg) {
                ToastUtils.show(R.string.subscribe_fail);
            }
        });
    }

    /**
     * When coarse location is granted, LocationUtil gets the handler and reports back through
     * MessageHandler, which sends the launch report with the city. When it is denied, the launch
     * report goes out at once with an empty city.
     */
    private void requestLocation() {
        locationDisposable = permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
            if (granted) {
                locationHelper = new LocationUtil(handler);
                locationHelper.start();
            } else {
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                    statisticsReporter.reportLaunch(appKey, appSecret, extraId, "", region, channel, "0", openTime);
                }
            }
        });
    }

    /**
     * Adds error-title reporting and the page's file chooser handling to the default Cordova
     * chrome client.
     */
    private class ChooserChromeClient extends SystemWebChromeClient {

        private ChooserChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Runs only below API 23. A title containing "404" or a case-insensitive "error" sends
            // error type 1, and one containing "500" sends type 2. For example, "Error 500" sends
            // both.
            if (Build.VERSION.SDK_INT < 23) {
                if (!reported404 && appKey != null && !"".equals(appKey) && (title.contains("404") || title.toLowerCase().contains("error"))) {
                    statisticsReporter.reportError(appKey, appSecret, "", "0", 1, System.currentTimeMillis(), "url报错404");
                    reported404 = true;
                }
                if (!reported500 && appKey != null && !"".equals(appKey) && title.contains("500")) {
                    statisticsReporter.reportError(appKey, appSecret, "", "0", 2, System.currentTimeMillis(), "url报错500");
                    reported500 = true;
                }
            }
        }

        /**
         * Only the first accept type is checked; a type containing "video" goes straight to video
         * capture, and anything else opens the photo dialog. Returning true means this class now
         * has to answer fp2.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> fp2, FileChooserParams params) {
            String type = params.getAcceptTypes().length > 0 ? params.getAcceptTypes()[0] : "";
            filePathCallback = fp2;
            if (type.contains("video")) {
                captureVideo();
            } else {
                showChooserDialog();
            }
            return true;
        }

        /**
         * These overloads are not in the public WebChromeClient API; older platform WebViews
         * looked them up by these signatures and sent back a single Uri.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadCallback = uploadMsg;
            showChooserDialog();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadCallback = uploadMsg;
            if (acceptType.contains("video")) {
                captureVideo();
            } else {
                showChooserDialog();
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadCallback = uploadMsg;
            if (acceptType.contains("video")) {
                captureVideo();
            } else {
                showChooserDialog();
            }
        }

    }

    /**
     * Adds error-layout handling, top bar updates and custom URL routing to the default Cordova
     * web view client.
     */
    private class PageWebViewClient extends SystemWebViewClient {

        PageWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // loadFailed is set by onReceivedError before the page finishes, so a failed load
            // finishes with the error layout shown.
            if (loadFailed) {
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.GONE);
            }
            if (view == null) {
                return;
            } else {
                // The close button appears only when there is history to go back through; with no
                // history, back already closes the activity.
                if (view.canGoBack()) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.GONE);
                }
            }
            if (TextUtils.isEmpty(title)) {
                titleView.setText(view.getTitle());
            }
        }

        /**
         * This four-argument callback reports the failing URL, which is kept for the refresh
         * button.
         */
        @Override
        public void onReceivedError(WebView webView, int retCode, String desc, String url) {
            super.onReceivedError(webView, retCode, desc, url);
            refreshUrl = url;
            loadFailed = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "alipays:" is parsed as an intent URI and started outside the web
            // view. Clearing component and selector means it resolves only by its action, data and
            // the added BROWSABLE category, never by a class named in the link. It returns true
            // even when no app handles it, so the web view never loads it.
            if (url.contains("alipays:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("未找到可处理此链接的应用");
                }
                return true;
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(NewWebviewActivity.this);
                builder.setMessage("是否下载此附件？");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    // The attachment opens through ACTION_VIEW in an outside app; the web view
                    // itself never loads it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                });
                builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                builder.show();
                return true;
            } else if (url.endsWith("/back")) {
                finish();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    private void onShareClick() {

    }

    /**
     * Position 0 starts the camera path and position 1 the album path. Any other position answers
     * the pending callbacks with null at once.
     */
    private void showChooserDialog() {
        chooserPicked = false;
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(this);
        builder.setItems(new String[]{"拍照", "从相册中获取"});
        builder.setOnItemClickListener((item, position) -> {
            switch (position) {
                case 0:
                    chooserPicked = true;
                    checkCameraPermission();
                    break;
                case 1:
                    chooserPicked = true;
                    chooseFromAlbum();
                    break;
                default:
                    chooserPicked = false;
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                    break;
            }
        });
        BottomSheetDialog dialog = builder.create();
        // Runs on every dismissal. When no item was picked it answers null, so the page's file
        // input is released; after a pick, the permission and result path answers instead.
        dialog.setOnDismissListener(dialog1 -> {
            if (!chooserPicked) {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * Needs only the camera permission. Asks the recorder for high quality (1) and a 10-second
     * limit, and the result comes back under request code 120.
     */
    private void captureVideo() {
        videoDisposable = new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                startActivityForResult(intent, 120);
            } else {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                ToastUtils.show("您已拒绝权限，无法使用录像功能");
            }
        });
    }


    private void checkCameraPermission() {
        // RxPermissions emits true here only when both camera and storage are granted; otherwise
        // the callbacks are answered with null and a toast explains why.
        cameraDisposable = new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                launchCamera();
            } else {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                ToastUtils.show("您已拒绝权限，无法使用拍照功能");
            }
        });
    }

    private void chooseFromAlbum() {
        // Any openable content type can be picked; the result comes back under request code 110.
        storageDisposable = new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                Intent choose = new Intent(Intent.ACTION_GET_CONTENT);
                choose.setType("*/*");
                choose.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(choose, 110);
            } else {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                ToastUtils.show("您已拒绝权限，无法使用选择相册功能");
            }
        });
    }

    /**
     * The capture intent is given photoFile, so the photo comes back as that file under code 100,
     * not in the result intent. If the file cannot be created, the callbacks get null and no
     * camera starts.
     */
    public void launchCamera() {
        try {
            photoFile = ImageFileUtils.createImageFile(this);
            Intent intent = CameraIntentUtils.getCaptureIntent(photoFile);
            startActivityForResult(intent, 100);
        } catch (IOException e) {
            e.printStackTrace();
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    /**
     * Routes each request code's result to the pending callback, with filePathCallback checked
     * first. Results for any other request code return early and leave both callbacks untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri uri;
        if (requestCode == 110) {    //来自从相册获取
            if (filePathCallback != null) {
                // A cancelled album pick has no intent or no data, so the callback gets null
                // instead of an array.
                uri = intent != null ? intent.getData() : null;
                filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                filePathCallback = null;
                return;
            }
            if (uploadCallback == null) {
                return;
            }
            uri = intent != null ? intent.getData() : null;
            uploadCallback.onReceiveValue(uri);
        } else if (requestCode == 100) {    //来自捕获生成新照片
            if (uploadCallback == null && filePathCallback == null) {
                return;
            }
            uri = null;
            // The photo Uri is built only when the camera reported RESULT_OK; a cancel delivers
            // null even though photoFile is set.
            if (photoFile != null && resultCode == Activity.RESULT_OK) {
                uri = Uri.fromFile(photoFile);
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                filePathCallback = null;
                return;
            }
            if (uploadCallback == null) {
                return;
            }
            uploadCallback.onReceiveValue(uri);
        } else if (requestCode == 120) {  //来自录像
            if (uploadCallback == null && filePathCallback == null) {
                return;
            }
            uri = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            if (filePathCallback != null) {
                // A cancelled recording answers filePathCallback with an empty array, and the
                // legacy callback below gets Uri.EMPTY.
                if (resultCode == Activity.RESULT_OK) {
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    filePathCallback.onReceiveValue(new Uri[0]);
                }

                filePathCallback = null;
                return;
            }
            if (uploadCallback == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                uploadCallback.onReceiveValue(uri);
            } else {
                uploadCallback.onReceiveValue(Uri.EMPTY);
            }
        } else {
            return;
        }
        // Reached only by the three handled codes, after the legacy callback was answered.
        uploadCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. The user-agent preference is set before super.init() builds the engine,
        // and setContentView comes before super.init() because makeWebView looks up the view.
        // initView runs last so webView exists.
        super.onCreate(savedInstanceState);
        preferences.set("AppendUserAgent","portal_app_1.4.2");
        setContentView(getContentViewId());
        super.init();
        int statusBarColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
        // The status bar helper is told whether the top bar color resource is exactly white.
        boolean isWhite = statusBarColor == Color.WHITE;
        StatusBarUtil2.setStatusBar(this, statusBarColor, isWhite);
        KeyboardAdjuster.attach(this);
        initView();
    }

    @Override
    public void onDestroy() {
        // Each live permission subscription is disposed so its result cannot run against a
        // destroyed activity. The location helper is released, and a visit report from openTime to
        // now is sent only when both config credentials were set.
        super.onDestroy();
        if (cameraDisposable != null) {
            cameraDisposable.dispose();
        }
        if (storageDisposable != null) {
            storageDisposable.dispose();
        }
        if (videoDisposable != null) {
            videoDisposable.dispose();
        }
        if (this.locationDisposable != null) {
            this.locationDisposable.dispose();
        }
        if (locationHelper != null) {
            locationHelper.release();
        }
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            statisticsReporter.reportPageVisit(appKey, appSecret, "", "0", reportType, openTime, System.currentTimeMillis());
        }
    }

    /**
     * Shortcut that opens the page with sharing off and every share extra empty.
     */
    public static void intentActivity(Activity activity, String url, String title, String isGoBack, String topType) {
        intentActivity(activity, url, title, isGoBack, topType, false, "", "", "", "", "");
    }

    /**
     * The extra keys written here must match the keys initView reads, "TOP_TYOE" included.
     */
    public static void intentActivity(Activity activity, String url, String title, String isGoBack, String topType, boolean hasShare, String shareTitle, String shareText, String shareUrl, String imagePath, String imageUrl) {
        Intent intent = new Intent();
        intent.setClass(activity, NewWebviewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("ISGOBACK", isGoBack);
        intent.putExtra("TOP_TYOE", topType);
        intent.putExtra("HAS_SHARE", hasShare);
        intent.putExtra("SHARE_TITLE", shareTitle);
        intent.putExtra("SHARE_TEXT", shareText);
        intent.putExtra("SHARE_URL", shareUrl);
        intent.putExtra("IMAGE_PATH", imagePath);
        intent.putExtra("IMAGE_URL", imageUrl);
        activity.startActivity(intent);
    }
}
