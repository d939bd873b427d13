package com.eldero.android.product.finger;

import android.app.Activity;
import android.support.v4.e.a_2;

/**
 * Wraps a fingerprint manager obtained from the given activity.
 */
public class FingerprintHelper {

    private a_2 cancellationSignal = new a_2();
    private android.support.v4.b.a.a_2 fingerprintManager;

    public FingerprintHelper(Activity activity) {
        fingerprintManager = android.support.v4.b.a.a_2.a(activity);
    }

    /**
     * 取消指纹识别
     */
    public void cancel() {
        cancellationSignal.a();
        // The signal is nulled here, so a second cancel() throws NullPointerException. A later
        // authenticateWithCancellation then passes null.
        cancellationSignal = null;
    }

    /**
     * 指纹识别
     *
     * @param authenticationCallback 事件回调
     */
    public void authenticate(android.support.v4.b.a.a_2.b_2 authenticationCallback) {
        // No signal is passed, so this call is not tied to cancel().
        fingerprintManager.a(null, 0, null, authenticationCallback, null);
    }

    /**
     * 可取消的指纹识别
     *
     * @param authenticationCallback 事件回调
     */
    public void authenticateWithCancellation(android.support.v4.b.a.a_2.b_2 authenticationCallback) {
        fingerprintManager.a(null, 0, cancellationSignal, authenticationCallback, null);
    }
}
