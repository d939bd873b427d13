/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: the page's chrome client: loading progress, the page
 * title, and file inputs (album or camera through UpLoadPicSelectDialog; the picked file comes back
 * through onActivityResult).
 */
package hc.mhis.paic.com.essclibrary.configuration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hc.mhis.paic.com.essclibrary.dialog.UpLoadPicSelectDialog;
import hc.mhis.paic.com.essclibrary.utils.UploadFileUtils;

public class EsscWebChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;
    private final TextView title;
    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public EsscWebChromeClient(ProgressBar progressBar, TextView title, Activity activity) {
        this.progressBar = progressBar;
        this.title = title;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String text) {
        title.setText(text);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallback = callback;
        new UpLoadPicSelectDialog(null, callback).show(activity.getFragmentManager(), "upload");
        return true;
    }

    /** The album or camera answer for the file input. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (filePathCallback == null || !UploadFileUtils.isUploadRequest(requestCode)) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK ? UploadFileUtils.resultUri(requestCode, data) : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }

    /** Ends the file input with nothing. */
    public void ErrorCancle() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
