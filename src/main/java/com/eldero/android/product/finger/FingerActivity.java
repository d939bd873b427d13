/*
 * Gates entry to MainActivity behind a fingerprint check. onCreate creates a FingerprintHelper and
 * hands it one callback. On success the callback starts MainActivity and finishes this screen; a
 * non-matching finger only changes the tip text, so the user can try again; an error shows the
 * text the system passes in. onDestroy calls the helper's cancel unless the activity is only being
 * recreated for a configuration change.
 */
package com.eldero.android.product.finger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;

/**
 * 指纹解锁：指纹识别通过后进入主界面；识别失败可再试，出错时显示系统给出的原因。
 */
public class FingerActivity extends AppCompatActivity {

    private FingerprintHelper fingerprintHelper;
    private TextView tipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finger_activity);
        tipTv = findViewById(R.id.finger_tip_tv);
        fingerprintHelper = new FingerprintHelper(this);
        fingerprintHelper.authenticateWithCancellation(new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                startActivity(new Intent(FingerActivity.this, MainActivity.class));
                // Finishing takes this screen off the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                tipTv.setText("指纹不匹配，请重试");
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                tipTv.setText(errString);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped during a configuration change such as rotation; a RuntimeException thrown by
        // cancel is swallowed so that teardown still completes.
        if (!isChangingConfigurations() && fingerprintHelper != null) {
            try {
                fingerprintHelper.cancel();
            } catch (RuntimeException e) {
                // already cancelled
            }
        }
    }
}
