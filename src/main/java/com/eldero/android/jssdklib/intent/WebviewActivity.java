/*
 * Hosts one web page in a Cordova activity whose URL, title, back behaviour, top-bar mode and
 * share flag come from intent extras that intentActivity writes and initView reads. onCreate sets
 * the content view and a user-agent preference before super.init builds the web view through
 * makeWebView and createViews, then initView loads the URL and wires the top bar.
 * PageWebViewClient tracks load errors to toggle an error overlay and remembers the failing URL
 * for refresh, and it routes some links away from the WebView. FileChooserChromeClient stores the
 * page's upload callback in mUploadCallbackAboveL or mUploadMessage, then starts the chooser
 * dialog or video capture. Those flows either start an activity for result, which onActivityResult
 * answers, or answer the callback with null.
 */
package com.eldero.android.jssdklib.intent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.KeyboardAdjuster;

import com.eldero.android.complat.utils.CameraIntentUtils;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.choose_image.utils.ImageFileUtils;
import com.eldero.android.complat.widget.dialog.BottomSheetDialog;
import com.eldero.android.jssdklib.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebviewActivity extends CordovaActivity {
    /**
     * Extra keys shared by intentActivity, which writes them, and initView, which reads URL,
     * TITLE, ISGOBACK, TOP_TYOE and HAS_SHARE.
     */
    public final static String URL = "URL";
    public final static String TITLE = "TITLE";
    public final static String ISGOBACK = "ISGOBACK";
    public final static String TOP_TYOE = "TOP_TYOE";
    public final static String HAS_SHARE = "HAS_SHARE";
    /** webview分享标题  */
    public final static String SHARE_TITLE = "SHARE_TITLE";
    /** webview分享描述  */
    public final static String SHARE_TEXT = "SHARE_TEXT";
    /** webview分享地址  */
    public final static String SHARE_URL = "SHARE_URL";
    /** webview分享图标文件地址 */
    public final static String IMAGE_PATH  = "IMAGE_PATH";
    /** webview分享图标Url地址 */
    public final static String IMAGE_URL  = "IMAGE_URL";
    /**
     * initView replaces these with getStringExtra results, which are null when an extra is absent;
     * the "1".equals checks then treat a missing value as not "1".
     */
    private String url = "";
    private String title = "";
    private String isgoback = "";
    private String topType = "";
    private boolean hasShare = false;
    private SystemWebView webView;
    private TextView title_txt;
    private ImageView close_r1;
    // 用于显示错误结果
    private RelativeLayout errorRl;
    /**
     * Set to the failing URL in onReceivedError and cleared in onPageStarted, so the refresh
     * button retries the page that failed rather than calling reload().
     */
    private String reloadUrl;
    //是否加载出错
    private boolean isError = false;

    /**
     * Request codes let onActivityResult tell a camera photo, a picked file and a recorded video
     * apart.
     */
    private static final int CANERA_REQUEST = 100;
    private static final int PHOTO_REQUEST = 110;
    private static final int VIDEO_REQUEST = 120;

    /**
     * Target file for the camera; onActivityResult turns it into a file Uri when CANERA_REQUEST
     * returns RESULT_OK.
     */
    private File mTmpFile;
    /**
     * Pending WebView upload callbacks, the array form from onShowFileChooser and the single-Uri
     * form from openFileChooser; each handler below answers the one present with a value or null
     * and then sets the field to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * True once a dialog item has started a follow-up flow, so the dismiss listener leaves the
     * pending callbacks for that flow instead of cancelling them.
     */
    private boolean isGoToNext = false;

    /**
     * Permission subscriptions kept so onDestroy can dispose any still pending.
     */
    private Disposable tpDisposable, caDisposable, viDisposable;

    //用于选择文件
    private void pickFile() {
        // With storage permission, opens a picker for any openable content whose result comes back
        // under PHOTO_REQUEST; without it, the pending upload is answered with null and a toast is
        // shown.
        caDisposable = new RxPermissions(WebviewActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, PHOTO_REQUEST);
                    } else {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }

                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        ToastUtils.showToast("您已拒绝权限，无法使用选择相册功能");
                    }
                });
    }

    //打开摄影选择文件
    private void captureVideo() {
        // With camera permission, records video with the given quality and a duration limit
        // (MediaStore reads the limit in seconds, so 10 seconds) and returns under VIDEO_REQUEST;
        // a refusal cancels the pending upload.
        viDisposable =  new RxPermissions(WebviewActivity.this)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            Intent i =new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            // 视频质量
                            i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            // 限制时长
                            i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                            startActivityForResult(i, VIDEO_REQUEST);
                        } else {
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                            if (mUploadCallbackAboveL != null) {
                                mUploadCallbackAboveL.onReceiveValue(null);
                                mUploadCallbackAboveL = null;
                            }
                            ToastUtils.showToast("您已拒绝权限，无法使用录像功能");
                        }
                    }
                });
    }

    //拍照或者从相册获取弹窗
    private void showChooserDialog() {
        // Reset before each dialog so a true left over from an earlier choice cannot stop this
        // dialog's dismissal from cancelling.
        isGoToNext = false;
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(WebviewActivity.this);
        builder.setItems(new String[]{"", "从相册中获取"});
        // Position 0 starts the camera flow, 1 starts the file picker; the flag is set first so a
        // dismissal that follows the choice does not answer the callback the chosen flow still
        // needs. Any other position cancels at once.
        builder.setOnItemClickListener((item, which) -> {
            switch (which) {
                case 0:
                    isGoToNext = true;
                    requestPhotoPermission();
                    break;
                case 1:
                    isGoToNext = true;
                    pickFile();
                    break;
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
            }

        });
        BottomSheetDialog dialog = builder.create();
        // Closing the dialog without a choice answers the pending callback with null, so the
        // page's file input is released rather than left waiting.
        dialog.setOnDismissListener(dialogInterface -> {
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

    // 获取读写权限及照相机权限
    private void requestPhotoPermission() {
        // RxPermissions reports one Boolean for both permissions, true only when camera and
        // storage are both granted; only then is takePhoto called.
        tpDisposable = new RxPermissions(WebviewActivity.this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Consumer<Boolean>) granted -> {
                    if (granted) {
                        takePhoto();
                    } else {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }

                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        ToastUtils.showToast("您已拒绝权限，无法使用拍照功能");
                    }
                });
    }




    /**
     * Opens the page without sharing, passing empty share fields.
     */
    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType) {
        intentActivity(activity, url, title, isgoback, topType, false, "", "", "", "", "");
    }
    /**
     * Packs every value into extras and starts the activity from the caller with no extra flags,
     * so it opens on top of the caller's task.
     */
    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType,
                                      boolean hasShare, String share_title, String share_text, String share_url, String img_path, String img_url) {
        Intent intent = new Intent();
        intent.setClass(activity, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        intent.putExtra(HAS_SHARE, hasShare);
        intent.putExtra(SHARE_TITLE, share_title);
        intent.putExtra(SHARE_TEXT, share_text);
        intent.putExtra(SHARE_URL, share_url);
        intent.putExtra(IMAGE_PATH, img_path);
        intent.putExtra(IMAGE_URL, img_url);
        activity.startActivity(intent);
    }


    /**
     * Creates the image file first, because the capture intent needs it as its output; its Uri is
     * read back in onActivityResult under CANERA_REQUEST.
     */
    public void takePhoto() {
        try {
            mTmpFile = ImageFileUtils.createImageFile(WebviewActivity.this);
            Intent intent = CameraIntentUtils.createCaptureIntent(mTmpFile);
            startActivityForResult(intent, CANERA_REQUEST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void createViews() {
        // appView comes from makeWebView; the two clients built here subclass Cordova's engine
        // clients with the same engine, so calls to super keep Cordova's handling while adding the
        // error overlay, link routing and file chooser.
        appView.init(cordovaInterface, pluginEntries, preferences);
        appView.getView().requestFocusFromTouch();
        SystemWebViewClient webViewClient = new PageWebViewClient((SystemWebViewEngine) appView.getEngine());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new FileChooserChromeClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    /**
     * The layout must provide cordova_webview, error_rl, top_rl and the top-bar views that
     * makeWebView and initView look up.
     */
    public int getContentViewId() {
        return R.layout.jssdk_webview;
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
            hasShare = intent.getBooleanExtra(HAS_SHARE, false);
        }
        // loadUrl needs appView, which is why onCreate runs initView only after super.init.
        loadUrl(url);

        errorRl = findViewById(R.id.error_rl);
        // Inflated with attachToRoot false and then added explicitly; onPageFinished toggles
        // errorRl's visibility to show or hide it.
        View erroView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl,false);
        errorRl.addView(erroView);

        RelativeLayout top_rl = findViewById(R.id.top_rl);
        // topType "1" hides the whole top bar; any other value, or none, keeps it visible.
        top_rl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);

        close_r1 = findViewById(R.id.top_close_iv);
        title_txt = findViewById(R.id.webview_title);
        title_txt.setText(title);
        ImageView share_iv = findViewById(R.id.top_share_iv);

        close_r1.setOnClickListener(v -> {
            finish();
        });
        // Clears the error flag first, so onPageFinished hides the overlay unless the retry fails
        // again.
        findViewById(R.id.top_refresh_iv).setOnClickListener(v -> {
            isError = false;
            if (reloadUrl != null && !"".equals(reloadUrl)) {
                webView.loadUrl(reloadUrl);
            }else {
                webView.reload();
            }
        });
        // isgoback "1" closes the page at once; otherwise the back button walks the WebView
        // history and closes only when nothing is left to go back to.
        findViewById(R.id.top_back_iv).setOnClickListener(v -> {
            if ("1".equals(isgoback)) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Only ever made visible here; when hasShare is false the icon keeps whatever visibility
        // the layout gives it.
        if (hasShare) {
            share_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected CordovaWebView makeWebView() {
        // The web view is taken from the layout, so setContentView must run before super.init
        // calls this method.
        webView = findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setSavePassword(false);
        // The mixed-content setting only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Calling super first lets Cordova route results meant for its plugins; the switch then
        // handles only this activity's three request codes.
        super.onActivityResult(requestCode, resultCode, intent);
        Uri result = null;
        Uri[] uris;
        ValueCallback<Uri[]> uriCallback;
        switch (requestCode) {
            case CANERA_REQUEST:
                // A camera result with no pending callback has nothing to report.
                if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                    return;
                }
                // A Uri is produced only when the capture succeeded and the temp file exists;
                // otherwise null is delivered as a cancel.
                if (mTmpFile != null && resultCode == RESULT_OK) {
                    result = Uri.fromFile(mTmpFile);
                }
                if (mUploadCallbackAboveL != null) {
                    uriCallback = mUploadCallbackAboveL;
                    mUploadCallbackAboveL = null;
                    // The array callback gets a one-element array, or null when there is no
                    // result; the field is cleared before the call.
                    uriCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                    return;
                } else {
                    if (mUploadMessage == null) {
                        return;
                    }
                    mUploadMessage.onReceiveValue(result);
                }
                break;
            case PHOTO_REQUEST:
                if (mUploadCallbackAboveL != null) {
                    // The picker's Uri comes from the returned intent's data, and a null intent or
                    // missing data yields null.
                    result = intent == null ? null : intent.getData();
                    mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
                    mUploadCallbackAboveL = null;
                    return;
                } else {
                    if (mUploadMessage == null) {
                        return;
                    }
                    result = intent == null ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                }
                break;
            case VIDEO_REQUEST:
                if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                    return;
                }
                // Any result other than RESULT_OK gives a null Uri.
                result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
                if (mUploadCallbackAboveL != null) {
                    if (resultCode == RESULT_OK) {
                        uris = new Uri[]{result};
                        mUploadCallbackAboveL.onReceiveValue(uris);
                    } else {
                        // A cancelled recording gives the array callback an empty array, while the
                        // single-Uri callback gets Uri.EMPTY below.
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    }

                    mUploadCallbackAboveL = null;
                    return;
                } else {
                    if (mUploadMessage == null) {
                        return;
                    }
                    if (resultCode == RESULT_OK) {
                        mUploadMessage.onReceiveValue(result);
                    } else {
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                    }
                }
                break;
            default:
                return;
        }
        // Reached only through the single-Uri paths, since the array paths return early after
        // clearing their own field.
        mUploadMessage = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.init builds the web engine, which takes the user-agent preference from
        // the preferences while it is created.
        preferences.set("AppendUserAgent", "tftb_eldero_1.4.2");
        setContentView(getContentViewId());
        super.init();
        //状态栏字体颜色模式修改，黑底白字或白底黑字
        int statusBarColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
        //检测当前状态栏是否为白色
        boolean isWhite = statusBarColor == Color.WHITE;
        StatusBarUtil2.setColor(this, statusBarColor, isWhite);
        KeyboardAdjuster.attach(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the permission subscriptions stops a late permission result from starting an
        // activity or a toast after the activity is gone.
        if (tpDisposable != null) {
            tpDisposable.dispose();
        }
        if (caDisposable != null) {
            caDisposable.dispose();
        }

        if (viDisposable != null) {
            viDisposable.dispose();
        }
    }

    private class PageWebViewClient extends SystemWebViewClient {
        PageWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new load starts with no error and no retry URL, so an overlay from an earlier
            // failure does not carry over.
            isError = false;
            reloadUrl = null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shown when onReceivedError fired at any point between this page's start and finish.
            if(isError) {
                errorRl.setVisibility(View.VISIBLE);
            }else {
                errorRl.setVisibility(View.GONE);
            }
            if (view == null) {
                return;
            }
            // The close icon appears only when there is history to go back to; with none, the back
            // button already closes the page.
            close_r1.setVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
            // The page's own title fills the bar only when no title was passed in the intent.
            if (TextUtils.isEmpty(title)) {
                WebviewActivity.this.title_txt.setText(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only records the failure; the overlay is shown later, in onPageFinished.
            reloadUrl = failingUrl;
            isError = true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs containing this scheme string are parsed as intent URIs and started as
            // browsable intents with component and selector cleared, so only apps that handle such
            // links can receive them. A parse error or missing app shows a toast, and true keeps
            // the WebView from loading the URL itself.
            if (url.contains("alipays:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("未找到可处理此链接的应用");
                }
                return true;
            } else if (url.endsWith("") || url.endsWith(".doc") || url.endsWith("") || url.endsWith(".pdf")
                    || url.endsWith("") || url.endsWith("") || url.endsWith("") || url.endsWith("") || url.endsWith(".zip")) {
                // Asks before leaving the page; the positive button hands the URL to whatever app
                // handles ACTION_VIEW, and the WebView is told the URL was handled in both cases.
                AlertDialog.Builder downDialog = new AlertDialog.Builder(WebviewActivity.this);
                downDialog.setMessage("是否下载此附件？");
                downDialog.setPositiveButton("", (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                });
                downDialog.setNegativeButton("", (dialog, which) -> {
                    dialog.dismiss();
                });
                downDialog.show();
                return true;
            } else if (url.endsWith("/back")) {
                finish();
                return true;
            } else {
                // Everything else goes to Cordova's default URL handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    private class FileChooserChromeClient extends SystemWebChromeClient {
        private FileChooserChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Logs each accept type the page declared, with an empty tag.
            for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                Log.d("", fileChooserParams.getAcceptTypes()[i]);
            }
            String acceptType = fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "";
            // Stored before branching so the permission, dialog and result handlers can answer it;
            // returning true tells the WebView the app will deliver the result.
            mUploadCallbackAboveL = filePathCallback;
            if(acceptType.contains("video")) {
                captureVideo();
            }else {
                showChooserDialog();
            }
            return true;
        }

        /**
         * Entry points that take a single-Uri callback; it goes into mUploadMessage, and
         * onActivityResult answers it with one Uri.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            showChooserDialog();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            if(acceptType.contains("video")) {
                captureVideo();
            }else {
                showChooserDialog();
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            if(acceptType.contains("video")) {
                captureVideo();
            }else {
                showChooserDialog();
            }
        }
    }

}
