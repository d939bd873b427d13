/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: the scan screen that holds CaptureFragment; it returns
 * RESULT_OK with "scanresult" (ScanResult "001" and the text, or "000" when nothing could be read).
 */
package hc.mhis.paic.com.essclibrary.scancode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import face.sdk.core.verify.net.bean.ScanResult;

public class CaptureActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.view.View.generateViewId());
        setContentView(content);
        CaptureFragment fragment = new CaptureFragment();
        fragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                finishWith(new ScanResult("001", result));
            }

            @Override
            public void onAnalyzeFailed() {
                finishWith(new ScanResult("000", ""));
            }
        });
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
    }

    private void finishWith(ScanResult result) {
        Intent data = new Intent();
        data.putExtra("scanresult", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
