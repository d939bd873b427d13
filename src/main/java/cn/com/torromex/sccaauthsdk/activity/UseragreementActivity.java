/*
 * Shows a web page, by default the user agreement, in a WebView, with a title taken from the
 * intent or from a default string.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

/**
 * 用户协议界面
 */
public class UseragreementActivity extends BaseActivity {

    private WebView userAgreeWebView;


    private void initViews() {
        userAgreeWebView = (WebView) findViewById(R.id.userAgreeWebView);
        userAgreeWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        userAgreeWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Unless onlyUrl is "1", the url extra is a path appended to BASE_URL, and USER_AGREE_URL
        // is used when it is empty; with "1" the url is loaded unchanged.
        if(!"1".equals(getIntent().getStringExtra("onlyUrl"))){
            url=TextUtils.isEmpty(url)?SccaAuthConfig.BASE_URL+SccaAuthConfig.USER_AGREE_URL:SccaAuthConfig.BASE_URL+url;
        }
        userAgreeWebView.loadUrl(url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.scca_activity_user_agreement);
        String title=getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)){
            super.setTitleText(R.string.login_protocal_detail_title);
        }else{
            // A supplied title is written straight into the base class's title view.
            super.titleText.setText(title);
        }
        initViews();
    }


}
