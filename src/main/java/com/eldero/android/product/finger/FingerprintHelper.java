/*
 * Wraps the support-library fingerprint manager for one activity and starts fingerprint scans,
 * with or without a cancellation signal. The signal is the only state kept between calls:
 * authenticateWithCancellation passes it to the scan, and cancel() stops that scan through it.
 */
package com.eldero.android.product.finger;

import android.app.Activity;
import android.support.v4.os.CancellationSignal;

public class FingerprintHelper {

    /**
     * Created up front, so the first cancellable scan needs no null check to get a signal.
     */
    private CancellationSignal cancellationSignal = new CancellationSignal();
    private android.support.v4.hardware.fingerprint.FingerprintManagerCompat fingerprintManager;

    public FingerprintHelper(Activity activity) {
        fingerprintManager = android.support.v4.hardware.fingerprint.FingerprintManagerCompat.from(activity);
    }

    /**
     * 取消指纹识别
     */
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        // The signal is nulled here; a later authenticateWithCancellation creates a new one.
        cancellationSignal = null;
    }

    /**
     * 指纹识别
     *
     * @param authenticationCallback 事件回调
     */
    public void authenticate(android.support.v4.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback authenticationCallback) {
        // No cancellation signal is passed, so cancel() cannot stop this scan.
        fingerprintManager.authenticate(null, 0, null, authenticationCallback, null);
    }

    /**
     * 可取消的指纹识别
     *
     * @param authenticationCallback 事件回调
     */
    public void authenticateWithCancellation(android.support.v4.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback authenticationCallback) {
        // Repeated calls without an intervening cancel() reuse the same signal object.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        fingerprintManager.authenticate(null, 0, cancellationSignal, authenticationCallback, null);
    }
}
