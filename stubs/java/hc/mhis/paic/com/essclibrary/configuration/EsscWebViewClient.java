/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: the page's web view client: its own pages load in place,
 * other schemes (tel:, mailto:, apps) go to the system.
 */
package hc.mhis.paic.com.essclibrary.configuration;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

public class EsscWebViewClient extends WebViewClient {

    private final Activity activity;

    /** @param callBack the page's result callback (results come through the JS bridge) */
    public EsscWebViewClient(Activity activity, ESSCCallBack callBack) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // nothing handles it: stay on the page
        }
        return true;
    }
}
