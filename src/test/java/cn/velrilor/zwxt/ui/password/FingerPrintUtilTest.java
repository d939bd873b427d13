package cn.velrilor.zwxt.ui.password;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** APP-60: the fingerprint scan behind the Settings switch, and the checks it runs first. */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintUtilTest {

    private Context context;
    private ShadowFingerprintManager fingerprints;
    private final List<String> calls = new ArrayList<>();

    private final FingerPrintUtil.OnCallBackListenr listener = new FingerPrintUtil.OnCallBackListenr() {
        @Override public void onSupportFailed() { calls.add("unsupported"); }
        @Override public void onInsecurity() { calls.add("insecure"); }
        @Override public void onEnrollFailed() { calls.add("not enrolled"); }
        @Override public void onAuthenticationStart() { calls.add("start"); }
        @Override public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) { calls.add("ok"); }
        @Override public void onAuthenticationFailed() { calls.add("failed"); }
        @Override public void onAuthenticationError(int errMsgId, CharSequence errString) { calls.add("error"); }
        @Override public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) { calls.add("help"); }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    @Test
    public void aMatchingFingerReportsSuccess() {
        FingerPrintUtil.callFingerPrint(context, listener);
        fingerprints.authenticationSucceeds();
        assertEquals("[start, ok]", calls.toString());
    }

    @Test
    public void eachCheckStopsBeforeTheScan() {
        fingerprints.setDefaultFingerprints(0);
        FingerPrintUtil.callFingerPrint(context, listener);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false);
        FingerPrintUtil.callFingerPrint(context, listener);
        fingerprints.setIsHardwareDetected(false);
        FingerPrintUtil.callFingerPrint(context, listener);
        assertEquals("[not enrolled, insecure, unsupported]", calls.toString());
    }
}
