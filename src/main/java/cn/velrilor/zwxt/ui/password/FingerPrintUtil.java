/*
 * Runs a fingerprint authentication and reports every outcome through an OnCallBackListenr.
 * callFingerPrint checks for hardware, then a secure lock screen, then enrolled fingerprints, and
 * stops at the first failure with its matching listener call. Only when all three pass does it
 * signal the start and begin authenticating, forwarding each framework callback to the listener.
 * The CancellationSignal for that attempt is kept in a static field so cancel can stop it later.
 */
package cn.velrilor.zwxt.ui.password;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

public class FingerPrintUtil {

    /**
     * Holds only the signal of the most recent callFingerPrint; a new call replaces it, so cancel
     * affects just the latest attempt. It stays null until authentication first begins.
     */
    public static CancellationSignal cancellationSignal;

    public static void callFingerPrint(Context mContext, final OnCallBackListenr listener) {
        FingerprintManagerCompat mFingerprintManager = FingerprintManagerCompat.from(mContext);
        //判断设备是否支持指纹识别
        if (!mFingerprintManager.isHardwareDetected()) {
            if (null != listener) {
                listener.onSupportFailed();
            }
            return;
        }
        KeyguardManager mKeyManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        //判断锁屏页面是否具备安全机制（是否设置了锁屏密码）
        if (!mKeyManager.isKeyguardSecure()) {
            if (null != listener) {
                listener.onInsecurity();
            }
            return;
        }
        if (!mFingerprintManager.hasEnrolledFingerprints()) {
            if (null != listener) {
                listener.onEnrollFailed();
            }
            return;
        }
        // onAuthenticationStart is called before authenticate, so the listener hears of the start
        // even if the framework reports an error straight away.
        if (null != listener) {
            listener.onAuthenticationStart();
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object and flags 0 are passed, so the result carries no crypto object. Every
        // callback checks the listener for null because the listener is optional throughout.
        mFingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (null != listener) {
                    listener.onAuthenticationError(errMsgId, errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (null != listener) {
                    listener.onAuthenticationHelp(helpMsgId, helpString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (null != listener) {
                    listener.onAuthenticationSucceeded(result);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (null != listener) {
                    listener.onAuthenticationFailed();
                }
            }
        }, null);
    }

    /**
     * 取消授权
     */
    public static void cancel() {
        // Does nothing if no authentication has been started yet.
        if (null != cancellationSignal) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Checks the hardware only, without the lock-screen and enrollment checks that callFingerPrint
     * adds.
     */
    public static boolean isHardwareDetected(Context mContext) {
        return FingerprintManagerCompat.from(mContext).isHardwareDetected();
    }

    public interface OnCallBackListenr {

        void onSupportFailed();

        void onInsecurity();

        void onEnrollFailed();

        void onAuthenticationStart();

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onAuthenticationFailed();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
    }

}
