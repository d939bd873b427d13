/*
 * Hosts a Cordova web view that shows a URL passed in intent extras, but first fetches a signed
 * SDK config whose key and secret decide whether launch, error and page-visit statistics are
 * reported through StatisticsReporter. onCreate sets the layout, runs Cordova init (which calls
 * makeWebView and createViews to install the custom clients), then initView reads the extras,
 * wires the toolbar and calls loadJssdkConfig, whose success path loads the page and asks for
 * location. The location result reaches ActivityHandler as a message and triggers the launch
 * report. The web clients share the isError, reloadUrl, num and once-only error flags with the
 * toolbar and onDestroy. File-chooser requests from the page are held in one of two callback
 * fields until onActivityResult or a denial or dismissal answers them.
 */
package com.eldero.android.jssdklib.intent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.CameraIntentUtils;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.LocationUtil;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.complat.utils.NetProviderUtil;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.choose_image.utils.ImageFileUtils;
import com.eldero.android.complat.widget.dialog.BottomSheetDialog;
import com.eldero.android.jssdklib.R;
import app.ui.KeyboardAdjuster;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.disposables.Disposable;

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
import org.json.JSONObject;

public class WebviewCountActivity extends CordovaActivity {
    /**
     * Intent extra keys written by intentActivity and read back by initView; callers should start
     * the activity through intentActivity so each key is set.
     */
    public static final String URL = "URL";
    public static final String TOP_TYOE = "TOP_TYOE";
    public static final String TITLE = "TITLE";   //title
    public static final String ISGOBACK = "ISGOBACK";
    public static final String HAS_SHARE = "HAS_SHARE";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_TEXT = "SHARE_TEXT";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String IMAGE_URL = "IMAGE_URL";

    /**
     * The "" defaults only last until initView, which replaces them with getStringExtra results; a
     * missing extra yields null there, which is why later checks use TextUtils.isEmpty or
     * "1".equals rather than calling methods on these strings.
     */
    private String url = "";
    private String title = "";
    private String isgoback = "";
    private String topType = "";
    private boolean hasShare = false;
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";

    private String imagePath = "";
    private String imageUrl = "";

    private SystemWebView webView;
    private ImageView close_r1;
    private RelativeLayout errorRl;

    // jssdk
    private StatisticsReporter mCountModel;
    /**
     * Set to the failing URL by onReceivedError and cleared on every page start; the refresh
     * button loads it when set, otherwise it reloads the current page.
     */
    private String reloadUrl;
    private TextView title_txt;
    private String jssdkkey;
    private String jssdksercret;
    private LocationUtil getLocationUtil;
    private long startthetimes;
    /**
     * True from a load error until the next page start or refresh tap; onPageFinished reads it to
     * show or hide the error overlay.
     */
    private boolean isError = false;
    private String loginname = "";
    private String net;
    private String providersnet;
    /**
     * Navigation count reported on destroy; it starts at 1 for the first page and
     * shouldOverrideUrlLoading adds one per intercepted URL, so a first page plus two link taps
     * reports 3.
     */
    private int num = 1;
    /**
     * Latches so each error kind is reported at most once per activity instance, whether it is
     * detected from the HTTP status or from the page title.
     */
    private boolean is404Request = false;
    private boolean is500Request = false;
    private ActivityHandler mHandler;
    /**
     * Request codes that let onActivityResult tell album, video and camera results apart.
     */
    private static final int PHOTO_REQUEST = 110;
    private static final int VIDEO_REQUEST = 120;
    private static final int CANERA_REQUEST = 100;
    /**
     * File created before the camera starts; its Uri is what the page receives when the photo
     * succeeds.
     */
    private File mTmpFile;
    /**
     * Pending page upload callbacks: mUploadMessage takes a single Uri (openFileChooser) and
     * mUploadCallbackAboveL takes an array (onShowFileChooser). The paths that finish a pick hand
     * them a value, null on denial or cancel, and then clear the field.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Lets the dismiss listener tell a dismissal after choosing a menu item, when the chosen
     * action answers the callback later, from a plain dismissal, which must answer it with null.
     */
    private boolean isGoToNext;
    /**
     * Permission subscriptions kept so onDestroy can dispose them.
     */
    private Disposable tpDisposable;
    private Disposable caDisposable;
    private Disposable viDisposable;
    private Disposable mDisposable;

    /**
     * Convenience overload with sharing off and the share and image values empty.
     */
    public static void intentActivity(Activity context, String url, String title, String isgoback, String topType) {
        intentActivity(context, url, title, isgoback, topType, false, "", "", "", "", "");
    }

    /**
     * Builds an explicit intent for this activity with every argument stored as an extra under the
     * keys above, then starts it from the given activity.
     */
    public static void intentActivity(Activity context, String url, String title, String isgoback, String topType,
                                      boolean hasShare, String shareTitle, String shareText, String shareUrl,
                                      String imagePath, String imageUrl) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewCountActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        intent.putExtra(HAS_SHARE, hasShare);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_TEXT, shareText);
        intent.putExtra(SHARE_URL, shareUrl);
        intent.putExtra(IMAGE_PATH, imagePath);
        intent.putExtra(IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }

    /**
     * Asks for storage permission; when granted it opens a picker for any openable content type,
     * and its result comes back under PHOTO_REQUEST. When denied, any pending callback gets null
     * so the page's file input is not left waiting.
     */
    private void chooseFromAlbum() {
        RxPermissions requester = new RxPermissions(this);
        caDisposable = requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if(granted){//请求成功
                        //请求成功之后的操作

                        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        chooserIntent.setType("*/*");
                        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);

                        startActivityForResult(chooserIntent, PHOTO_REQUEST);

                    } else {//请求失败
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        ToastUtils.show("您已拒绝权限，无法使用选择相册功能");
                    }
                });

    }

    /**
     * Maps a module id from the config response to a static ApiConfig flag: isOpen equal to 1
     * turns the flag on and any other value turns it off. Unknown ids fall through the switch and
     * change nothing. Example: unicodeId "network" with isopen 1 sets signRequired to true. The
     * flags are static, so they hold for the whole process, not just this screen.
     */
    private void setModuleEnabled(String unicode, int isOpen) {
        switch (unicode) {
            case "network":
                ApiConfig.signRequired = isOpen == 1;
                break;
            case "user":
                ApiConfig.encryptEnabled = isOpen == 1;
                break;
            case "media":
                ApiConfig.logEnabled = isOpen == 1;
                break;
            case "pagewindow":
                ApiConfig.retryEnabled = isOpen == 1;
                break;
            case "equipment":
                ApiConfig.cacheEnabled = isOpen == 1;
                break;
            case "share":
                ApiConfig.debugMode = isOpen == 1;
                break;
            case "pageview":
                ApiConfig.verboseEnabled = isOpen == 1;
                break;
        }
    }

    // region jssdk
    private void loadJssdkConfig() {
        // One timestamp feeds both uniquecode and tokenuuid, which is the MD5 of that timestamp's
        // decimal text concatenated with the device id, so the two fields always match each other.
        Date date = new Date();
        Map<String, Object> params = new HashMap<>();
        params.put("appUrl", url);
        params.put("udid", ApiConfig.deviceId);
        params.put("uniquecode", date.getTime()+"");
        params.put("tokenuuid", DigestUtil.md5(date.getTime()+""+ApiConfig.deviceId));
        SignedRequest.buildParams("", "", params, new Callback2<String>() {
            @Override
            public void onFail(int code, String message) {
                // If the config request fails, a fixed error page loads instead of the requested
                // URL and no key is set, so nothing gets reported later.
                loadUrl("http://203.0.113.10:81/hos-server/pub/jmas/jmasbucket/jmas_files/errorview/errorview.html");
            }

            @Override
            public void onSuccess(String response) {
                // Every branch below ends in a loadUrl call, so the page shows whatever the config
                // says, including when the response cannot be parsed.
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // When "data" is absent, data is null and the next line throws; the catch
                    // block below then loads the plain URL.
                    JSONObject data = jsonObj.optJSONObject("data");
                    jssdkkey = data.optString("key", "");
                    jssdksercret = data.optString("secret", "");
                    JSONArray modules = data.optJSONArray("modules");
                    // The null check sits in the loop condition so a missing array simply skips
                    // the loop.
                    for (int i=0;modules!=null&&i<modules.length();i++) {
                        JSONObject module = modules.getJSONObject(i);
                        String unicode = module.optString("unicodeId", "");
                        int isOpen = module.optInt("isopen", 0);
                        setModuleEnabled(unicode, isOpen);
                    }
                    // appModules is applied after modules, so when both arrays list the same id,
                    // the appModules value wins.
                    JSONArray appModules = data.optJSONArray("appModules");
                    for (int i=0;appModules!=null&&i<appModules.length();i++) {
                        JSONObject module = appModules.getJSONObject(i);
                        String unicode = module.optString("unicodeId", "");
                        int isOpen = module.optInt("isopen", 0);
                        setModuleEnabled(unicode, isOpen);
                    }
                    // Only with both key and secret does a non-empty errorUrl replace the page; in
                    // that case the location request, and with it the launch report, is skipped.
                    if (!TextUtils.isEmpty(jssdkkey)&&!TextUtils.isEmpty(jssdksercret)){
                        // 获取配置
                        String erroruRl = data.optString("errorUrl", "");
                        if (!"".equals(erroruRl)) {
                            loadUrl(erroruRl);
                        } else {
                            //加载页面
                            loadUrl(url);
                            // 加载成功后 统计打开app 和 请求定位权限
                            requestLocation();
                        }
                    } else {
                        // Without credentials the page still loads, but every report call in this
                        // class checks the key first, so none are sent.
                        loadUrl(url);
                    }
                } catch (Exception e) {
                    // Any parse or JSON access failure falls back to loading the requested URL.
                    loadUrl(url);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户当前定位
     */
    private void requestLocation() {
        // On grant, LocationUtil is started with mHandler, so its result arrives later as a
        // message handled by ActivityHandler, which sends the launch report. On denial, the launch
        // is reported immediately with an empty city.
        RxPermissions requester = new RxPermissions(this);
        mDisposable = requester.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if(granted){//请求成功
                        //请求成功之后的操作
                        getLocationUtil=new LocationUtil(mHandler);
                        getLocationUtil.start();
                    } else {
                        // 没有定位权限 不传城市
                        if(!TextUtils.isEmpty(jssdkkey)&&!TextUtils.isEmpty(jssdksercret)){
                            mCountModel.reportLaunch(jssdkkey, jssdksercret, loginname, "", net, providersnet, "0", startthetimes);
                        }
                    }
                });
    }

    /**
     * Asks for camera permission and starts the system video recorder with quality 1 (high) and a
     * 10 second duration limit; the result comes back under VIDEO_REQUEST. On denial the pending
     * callbacks get null.
     */
    private void recordVideo() {

        RxPermissions requester = new RxPermissions(this);
        viDisposable = requester.request(Manifest.permission.CAMERA)

                .subscribe(granted -> {
                    if(granted){//请求成功
                        //请求成功之后的操作
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        // 录制时长
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                        startActivityForResult(intent, VIDEO_REQUEST);


                    } else {//请求失败
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        ToastUtils.show("您已拒绝权限，无法使用录像功能");
                    }
    });


    }
    /**
     * Bottom-sheet menu where index 0 leads to the camera and index 1 to the album. isGoToNext is
     * reset first so a stale true from an earlier dialog cannot stop the dismiss listener from
     * answering the callback.
     */
    private void showFileChooserDialog() {
        isGoToNext = false;
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(this);
        String[] items = {"", "从相册中获取"};
        builder.setItems(items);
        builder.setOnItemClickListener((dialog, which) -> {
            switch (which) {
                case 0:
                    isGoToNext = true;
                    requestCameraAndTakePhoto();
                    break;
                case 1:
                    isGoToNext = true;
                    chooseFromAlbum();
                    break;
                // Any other index answers the pending callbacks with null right away.
                default:
                    isGoToNext = false;
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                    break;
            }
        });

        BottomSheetDialog dialog = builder.create();
        // Covers back-press or outside-tap dismissal: if no item started a follow-up action, the
        // page gets null so it can open the chooser again.
        dialog.setOnDismissListener(dialog1 -> {
            if (!isGoToNext) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * 请求摄像头并拍照
     */
    private void requestCameraAndTakePhoto() {

        // Requests camera and storage together; RxPermissions emits true only when every requested
        // permission is granted, so denying either one cancels the upload.
        RxPermissions requester = new RxPermissions(this);
        tpDisposable = requester.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if(granted){//请求成功
                        //请求成功之后的操作
                        takePhoto();

                    } else {//请求失败
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        ToastUtils.show("您已拒绝权限，无法使用拍照功能");
                    }
                });
    }

    /**
     * 启动相机拍照
     */
    public void takePhoto() {
        // The output file must exist before the capture intent is built, because the camera writes
        // into it. If creating it throws IOException, only the stack trace is printed and no
        // camera activity starts.
        try {
            mTmpFile = ImageFileUtils.createImageFile(this);
            Intent captureIntent = CameraIntentUtils.getCaptureIntent(mTmpFile);
            startActivityForResult(captureIntent, CANERA_REQUEST);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // 页面加载与链接跳转处理
    private class JssdkWebViewClient extends SystemWebViewClient {
        /**
         * Extends Cordova's client so its default page handling still runs through the super
         * calls, while adding error tracking, title updates and custom link routing.
         */
        JssdkWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resetting here means a new load clears the error state from an earlier one before
            // any new error can set it again.
            super.onPageStarted(view, url, favicon);
            isError = false;
            reloadUrl = null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows the error overlay if any error arrived during this load. The close button
            // shows only when there is history to leave, and the page's own title replaces the
            // header text only when no title was passed in.
            super.onPageFinished(view, url);
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }
            if (view == null) return;
            close_r1.setVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
            if (TextUtils.isEmpty(title)) title_txt.setText(view.getTitle());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Remembering the failing URL lets the refresh button retry that address rather than
            // whatever page the view ends up showing.
            reloadUrl = failingUrl;
            isError = true;
        }

        /**
         * Status-code errors are only delivered on API 23+. A 404 is reported as type 1 and a 500
         * as type 2, each at most once and only after a key has been received; other status codes
         * are not reported.
         */
        @TargetApi(23)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            if (!is404Request&&(jssdkkey!=null&&!"".equals(jssdkkey))) {
                if (statusCode == 404) { //404
                    mCountModel.reportError(jssdkkey, jssdksercret, "", "0", 1, System.currentTimeMillis(), "");
                    is404Request = true;
                }
            }
            if (!is500Request&&(jssdkkey!=null&&!"".equals(jssdkkey))) {
                if (statusCode == 500) { //500
                    mCountModel.reportError(jssdkkey, jssdksercret, "", "0", 2, System.currentTimeMillis(), "");
                    is500Request = true;
                }
            }
        }


        /**
         * Counts every intercepted navigation, including those passed to super. Alipay URLs are
         * parsed as intents with the component and selector cleared and BROWSABLE added, so only
         * apps that accept browsable links can open them; if none can, a toast is shown instead of
         * a crash. Returning true means the web view does not load the URL itself.
         */
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            num = num+1;
            if(url.contains("alipays:")){
                try {
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.show("未找到可处理此链接的应用");
                }
            }else if (url.endsWith("")||
                    url.endsWith(".doc")||
                    url.endsWith("")||
                    url.endsWith(".pdf")||
                    url.endsWith("")||
                    url.endsWith("")||
                    url.endsWith("")||
                    url.endsWith("")  ||
                    url.endsWith(".zip") ) {
                // Asks before handing an attachment link to another app through ACTION_VIEW;
                // declining just closes the dialog and the web view stays on its page.
                AlertDialog.Builder builder = new AlertDialog.Builder(WebviewCountActivity.this);
                builder.setMessage("是否下载此附件？");
                builder.setPositiveButton("", (dialog, which) -> {
                    //响应事件
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                });

                builder.setNegativeButton("", (dialog, which) -> {
                    //响应事件
                    dialog.dismiss();
                });
                builder.show();
            } else if(url.endsWith("/back")){
                // A link ending in "/back" closes the screen instead of loading anything.
                finish();
            } else {
                // All other URLs follow Cordova's default handling, which decides the return
                // value.
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

    }

    /**
     * Chrome client that adds a title-based error check and routes the page's file-input requests
     * to this activity's camera, album and video flows.
     */
    private class JssdkWebChromeClient extends SystemWebChromeClient {
        private JssdkWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API 23 onReceivedHttpError is not delivered, so errors are inferred from the
            // page title. Example: the title "Error 500" lowercases to contain "error", giving a
            // type 1 report, and also contains "500", giving a type 2 report; both are sent if
            // neither latch is set yet.
            if (Build.VERSION.SDK_INT < 23) {
                if (!is404Request&&(jssdkkey!=null&&!"".equals(jssdkkey))) {
                    if (title.contains("404") || title.toLowerCase().contains("error")) {
                        mCountModel.reportError(jssdkkey, jssdksercret, "", "0", 1, System.currentTimeMillis(), "");
                        is404Request = true;
                    }
                }
                if (!is500Request&&(jssdkkey!=null&&!"".equals(jssdkkey))) {
                    if (title.contains("500")) {
                        mCountModel.reportError(jssdkkey, jssdksercret, "", "0", 2, System.currentTimeMillis(), "");
                        is500Request = true;
                    }
                }
            }
        }

        /**
         * Only the first accept type decides the flow: anything containing "video" records a
         * video, and everything else, including an empty accept list, opens the photo/album menu.
         * Returning true tells the web view that mUploadCallbackAboveL will be answered later.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String acceptType = "";
            // Logs each accept type for debugging only; this has no effect on the choice.
            for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                Log.d("", fileChooserParams.getAcceptTypes()[i]);
            }

            if(fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            mUploadCallbackAboveL = filePathCallback;

            if (acceptType.contains("video")) {
                recordVideo();
            } else {
                showFileChooserDialog();
            }
            return true;
        }

        /**
         * These openFileChooser variants store the single-Uri callback, so onActivityResult
         * answers them through mUploadMessage rather than the array callback.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            showFileChooserDialog();
        }

        /**
         * acceptType is used without a null check, so the caller is expected to pass a non-null
         * string.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            if (acceptType.contains("video")) {
                recordVideo();
            } else {
                showFileChooserDialog();
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            if (acceptType.contains("video")) {
                recordVideo();
            } else {
                showFileChooserDialog();
            }
        }
    }

    /**
     * UI层处理消息
     */
    private static class ActivityHandler extends Handler {
        /**
         * Holds the activity weakly so queued location messages do not keep a finished activity in
         * memory.
         */
        private WeakReference<WebviewCountActivity> activityRef;

        private ActivityHandler(WebviewCountActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebviewCountActivity activity = activityRef.get();
            // Code 123 only stops location updates. Code 456 also stops them and reads "city" from
            // the message data, defaulting to "", then sends the launch report if credentials are
            // present.
            switch (msg.what) {
                case 123:
                    if (activity.getLocationUtil != null) activity.getLocationUtil.stopLocating();
                    break;
                case 456:
                    if (activity.getLocationUtil != null) activity.getLocationUtil.stopLocating();
                    String cityName = msg.getData().getString("city", "");
                    if(!"".equals(cityName) && cityName.contains("")) cityName = cityName.replace("", "");
                    if(!TextUtils.isEmpty(activity.jssdkkey)&&!TextUtils.isEmpty(activity.jssdksercret)){
                        // 上报打开App
                        activity.mCountModel.reportLaunch(activity.jssdkkey, activity.jssdksercret, activity.loginname, cityName, activity.net, activity.providersnet, "0", activity.startthetimes);
                    }
                    break;
            }

        }
    }
    // endregion jssdk

    @Override
    protected void createViews() {
        // Cordova's view is initialised before the clients are replaced. Both clients are built on
        // the same engine, so the Cordova behaviour they call through super still applies.
        appView.init(cordovaInterface, pluginEntries, preferences);
        appView.getView().requestFocusFromTouch();
        webView.setWebViewClient(new JssdkWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setWebChromeClient(new JssdkWebChromeClient((SystemWebViewEngine) appView.getEngine()));

        /*
         * 设置下载监听
         */
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    /**
     * Layout set in onCreate; it must contain cordova_webview, error_rl and the top bar views that
     * makeWebView and initView look up.
     */
    public int getContentViewId() {
        return R.layout.jssdk_webview;
    }

    /**
     * mCountModel and mHandler are created before loadJssdkConfig because its callback path and
     * the location handler use them. startthetimes marks the session start for both the launch and
     * the visit reports, and the login name and network details are captured once here.
     */
    public void initView() {
        mCountModel = new StatisticsReporter();    // jssdk
        mHandler = new ActivityHandler(this);
        // 获取参数
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
            hasShare = intent.getBooleanExtra(HAS_SHARE, false);
            shareTitle = intent.getStringExtra(SHARE_TITLE);
            shareText = intent.getStringExtra(SHARE_TEXT);
            shareUrl = intent.getStringExtra(SHARE_URL);
            imagePath = intent.getStringExtra(IMAGE_PATH);
            imageUrl = intent.getStringExtra(IMAGE_URL);
        }
        startthetimes = System.currentTimeMillis();
        loginname = LoginStore.getLoginName();
        net = NetworkUtils.getNetworkType();
        providersnet = NetProviderUtil.getProviderName();

        errorRl = findViewById(R.id.error_rl);
        // The error layout is inflated into the overlay container once; onPageFinished then only
        // toggles the container's visibility.
        View error = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(error);

        RelativeLayout top_rl = findViewById(R.id.top_rl);
        // A topType of "1" hides the whole top bar; any other value, including null, shows it.
        top_rl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        close_r1 = findViewById(R.id.top_close_iv);
        ImageView top_share_iv = findViewById(R.id.top_share_iv);
        title_txt = findViewById(R.id.webview_title);
        title_txt.setText(title);

        close_r1.setOnClickListener(v -> WebviewCountActivity.this.finish());

        // Clears the error flag before retrying, so if the retry succeeds the overlay is hidden
        // when the page finishes.
        findViewById(R.id.top_refresh_iv).setOnClickListener(v -> {
            isError = false;
            if (reloadUrl == null || "".equals(reloadUrl)) {
                webView.reload();
            } else {
                webView.loadUrl(reloadUrl);
            }
        });
        findViewById(R.id.top_back_iv).setOnClickListener(v -> {
            // An isgoback of "1" makes back close the screen even when the web view has history.
            if ("1".equals(isgoback) || !webView.canGoBack()) {
                WebviewCountActivity.this.finish();
            } else {
                webView.goBack();
            }
        });

        // Only shows the share icon; no click handler is attached to it here.
        if (hasShare) { top_share_iv.setVisibility(View.VISIBLE);}
        loadJssdkConfig();
    }


    @Override
    protected CordovaWebView makeWebView() {
        // Called from Cordova's init, so setContentView must already have run for this lookup to
        // find the view. Saved passwords are turned off, and on API 21+ mixed HTTP/HTTPS content
        // is allowed in compatibility mode.
        webView = findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().
                    setMixedContentMode(WebSettings.
                            MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Routes the result to whichever callback is pending and clears it. The array callback is
        // checked first and answered alone, so a single result never reaches both callbacks.
        switch (requestCode){
            case CANERA_REQUEST:
                if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                    return;
                }
                Uri uri = null;
                // A photo Uri is produced only when the camera reports OK and the temp file
                // exists; a cancel sends null to the page.
                if (mTmpFile != null && resultCode == Activity.RESULT_OK) {
                    uri = Uri.fromFile(mTmpFile);
                }
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    mUploadCallbackAboveL = null;
                    return;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                } else {
                    return;
                }
                mUploadMessage = null;

                break;

            case PHOTO_REQUEST:
                // The album result is the picked content Uri from the returned intent, or null
                // when there is no intent or no data, for example after a cancel.
                if (mUploadCallbackAboveL != null) {
                    Uri result = intent == null ? null : intent.getData();
                    mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
                    mUploadCallbackAboveL = null;
                } else if (mUploadMessage != null) {
                    Uri result = intent == null ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else {
                    return;
                }
                break;

            case VIDEO_REQUEST:
                if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                    return;
                }
                Uri result = null;
                // On OK the recorded Uri is taken from the intent. On cancel the array callback
                // gets an empty array and the single callback gets Uri.EMPTY, rather than null as
                // the photo paths send.
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                if (mUploadCallbackAboveL != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    }
                    mUploadCallbackAboveL = null;
                    return;
                } else if (mUploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadMessage.onReceiveValue(result);
                    } else {
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                    }
                } else {
                    return;
                }
                mUploadMessage = null;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user-agent preference is set before super.init(), which builds the web view from
        // these preferences.
        preferences.set("AppendUserAgent", "tftb_eldero_1.4.2");
        // The layout must be in place before super.init(), because makeWebView finds the web view
        // inside it.
        setContentView(getContentViewId());
        super.init();

        int statusColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
        // A white top-bar colour asks for dark status-bar icons so they stay visible; any other
        // colour keeps light icons.
        boolean needDarkStatusBar = statusColor == Color.WHITE;
        StatusBarUtil2.setColor(this, statusColor, needDarkStatusBar);

        KeyboardAdjuster.attach(this);

        // Runs after init so webView and appView exist when the config request finally loads a
        // URL.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing the permission subscriptions stops late grant results from touching a
        // destroyed activity, and the location helper is released even when no key was received.
        if (tpDisposable!=null) tpDisposable.dispose();
        if (caDisposable!=null) caDisposable.dispose();
        if (viDisposable!=null) viDisposable.dispose();
        if (mDisposable!=null) mDisposable.dispose();
        if (getLocationUtil!=null)
            getLocationUtil.release();
        // The page-visit report is sent only with credentials; it carries the navigation count and
        // the span from startthetimes to now.
        if(TextUtils.isEmpty(jssdkkey)||TextUtils.isEmpty(jssdksercret)) return;
        // 上报用户浏览
        mCountModel.reportPageVisit(jssdkkey, jssdksercret, "", "0", num, startthetimes, System.currentTimeMillis());

    }

}
