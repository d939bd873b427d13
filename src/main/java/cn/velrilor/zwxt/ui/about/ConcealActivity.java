/*
 * Shows the privacy policy page in a WebView and requires the user to accept it. The agree button
 * records the read flag, returns RESULT_OK and finishes. The refuse button only shows a dialog,
 * and the back key is swallowed, so agreeing is the only way this screen closes itself. onCreate
 * builds the policy URL before initViews, because initWebView loads it at its end. A failed
 * main-page load reveals an error panel whose refresh button hides it and reloads. The header
 * title follows the page title unless it is empty or looks like an address.
 */
package cn.velrilor.zwxt.ui.about;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;

import com.zhouyou.http.utils.HttpLog;

public class ConcealActivity extends TitleBaseActivity {

    private WebView mWebView;

    private ProgressBar mProgressBar;

    /**
     * Policy URL built once in onCreate and loaded by initWebView.
     */
    private String mIntentUrl;

    private TextView mTvRefuse, mTvAgree;

    /**
     * Error panel shown on main-page load failures and hidden again by the refresh button.
     */
    private LinearLayout mLlNetError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conceal);

        // The URL is HttpApi.agreementUrl + "?code=" + TFTB_PRIVACY_POLICY; it must be set before
        // initViews, which loads it.
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("?code=");
        mStringBuffer.append(Constants.TFTB_PRIVACY_POLICY);
        mIntentUrl = HttpApi.agreementUrl + mStringBuffer.toString();

        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // The title back button is hidden, matching the swallowed back key.
        showBackView(false);
        mWebView = (WebView) findViewById(R.id.webView);
        mTvRefuse = (TextView) findViewById(R.id.tvRefuse);
        mTvAgree = (TextView) findViewById(R.id.tvAgree);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mLlNetError = (LinearLayout) findViewById(R.id.llNetError);

        initWebView();
    }

    @Override
    protected void initListener() {

        mTvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog();
            }
        });

        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                // Acceptance is stored through CacheUtils in addition to being returned as
                // RESULT_OK to the caller.
                CacheUtils.setConcealRead(true);
                finish();
            }
        });

        findViewById(R.id.tvRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before reloading; if the load fails again, the error
                // callbacks show it again.
                mLlNetError.setVisibility(View.GONE);
                mWebView.reload();
            }
        });

    }

    /**
     * Only shows the notice that the policy must be accepted; the screen stays open.
     */
    public void AlertDialog() {
        AlertDialogUtils.alertDialog(this, "您需同意《“天府通办”隐私政策》，方可使用本软件。");
    }

    /**
     * 初始化 WebView
     */
    public void initWebView() {

        // Clearing the cache, including disk files, makes the page load fresh from the network.
        mWebView.clearCache(true);
        //关闭内置缩放控件
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 设置编码
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                //证书无法验证时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only HTTP errors of the main page show the panel; failed images or scripts
                // inside the page do not.
                if (request.isForMainFrame()) {
                    mLlNetError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Called for failures of the page itself, such as no network or an unreachable host.
                mLlNetError.setVisibility(View.VISIBLE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //隐藏进度条
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Falls back to 隐私政策 when the title is empty or contains "http" or "www", as when
                // the page has no title of its own.
                if (TextUtils.isEmpty(title) || title.contains("http") || title.contains("www")) {
                    setHeaderTitle("隐私政策");
                } else {
                    setHeaderTitle(title);
                }
            }
        });

        HttpLog.e(mIntentUrl);
        mWebView.loadUrl(mIntentUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
