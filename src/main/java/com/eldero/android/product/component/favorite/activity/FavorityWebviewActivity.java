/*
 * Shows a web page inside a Cordova web view under a top bar with back, close, refresh and an
 * optional share icon, and retries pages that fail to load. Other screens start it through
 * intentActivity, which packs the page settings into Intent extras. In onCreate the layout is set
 * first, then Cordova is initialised, and only then does initView read the extras and load the
 * URL. MyWebViewClient, the refresh button and onResume share isError and reloadUrl, so a failed
 * load can show the error overlay and be retried later.
 */
package com.eldero.android.product.component.favorite.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.KeyboardAdjuster;

import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.jssdklib.intent.WebDownloadListener;
import com.eldero.android.product.R;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class FavorityWebviewActivity extends CordovaActivity {

    /**
     * Extra keys written by intentActivity and read back in initView, so both sides must keep
     * using the same constants.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";
    public static final String HAS_SHARE = "HAS_SHARE";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_TEXT = "SHARE_TEXT";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String IMAGE_URL = "IMAGE_URL";

    private String url = "";
    private String title = "";
    private String isgoback = "";
    private String topType = "";

    private TextView title_txt;
    private RelativeLayout errorRl;
    private SystemWebView webView;
    private ImageView closeView;

    private boolean hasShare = false;
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";
    private String imagePath = "";
    private String imageUrl = "";

    private String reloadUrl;                //如果webview加载失败，记录需要重新加载的url
    /**
     * Set by onReceivedError and cleared by onPageStarted and by the refresh button;
     * onPageFinished uses it to toggle the error overlay, and onResume uses it to decide on a
     * retry.
     */
    private boolean isError=false;


    /**
     * Launches with sharing off by passing false and empty strings for every share field.
     */
    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType) {
        intentActivity(activity, url, title, isgoback, topType, false, "", "", "", "", "");
    }

    /**
     * Extras are stored exactly as passed, so a null argument later comes back as null in
     * initView.
     */
    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType, boolean hasShare,
                                      String shareTitle, String shareText, String shareUrl, String imagePath, String imageUrl) {
        Intent intent = new Intent();
        intent.setClass(activity, FavorityWebviewActivity.class);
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
        activity.startActivity(intent);
    }

    @Override
    protected void createViews() {
        // appView is the CordovaWebView that makeWebView returned; init binds the plugins and
        // preferences to it.
        appView.init(cordovaInterface, pluginEntries, preferences);
        appView.getView().requestFocusFromTouch();
        // The custom client must be set after init so that its page and error callbacks drive the
        // error overlay and the top bar; the cast matches the engine built in makeWebView.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    @Override
    protected CordovaWebView makeWebView() {
        // This lookup only succeeds because onCreate calls setContentView before super.init.
        webView = (SystemWebView) findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets an https page load some http
            // subresources instead of blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //webview的userAgent中添加特征字段
        preferences.set("AppendUserAgent", "portal_vendor_1.4.2");
        // The layout must be in place before super.init, because makeWebView looks up
        // cordova_webview in it.
        setContentView(getContentViewId());
        super.init();
        int color = ContextCompat.getColor(this, R.color.jssdk_layout_top);
        // The last argument is true only when the resolved bar colour is exactly white.
        StatusBarUtil2.setStatusBarColor(this, color, color == Color.WHITE);
        KeyboardAdjuster.attach(this);
        // initView runs after init, so the Cordova view already exists when it calls loadUrl.
        initView();
    }

    /**
     * Any layout returned here must contain every view id that makeWebView and initView look up.
     */
    public int getContentViewId() {
        return R.layout.jssdk_webview;
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras come back as null and overwrite the empty defaults; a null title
            // makes onPageFinished show the page's own title, because TextUtils.isEmpty(null) is
            // true.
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
        loadUrl(url);
        errorRl = (RelativeLayout) findViewById(R.id.error_rl);
        // The view is inflated with attachToRoot set to false and then added by hand, so errorRl
        // still supplies its layout params.
        View errorview= LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview,errorRl,false);
        errorRl.addView(errorview);
        // Only the value "1" hides the whole top bar; any other value, including null, shows it.
        findViewById(R.id.top_rl).setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        closeView = (ImageView) findViewById(R.id.top_close_iv);
        title_txt = (TextView) findViewById(R.id.webview_title);
        title_txt.setText(title);
        ImageView shareView = (ImageView) findViewById(R.id.top_share_iv);
        closeView.setOnClickListener(v -> finish());
        // Refresh retries the failing URL directly when one was recorded; otherwise it reloads the
        // page currently shown.
        findViewById(R.id.top_refresh_iv).setOnClickListener(v -> {
            isError=false;
            if (reloadUrl != null && !"".equals(reloadUrl)) {
                webView.loadUrl(reloadUrl);
            } else {
                webView.reload();
            }
        });
        findViewById(R.id.top_back_iv).setOnClickListener(v -> {
            // When isgoback is "1", back always closes the screen; otherwise it walks the web
            // history first, so after two in-page navigations two taps go back and the third
            // closes.
            if ("1".equals(isgoback) || !webView.canGoBack()) {
                finish();
            } else {
                webView.goBack();
            }
        });
        // Only the icon's visibility depends on hasShare; in every other case the layout's default
        // visibility applies.
        if (hasShare) {
            shareView.setVisibility(View.VISIBLE);
        }
    }

    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new navigation starts with a clear error state; an error reported later in the
            // same load sets isError again before onPageFinished runs.
            super.onPageStarted(view, url, favicon);
            isError = false;
            reloadUrl = null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }
            if (view != null) {
                // The close button appears only when there is history to go back through, because
                // on the first page back already closes the screen.
                closeView.setVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
                if (TextUtils.isEmpty(title)) {
                    title_txt.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failing URL is kept so that refresh and onResume can retry it; onPageStarted
            // clears it again.
            reloadUrl = failingUrl;
            isError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Alipay links are parsed as intent URIs, with component and selector cleared, so that
            // only apps that accept browsable intents can open them. A parse failure or a missing
            // handler shows a toast, and the URL is consumed either way.
            if(url.contains("alipays:")){
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FavorityWebviewActivity.this, "未找到可处理此链接的应用", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") ||
                    url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FavorityWebviewActivity.this);
                builder.setMessage("是否下载此附件？");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                });
                builder.setNegativeButton("取消", ((dialog, which) -> dialog.dismiss()));
                builder.show();
                return true;
            } else if (url.endsWith("/back")) {
                finish();
                return true;
            } else {
                // Any other URL gets Cordova's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries a failed load when the screen returns to the foreground, preferring the recorded
        // URL and otherwise reloading. On first launch reloadUrl is null and isError is false, so
        // nothing is loaded twice.
        if (reloadUrl != null && !"".equals(reloadUrl)) {
            webView.loadUrl(reloadUrl);
        } else if (isError) {
            webView.reload();
        }
    }
}
