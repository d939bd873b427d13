/*
 * Builds its screen in code, without inflating a layout: newInstance stores four strings as
 * fragment arguments, and onCreateView reads them back to stack a title TextView over a WebView
 * that it points at the stored address. The webView field is the only state the callbacks share;
 * onDestroyView releases it with the view.
 */
package com.eldero.android.jssdklib.intent;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A web page inside a tab: the fragment form of the web container. It loads the page's address in
 * its own WebView with the container's settings and user agent; the title bar shows unless topType
 * is "1", and "1" in isgoback makes the back key leave the page instead of going back in it.
 */
public class WebviewFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read by onCreateView; changing one side alone makes
     * every lookup return null.
     */
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String ISGOBACK = "isgoback";
    private static final String TOP_TYPE = "topType";

    private WebView webView;

    /**
     * Nothing is read here; onCreateView reads the values, and fragment arguments survive
     * recreation, so a restored fragment loads the same page.
     */
    public static WebviewFragment newInstance(String url, String title, String isgoback, String topType) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(TITLE, title);
        args.putString(ISGOBACK, isgoback);
        args.putString(TOP_TYPE, topType);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment made without newInstance has no arguments, so every key reads as null: the
        // title stays blank, the bar stays visible, back navigation stays on and loadUrl gets a
        // null address.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setId(android.R.id.title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setText(args.getString(TITLE));
        // Only the exact string "1" hides the bar; null, "0" or anything else keeps it.
        title.setVisibility("1".equals(args.getString(TOP_TYPE)) ? View.GONE : View.VISIBLE);
        // The 48 dp bar height is converted to pixels and truncated, e.g. density 2.75 gives 132
        // px.
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        webView = new WebView(getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        // Appended to the default agent rather than replacing it, so pages see both.
        settings.setUserAgentString(settings.getUserAgentString() + " tftb_eldero_1.4.2");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A passed title wins; only when it is null or empty does each finished page show
                // its own document title.
                if (TextUtils.isEmpty(args.getString(TITLE))) {
                    title.setText(view.getTitle());
                }
            }
        });
        webView.setDownloadListener(new WebDownloadListener(getActivity()));
        // Back arrives as a down and an up event; reacting to ACTION_UP alone moves one page per
        // press. True consumes the key; false (isgoback "1", no history, other keys) lets the host
        // handle it.
        webView.setOnKeyListener((v, keyCode, event) -> {
            boolean back = keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP;
            if (back && !"1".equals(args.getString(ISGOBACK)) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
        // Height 0 with weight 1 gives the WebView all the space below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        webView.loadUrl(args.getString(URL));
        return root;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with its view; clearing the field makes a later onCreateView
        // start fresh and a second call here do nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
