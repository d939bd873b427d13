/*
 * Hosts a web page inside a Weex component: the host view is a white FrameLayout holding a
 * WebView, and the page to show comes from a signed server lookup keyed by the component's "path"
 * attribute. That lookup returns an SDK key and secret, per-module on/off flags written into
 * static ApiConfig fields, and optionally a replacement URL; any failure loads a fixed error page
 * instead. Once credentials are known, a shared StatisticsReporter records page start (with a city
 * when location permission is granted), HTTP 404/500 errors, and a final page report when the
 * activity is destroyed. Weex scripts drive the page through the JSMethod calls, and page script
 * can raise a "weexEvent" back to Weex. Most statistics state is static, so every instance shares
 * it and the most recent one to initialize overwrites it.
 */
package com.eldero.android.weexlib.component;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.LocationUtil;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.complat.utils.NetProviderUtil;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.weexlib.intent.StatisticsReporter;
import com.eldero.android.weexlib.navigator.ActivityStack;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LightAppComponent extends WXComponent {

    /**
     * Static so the static LocationHandler can stop it when a location message arrives; each
     * granted permission request replaces it with a new LocationUtil.
     */
    private static LocationUtil getLocationUtil;
    /**
     * Set only by onPageFinished; until then executeJsFunction does nothing.
     */
    private boolean mLoadFinish = false;
    private WebView mWebView;
    private TipDialog mTipDialog;
    private Context mContext;
    private Disposable mDisposable;
    private static String loginname = "";
    private static String providersnet ;
    private static String net ;

    /**
     * Each flag limits its error type to one report per component, whether it is raised by the
     * HTTP status or by the page-title check.
     */
    private boolean is404Request;
    private boolean is500Request;

    /**
     * Start time captured in initWebView; it is sent with both the start report and the final page
     * report.
     */
    private static long startthetimes ;
    private static StatisticsReporter mCountModel;
    private static String jssdkkey;
    private static String jssdksercret;
    /**
     * Starts at 1 and grows by one for each navigation passed to shouldOverrideUrlLoading; sent as
     * the page count on activity destroy.
     */
    private int num = 1;

    public LightAppComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);


    }

    public LightAppComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

        is404Request = false;
        is500Request = false;
    }

    @Override
    protected View initComponentHostView(Context context) {
        // Kept so later steps can cast it to Activity for permissions, intents and finishing;
        // those casts assume the component was created in an Activity.
        mContext = context;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.WHITE);
        mWebView = new WebView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mWebView.setLayoutParams(params);
        frameLayout.addView(mWebView);

        // The WebView must be set up before getAppSecretNew runs, because every path through its
        // callbacks ends in loadUrl on this view.
        initWebView(mWebView);

        TipDialog.Builder builder = new TipDialog.Builder(context);
        builder.setIconType(1);
        builder.setTipWord("");
        // The dialog stays visible until onPageFinished cancels it, so it covers the lookup and
        // the first page load.
        mTipDialog = builder.create(true);
        mTipDialog.show();
        getAppSecretNew();

        return frameLayout;
    }

    //获取新密钥
    private void getAppSecretNew() {
        Date now = new Date();

        Map<String, String> param = new HashMap<>();
        // Requires a non-null "path" attribute; without it toString throws before any request is
        // sent and nothing is loaded.
        String str = getAttrs().get("path").toString();
        param.put("appUrl", str);
        param.put("udid", ApiConfig.deviceId);
        // The same timestamp feeds both values: for time T in milliseconds and device id D,
        // uniquecode is "T" and tokenuuid is the digest of the string "T" followed by "D".
        param.put("uniquecode", now.getTime() + "");
        param.put("tokenuuid", DigestUtil.digest(now.getTime() + "" + ApiConfig.deviceId));

        SignedRequest.request("","",param, new Callback2<String>() {
            @Override
            public void onSuccess(String response) {
                try {

                // If "data" is missing, the optString calls below throw a NullPointerException,
                // which the catch turns into the error page.
                JSONObject data = new JSONObject(response).optJSONObject("data");
                jssdkkey = data.optString("key", "");
                jssdksercret = data.optString("secret", "");
                JSONArray modules = data.optJSONArray("modules");
                // A missing array is treated as empty; each entry's "isopen" defaults to 0, so an
                // entry without it switches its module off.
                for (int i = 0; modules != null && i < modules.length(); i++) {
                    JSONObject module = modules.getJSONObject(i);
                    String unicodeId = module.optString("unicodeId", "");
                    int isOpen = module.optInt("isopen", 0);
                    setPluginPremission(unicodeId,isOpen);
                }
                JSONArray appModules = data.optJSONArray("appModules");
                for (int i = 0; appModules != null && i < appModules.length(); i++) {
                    JSONObject appModule = appModules.getJSONObject(i);
                    String unicodeId = appModule.optString("unicodeId", "");
                    int isOpen = appModule.optInt("isopen",0);
                    setPluginPremission(unicodeId,isOpen);
                }

                    // Both key and secret must be non-empty for the page to load; otherwise, or on
                    // any parse exception, the fixed error page is shown.
                    if (!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)){
                        String errorUrl = data.optString("errorUrl", "");
                        String realUrl = "";
                        // A non-empty errorUrl replaces the requested path, and in that case no
                        // location request is made, so no start report is sent from location().
                        if (!"".equals(errorUrl)){
                            realUrl = errorUrl;
                            loadUrl(realUrl);
                        }else {
                            realUrl = str;
                            loadUrl(realUrl);
                            location();
                        }
                    }else {
                        loadUrl("http://203.0.113.10:81/hos-server/pub/jmas/jmasbucket/jmas_files/errorview/errorview.html");
                    }
                } catch (Exception e) {
                    loadUrl("http://203.0.113.10:81/hos-server/pub/jmas/jmasbucket/jmas_files/errorview/errorview.html");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request has the same result as a bad response: the error page, with no
                // credentials stored.
                loadUrl("http://203.0.113.10:81/hos-server/pub/jmas/jmasbucket/jmas_files/errorview/errorview.html");
            }
        });
    }
    //动态设置权限
    private void setPluginPremission(String modulesName,int premissionCode){
            // Only the value 1 grants the module; 0, 2 or -1 all give false. Names not listed
            // below leave every flag unchanged.
            boolean hasPremission = (premissionCode == 1) ? true : false;
            switch (modulesName) {
                case "user":
                    ApiConfig.encryptEnabled = hasPremission;
                    break;
                case "share":
                    ApiConfig.debugMode = hasPremission;
                    break;
                case "network":
                    ApiConfig.signRequired = hasPremission;
                    break;
                case "pagewindow":
                    ApiConfig.retryEnabled = hasPremission;
                    break;
                case "equipment":
                    ApiConfig.cacheEnabled = hasPremission;
                    break;
                case "media":
                    ApiConfig.logEnabled = hasPremission;
                    break;
                case "pageview":
                    ApiConfig.verboseEnabled = hasPremission;
                    break;
            }
        }

    //加载url
    private void loadUrl(String url){
        // After destroy the view is null, so late callbacks such as a slow signed request load
        // nothing.
        if (getWebView() != null) {
            getWebView().loadUrl(url);
        }
    }

    //定位
    private void location() {
        final Activity activity = (Activity) mContext;
        RxPermissions rxPermissions = new RxPermissions(activity);
        // The subscription is kept so onActivityDestroy can dispose it if the permission prompt
        // outlives the page.
        mDisposable = rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if(granted){
                        // On grant, the start report is sent later from LocationHandler once a
                        // city arrives.
                        getLocationUtil = new LocationUtil(new LocationHandler());
                        getLocationUtil.startLocation();
                    }else{
                        // On denial, the start report goes out at once with an empty city.
                        if (!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)){
                            mCountModel.reportStart(jssdkkey, jssdksercret, loginname, "", net, providersnet, "0", startthetimes);
                        }
                    }
                });

        }

        //初始化WebView
        @SuppressLint("SetJavaScriptEnabled")
        private void initWebView(WebView webView) {
            // These statics are read by every report, so they are captured once here, before any
            // page has loaded.
            mCountModel = new StatisticsReporter() ;
            startthetimes = System.currentTimeMillis();
            loginname = LoginStore.getLoginName();
            providersnet = NetProviderUtil.getProviderName();
            net = NetworkUtils.getNetworkType();
            WebSettings webSettings = webView.getSettings();
            // Every "Android" token in the default user agent is replaced, so pages see
            // "eldero_weex" where the platform name was.
            String userAgent = webSettings.getUserAgentString().replace("Android", "eldero_weex");
            webSettings.setSavePassword(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setAllowFileAccess(false);
            webSettings.setUserAgentString(userAgent);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mLoadFinish = true;
                    // Called after each finished page, not only the first; cancelling an already
                    // dismissed dialog has no further effect.
                    mTipDialog.cancel();

                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    int statusCode = errorResponse.getStatusCode();
                    // The report also requires a stored key, so errors during the first load
                    // before the lookup finishes are not counted; 404 is sent as error type 1.
                    if (!is404Request && jssdkkey!= null && !"".equals(jssdkkey) && statusCode == 404){
                        mCountModel.reportError(jssdkkey,jssdksercret,"","0",1,System.currentTimeMillis(),"");
                        is404Request = true;
                    }
                    // 500 is sent as error type 2, once per component.
                    if (!is500Request && jssdkkey!= null && !"".equals(jssdkkey) && statusCode == 500){
                        mCountModel.reportError(jssdkkey,jssdksercret,"","0",2,System.currentTimeMillis(),"");
                        is500Request = true;
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView v, String url) {
                    num ++;
                    Activity activity = (Activity) mContext;
                    // Payment-app links are handed to Android instead of the WebView; clearing
                    // component and selector drops any explicit target parsed from the URL, so the
                    // system resolves it through its action and the BROWSABLE category.
                    if (url.contains("alipays:")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // A parse failure or a missing handler is only logged; the method
                            // still returns true, so the WebView never tries to load the link
                            // itself.
                            e.printStackTrace();
                        }
                        return true;

                    }else if (url.endsWith("") || url.endsWith(".doc") || url.endsWith("") || url.endsWith(".pdf")
                            || url.endsWith("") || url.endsWith("") || url.endsWith("")
                            || url.endsWith("") || url.endsWith(".zip")) {
                        // Attachment links ask for confirmation; the positive button opens the URL
                        // with ACTION_VIEW and the negative one just closes the dialog, and in
                        // both cases the WebView does not load the link.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("是否下载此附件？");
                        builder.setPositiveButton("", (dialog, which) -> {
                            dialog.dismiss();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            activity.startActivity(intent);
                        });
                        builder.setNegativeButton("", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.show();
                        return true;
                    }else if (url.endsWith("/back")) {
                        // The activity is removed from ActivityStack before finishing, in the same
                        // order close() uses.
                        ActivityStack.getInstance().remove(activity);
                        activity.finish();
                        return true ;
                    }
                    // Loading the URL here and returning true keeps every other navigation inside
                    // this WebView.
                    v.loadUrl(url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // From API 23 onResourceError status codes arrive through onReceivedHttpError;
                    // on older versions the page title is checked instead. A title like "Server
                    // Error 500" matches both checks and sends type 1 and type 2 reports.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (!is404Request && jssdkkey!= null && !"".equals(jssdkkey) && (title.contains("404") || title.toLowerCase().contains("error"))){
                            mCountModel.reportError(jssdkkey,jssdksercret,"","0",1,System.currentTimeMillis(),"");
                            is404Request = true;
                        }
                        if (!is500Request && jssdkkey!= null && !"".equals(jssdkkey) && title.contains("500")){
                            mCountModel.reportError(jssdkkey,jssdksercret,"","0",2,System.currentTimeMillis(),"");
                            is500Request = true;
                        }
                    }
                }
            });

            //附件下载
            webView.setDownloadListener((url, userAgent1, contentDisposition, mimetype, contentLength) -> {
                // Downloads the WebView itself starts are passed to an external viewer with the
                // same BROWSABLE intent setup as payment links, with no confirmation dialog.
                Activity activity = (Activity) mContext;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            });
        }

        @SuppressLint("NewApi")
        private void evaluateJS(String script, ValueCallback<String> resultCallback) {
            // Below KitKat the script runs through loadUrl with a "javascript:" URL and
            // resultCallback is never called; from KitKat on evaluateJavascript returns the result
            // to it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWebView().loadUrl(script);
            }else {
                getWebView().evaluateJavascript(script, resultCallback);
            }
        }

        //释放WebView
        @Override
        public void destroy() {
            // Nulling the field turns later loadUrl, reload, goForward and fireWeexEvent calls
            // into no-ops.
            if (getWebView() != null) {
                getWebView().removeAllViews();
                getWebView().destroy();
                mWebView = null;
            }
        }

        @JavascriptInterface
        public void fireWeexEvent(String module, String method) {
            // Passing null params makes the event carry an empty "params" string.
            fireWeexEvent(module, method, null);
        }

        @JavascriptInterface
        public void fireWeexEvent(final String module, final String method, final String params) {
            // Nulls become empty strings, so Weex listeners always get all three keys.
            final Map<String, String> event = new HashMap<>();
            event.put("module", null == module ? "" : module);
            event.put("method", null == method ? "" : method);
            event.put("params", null == params ? "" : params);

            if (getWebView() != null) {
                // JavascriptInterface methods run on a WebView background thread, so the event is
                // posted to the view's UI thread before it is fired.
                getWebView().post(() -> fireEvent("weexEvent", event));
            }
        }

        @JSMethod
        public void close() {
            // Does nothing when the context is not an Activity.
            if (mContext instanceof Activity) {
                ActivityStack.getInstance().remove((Activity) mContext);
                ((Activity) mContext).finish();
            }
        }

        @JSMethod
        public void executeJsFunction(String paramString, final JSCallback jsCallback) {
            if (mLoadFinish && null != getWebView()) {
                // paramString is placed as-is inside the call, so it must be a valid JavaScript
                // expression: "{a:1}" becomes "javascript:nativeCallback({a:1})". Before the first
                // page finishes the call is dropped and jsCallback is never invoked.
                evaluateJS("javascript:nativeCallback(" + paramString + ")", result -> {
                    if (null != jsCallback) {
                        final Map<String, String> womiiResult = new HashMap<>();
                        // The script's result string is returned to Weex under the key "res".
                        womiiResult.put("res", result);
                        jsCallback.invoke(womiiResult);
                    }
                });
            }
        }

        @JSMethod
        public void reload() {
            if (getWebView() != null) {
                getWebView().reload();
            }
        }

        @JSMethod
        public void goBack() {
            // With no history, or once the view is destroyed, going back closes the whole activity
            // instead.
            if (getWebView() != null && getWebView().canGoBack()) {
                getWebView().goBack();
            } else {
                close();
            }
        }

        @JSMethod
        public void goForward () {
            if (getWebView() != null) {
                getWebView().goForward();
            }
        }

        private WebView getWebView() {
            return mWebView;
        }

        //定位回调数据
        private static class LocationHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both handled codes stop location updates, so location is fetched only once; only
                // 456 carries a city and sends the start report.
                switch (msg.what) {
                    case 123:
                        if (getLocationUtil != null) {
                            getLocationUtil.stopLocation();
                        }
                        break;
                    case 456:
                        if (getLocationUtil != null) {
                            getLocationUtil.stopLocation();//拿到定位了就关闭，只定位一次
                        }
                        String mcitys = "";
                        // A missing city key gives an empty string, which shows a toast and is
                        // still reported as the empty city.
                        mcitys = msg.getData().getString("city", "");
                        if ("".equals(mcitys)) {
                            ToastUtils.show("");
                        } else {
                            if (mcitys.contains("")) {
                                mcitys = mcitys.replace("", "");
                            }
                        }

                        // Reads the static credentials, so it reports with whichever instance last
                        // stored them.
                        if (!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)){
                            mCountModel.reportStart(jssdkkey,jssdksercret,loginname,mcitys,net,providersnet,"0",startthetimes);
                        }
                        break;
                }
            }
        }

        //销毁界面停止定位和发送统计
        @Override
        public void onActivityDestroy() {
            super.onActivityDestroy();
            // Releases the shared LocationUtil and stops the permission subscription, so no
            // handler message or grant callback runs after the page is gone.
            if (getLocationUtil != null) {
                getLocationUtil.release();
            }
            if (mDisposable != null) {
                mDisposable.dispose();
            }

            if (!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)) {
                // The final report carries num and both the start time and the current time; it is
                // skipped when the lookup never produced credentials.
                mCountModel.reportPage(jssdkkey,jssdksercret,"","0",num,startthetimes,System.currentTimeMillis());
            }

        }

}
