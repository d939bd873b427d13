/*
 * Shows a fixed company web page inside a WebView with JavaScript, zoom controls and wide viewport
 * enabled. Back and the title bar's left button close the screen.
 */
package cn.lansatec.dev.mobilebank;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lansatec.libproject.TemplatedActivity;

/**
 *功能说明：公司
 */
public class CompanyActivity extends TemplatedActivity {

    WebView mWv_company;

    /**
     * Back closes the screen instead of stepping back through the WebView's page history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        setTitle("关于示例公司");
        mWv_company = (WebView) findViewById(R.id.wv_company);
        mWv_company.getSettings().setJavaScriptEnabled(true);
        mWv_company.getSettings().setSupportZoom(true);
        mWv_company.getSettings().setBuiltInZoomControls(true);
        mWv_company.getSettings().setUseWideViewPort(true);
        mWv_company.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWv_company.getSettings().setLoadWithOverviewMode(true);
        // A cached copy is used whenever one exists, even if it has expired, and the network is
        // used only when none exists.
        mWv_company.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Links open in this same WebView instead of an external browser. Returning true tells
        // WebView that this method has handled the load.
        mWv_company.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
		});
        mWv_company.loadUrl("https://www.vendor.example/site/about_us");
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }
}
