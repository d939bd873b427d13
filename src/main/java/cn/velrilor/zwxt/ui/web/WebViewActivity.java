/*
 * Shows a web page in a bridged WebView, with a native title bar, a file and camera upload path,
 * and usage reporting. onCreate reads the page URL and display flags from the launch intent,
 * styles the title bar from those flags, registers the PortalJsApi bridge object, then loads the
 * URL. EventBus messages either answer a pending login request from the page or rebuild the title
 * bar's right-hand buttons, whose clicks call back into the page. A page's file-chooser request
 * stores its callback, asks for runtime permissions, then starts a picker or capture activity;
 * onActivityResult answers the stored callback. onDestroy answers any still-pending callback and
 * posts a usage record.
 */
package cn.velrilor.zwxt.ui.web;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.BarDataBean;
import cn.velrilor.zwxt.jsapi.PortalJsApi;
import cn.velrilor.zwxt.loader.GlideLoadr;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DateFormatUtils;
import cn.velrilor.zwxt.utils.DeviceUtils;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.view.ActionSheet;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.sensetime.liveness.silent.MessageEvent;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.utils.HttpLog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class WebViewActivity extends BaseActivity {
    private DWebView webView;
    private PortalJsApi jsApi;
    private ProgressBar progressBar;
    private String mIntentUrl;
    private TextView btnActionBack;
    private LinearLayout llNetError;
    private String appName;
    private TextView btnClose, titleInfo;
    private boolean isGuide = false;
    private LinearLayout lyTitleBarRight;
    /**
     * Camera output file, created just before the capture intent starts and read back in
     * onActivityResult, because the camera result carries no data URI.
     */
    private File tempFile;
    /**
     * Pending single-URI upload callback from openFileChooser; every path that answers it sets it
     * to null so it is never answered twice.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-URI upload callback from onShowFileChooser, under the same answer-once rule as
     * uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Guards readyJavascript so it runs once per page load; onPageStarted resets it and
     * onPageFinished sets it.
     */
    private boolean plusAleadyLoaded = false;
    private RelativeLayout mRelTitleInfo;
    private boolean isSpecial = false;
    private boolean isShowHeader = false;
    /**
     * Captured in onCreate and sent as startTime by appStatistics, paired with a stopTime taken at
     * destroy.
     */
    private String startTime = "";
    /**
     * Starts true and is set to false only in shouldOverrideUrlLoading; nothing here sets it back,
     * so after that point back closes the screen instead of stepping through history.
     */
    private boolean webBack = true;

    public WebViewActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The launching intent must carry extras, since getExtras() is dereferenced directly;
        // "url" is the page loaded at the end of initWebView.
        mIntentUrl = getIntent().getExtras().getString("url");
        isGuide = getIntent().getExtras().getBoolean("isGuide", false);
        isSpecial = getIntent().getExtras().getBoolean("isSpecial", false);
        // Defaults to true, so the title bar shows unless the caller passes false.
        isShowHeader = getIntent().getExtras().getBoolean("isShowHeader", true);
        appName = getResources().getString(R.string.app_name);
        startTime = DateFormatUtils.currentTimeMillis();
        // Order matters: initViews reads the flags read above, initListener uses views found by
        // initViews, and initWebView loads mIntentUrl.
        initViews();
        initListener();
        initWebView();
        eventBusRegister();
    }

    @Override
    protected void initViews() {

        titleInfo = (TextView) findViewById(R.id.titleInfo);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        btnActionBack = (TextView) findViewById(R.id.btnActionBack);
        llNetError = (LinearLayout) findViewById(R.id.llNetError);
        btnClose = findViewById(R.id.btnClose);
        lyTitleBarRight = (LinearLayout) findViewById(R.id.lyTitleBarRight);
        mRelTitleInfo = (RelativeLayout) findViewById(R.id.relTitleInfo);
        // Guide mode paints the status bar and title bar in the same colour and swaps in white
        // text and alternate back and close icons; setBounds is needed because
        // setCompoundDrawables draws nothing without bounds.
        if (isGuide) {
            ImmersionBar.with(this)
                    .navigationBarEnable(false)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.color_3671DD)
                    .statusBarDarkFont(false)
                    .init();
            findViewById(R.id.relTitleInfo).setBackgroundResource(R.color.color_3671DD);
            titleInfo.setTextColor(getResources().getColor(android.R.color.white));
            btnActionBack.setTextColor(getResources().getColor(android.R.color.white));
            Drawable drawable = getResources().getDrawable(R.mipmap.res_mine_right_03);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnActionBack.setCompoundDrawables(drawable, null, null, null);
            Drawable mdrawable = getResources().getDrawable(R.mipmap.res_close_02);
            mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(), mdrawable.getMinimumHeight());
            btnClose.setCompoundDrawables(mdrawable, null, null, null);
        }
        // Hides the title bar and draws the page under a transparent status bar; the !isShowHeader
        // branch below applies the same settings, so when both hold the bar is initialised twice
        // with identical values.
        if (isSpecial) {
            mRelTitleInfo.setVisibility(View.GONE);
            ImmersionBar.with(this)
                    .navigationBarEnable(false)
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init();
        }
        if (!isShowHeader) {
            mRelTitleInfo.setVisibility(View.GONE);
            ImmersionBar.with(this)
                    .navigationBarEnable(false)
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init();
        }

        // The app name is a placeholder until onReceivedTitle supplies an acceptable page title.
        titleInfo.setText(appName);
    }

    @Override
    protected void initListener() {


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any in-flight load before closing, whatever the history state.
                webView.stopLoading();
                finish();
            }
        });
        btnActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackClick();
            }
        });
        findViewById(R.id.tvRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the error panel, resumes the view and reloads the current page.
                llNetError.setVisibility(View.GONE);
                webView.onResume();
                webView.reload();
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object message) {
        // Every event reaching this subscriber is cast to MessageEvent, so an object of another
        // type posted on the bus throws ClassCastException here.
        MessageEvent messageEvent = (MessageEvent) message;
        // Answers a pending login call from the page, e.g.
        // {"portalCode":200,"result":{"result":true,"data":{"token":"abc","areaCode":"..."}}};
        // with no cached token the token is the empty string, but getAreaCode() is dereferenced
        // without a null check.
        if (messageEvent.getTag().equals(Constants.RESULT_LOGIN)) {
            JsonObject data = new JsonObject();
            data.addProperty("token", CacheUtils.getToken() == null ? "" : CacheUtils.getToken().getAccessToken());
            data.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
            JsonObject responseValue = new JsonObject();
            responseValue.addProperty("portalCode", 200);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("result", true);
            jsonObject.add("data", data);
            responseValue.add("result", jsonObject);
            jsApi.handler.complete(responseValue.toString());
        }
        if (messageEvent.getTag().equals(Constants.ADD_RIGHT_BAR)) {
            // The message payload must be a list of BarDataBean; the cast is unchecked and the
            // list replaces all current right-bar buttons.
            List<BarDataBean> barDataBeans = (List<BarDataBean>) messageEvent.getMessage();
            setRightItem(barDataBeans);
        }
    }

    public void initWebView() {
        // The bridge object is registered with a null namespace before any page loads, so its
        // methods are callable from the first page.
        jsApi = new PortalJsApi(this);
        webView.addJavascriptObject(jsApi, null);
        // Clearing the cache here together with LOAD_NO_CACHE below makes every load go to the
        // network.
        webView.clearCache(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        // Pages see the default user agent with "/zwxt" appended.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "/zwxt");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Geolocation data is kept in the app-private "database" directory obtained from getDir.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Only the URL is passed on to HttpManager.downloadAll; the user agent, content
                // disposition, MIME type and length are ignored.
                HttpManager.downloadAll(WebViewActivity.this, url);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // weixin and alipay links are handed to the system; if no app handles them,
                // startActivity throws, the view steps back and a toast is shown. Either way,
                // returning true keeps the WebView from loading the link.
                if (url.startsWith("weixin") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        view.goBack();
                        toast("系统检测未安装微信，请先安装微信或者用支付宝支付");
                        return true;
                    }
                } else if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }
                // When the hit-test type is nonzero, the URL is loaded explicitly into this view.
                // Otherwise the WebView loads it itself and webBack is cleared, which disables
                // history navigation on back.
                if (view.getHitTestResult().getType() != 0) {
                    view.loadUrl(url);
                    return true;
                }
                webBack = false;
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // A new load shows the progress bar and re-arms the once-per-load readyJavascript
                // call.
                plusAleadyLoaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once for a single load; the flag lets the
                // ready event go out only on the first call.
                if (!plusAleadyLoaded) {
                    plusAleadyLoaded = true;
                    readyJavascript();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, so such pages never display.
                sslErrorHandler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and is shown again by the next onPageStarted.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title) && !title.contains("http") && !title.contains("www") && !title.contains("登录检测")) {
                    titleInfo.setText(title);
                } else {
                    titleInfo.setText(appName);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissionsCallback callback) {
                super.onGeolocationPermissionsShowPrompt(s, callback);
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                builder.setMessage("是否允许定位?");
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; allow
                        // grants and retains the permission for the origin, refuse denies without
                        // retaining.
                        if (-1 == which) {
                            callback.invoke(s, true, true);
                        } else if (-2 == which) {
                            callback.invoke(s, false, false);
                        }
                    }
                };
                builder.setPositiveButton("允许", onClickListener);
                builder.setNegativeButton("拒绝", onClickListener);
                builder.show();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true below obliges the app to answer this callback later, either in
                // onActivityResult or in clearUploadMessage.
                uploadMessageAboveL = filePathCallback;
                int index = 0;
                String[] lists = fileChooserParams.getAcceptTypes();
                StringBuffer bufferTemp = new StringBuffer();
                while (index < lists.length) {
                    if (!TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[index])) {
                        bufferTemp.append(fileChooserParams.getAcceptTypes()[index] + ",");
                    }
                    index++;
                }

                if (TextUtils.isEmpty(bufferTemp.toString())) {
                    sendCameraPermission(0);
                } else if (bufferTemp.toString().contains("png")) {
                    actionSheet();
                } else if (bufferTemp.toString().contains("video")) {
                    sendCameraPermission(1);
                } else {
                    sendCameraPermission(0);
                }
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                if (TextUtils.isEmpty(acceptType)) {
                    sendCameraPermission(0);
                } else if (acceptType.contains("png")) {
                    actionSheet();
                } else if (acceptType.contains("video")) {
                    sendCameraPermission(1);
                } else {
                    sendCameraPermission(0);
                }
            }
        });
        HttpLog.e(mIntentUrl);
        webView.loadUrl(mIntentUrl);
    }

    private void openFileChooseProcess() {
        // Opens any openable type; the result arrives under LOCALFILECODE and is handled by the
        // generic branch of onActivityResult.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        WebViewActivity.this.startActivityForResult(
                Intent.createChooser(i, "上传文件"),
                Constants.LOCALFILECODE);
    }

    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 requests high quality and the duration limit is in seconds, so clips stop at
        // 10 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, Constants.VIDEOCODE);
    }

    public void actionSheet() {
        // The sheet's button index goes to sendPermission: 0 gallery, 1 camera, 2 answers the
        // pending callbacks with null.
        ActionSheet actionSheet = new ActionSheet(WebViewActivity.this);
        actionSheet.setOnActionSheetSelected(new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                sendPermission(whichButton);
            }
        });
        actionSheet.show();
    }

    public void sendCameraPermission(final int which) {
        // All three choices request camera and storage permissions under request code 16; 0 opens
        // the picker, 1 records video, 2 answers the callbacks with null.
        XPermission.requestPermissions(this, 16, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        switch (which) {
                            case 0:
                                openFileChooseProcess();
                                break;
                            case 1:
                                recordVideo();
                                break;
                            case 2:
                                clearUploadMessage();
                                break;
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // Callbacks are cleared only when alwaysDenied is true; on a plain denial
                        // they stay pending.
                        if (alwaysDenied) {
                            toast("您没有同意获取相关权限，请在应用管理中打开权限！");
                            clearUploadMessage();
                        }
                    }
                });
    }

    public void sendPermission(final int whichButton) {
        // The gallery choice (0) needs only storage permissions; every other index also requests
        // CAMERA.
        XPermission.requestPermissions(this, 16, whichButton == 0 ?
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE} :
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        switch (whichButton) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(Intent.createChooser(intent, "请选择图片"), Constants.FROMLOCALCODE);
                                break;
                            case 1:
                                // The file is named by the current time in milliseconds, e.g.
                                // 1700000000123.jpg, and its URI goes out as EXTRA_OUTPUT, so the
                                // camera writes the photo there.
                                tempFile = new File(FileUtils.getFileDir(), System.currentTimeMillis() + ".jpg");
                                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                startActivityForResult(cameraintent, Constants.TAKECODECODE);
                                break;
                            case 2:
                                clearUploadMessage();
                                break;
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        if (alwaysDenied) {
                            toast("您没有同意获取相关权限，请在应用管理中打开权限！");
                            clearUploadMessage();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Pending upload callbacks are answered with null before the screen goes away, then the
        // usage record is posted.
        webView.stopLoading();
        clearUploadMessage();
        eventBusUnregister();
        appStatistics();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        processBackClick();
    }

    private void processBackClick() {
        // History navigation is used only while webBack is still true; otherwise back stops
        // loading and closes.
        if (webView.canGoBack() && webBack) {
            webView.goBack();
        } else {
            webView.stopLoading();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any non-OK result answers pending callbacks with null. On OK, gallery and camera results
        // pick their URI by request code, and other codes such as LOCALFILECODE or VIDEOCODE take
        // the returned intent's data.
        if (resultCode == RESULT_OK) {
            // 1004: picked from gallery, 1003: taken with the camera
            if (requestCode == Constants.FROMLOCALCODE || requestCode == Constants.TAKECODECODE) {
                if (uploadMessage == null && uploadMessageAboveL == null) {
                    return;
                }

                Uri result = null;

                if (requestCode == Constants.TAKECODECODE) {
                    // tempFile was set in sendPermission before the camera started, since the
                    // camera returns no data URI.
                    result = Uri.fromFile(tempFile);
                } else if (requestCode == Constants.FROMLOCALCODE && intent != null) {
                    result = intent.getData();
                }

                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }

                if (uploadMessageAboveL != null) {
                    // A null result is still wrapped, so the page receives a one-element array
                    // holding null.
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                }
                return;
            } else if (uploadMessage != null) {
                Uri result = intent == null ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

            if (uploadMessageAboveL != null) {
                Uri result = intent == null ? null : intent.getData();
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                uploadMessageAboveL = null;
            }
        } else {
            clearUploadMessage();
        }
    }


    public void clearUploadMessage() {
        // Answering with null tells the page the choice was cancelled, and clearing the field
        // keeps a later result from answering again.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }

        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    public void readyJavascript() {
        webView.readyEvent();
    }

    public void setRightItem(final List<BarDataBean> beans) {
        // Old buttons are removed first, so each event fully replaces the bar.
        lyTitleBarRight.removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            // With a null parent the inflated root's layout_* attributes are not applied, and
            // addView falls back to the container's defaults.
            View rightAction = LayoutInflater.from(this).inflate(R.layout.web_right_action, null);
            final ImageView ivIcon = rightAction.findViewById(R.id.ivIcon);
            // the view id holds the index of the bar item
            ivIcon.setId(i);
            GlideLoadr.loader(this, beans.get(i).getImage(), ivIcon);
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked icon's id selects the bean, and its type is sent to the page's
                    // "clickEvent" handler; the return value is ignored.
                    webView.callHandler("clickEvent", new Object[]{beans.get(ivIcon.getId()).getType()}, new OnReturnValue<Object>() {
                        @Override
                        public void onValue(Object retValue) {

                        }
                    });
                }
            });
            lyTitleBarRight.addView(rightAction);
        }
    }

    public void appStatistics() {
        // Reporting happens only when an "appId" extra is present and non-empty.
        if (getIntent() != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("appId"))) {
            JsonObject map = new JsonObject();
            map.addProperty("appId", getIntent().getExtras().getString("appId"));
            map.addProperty("ip", DeviceUtils.getIPAddress(this));
            map.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
            // The key is sent spelled "identifiter" and carries the JPush registration ID.
            map.addProperty("identifiter", JPushInterface.getRegistrationID(this));
            map.addProperty("startTime", startTime);
            // stopTime is taken now, at destroy, so the interval covers the screen's whole
            // lifetime from onCreate.
            map.addProperty("stopTime", DateFormatUtils.currentTimeMillis());
            map.addProperty("type", "android");
            final PostRequest request = (PostRequest) HttpManager.post(HttpApi.appStatistics)
                    .upJson(map);
            // Fire-and-forget: both callbacks are empty, so failures are dropped silently.
            request.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {

                }

                @Override
                public void onSuccess(String t) {

                }
            });
        }
    }

}
