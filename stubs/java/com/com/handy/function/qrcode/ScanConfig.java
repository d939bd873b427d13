// Stands for the settings of the QR-code scanning library the APP calls as com.com.handy (a renamed
// library, not served): which code kinds are decoded, and the listener that gets the decoded text.
// KEY_SCAN_FULLSCREEN and KEY_VERIFY_RESULT concern the camera screen, which this replacement has not.
package com.com.handy.function.qrcode;

public final class ScanConfig {
    /** Industrial one-dimensional codes: Code 39, Code 93, Code 128, ITF, Codabar. */
    public static boolean KEY_DECODE_1D_INDUSTRIAL;
    /** Product one-dimensional codes: UPC-A, UPC-E, EAN-13, EAN-8. */
    public static boolean KEY_DECODE_1D_PRODUCT;
    public static boolean KEY_SCAN_FULLSCREEN;
    public static boolean KEY_VERIFY_RESULT;
    public static ScanType KEY_SCAN_TYPE = ScanType.All;

    private ScanConfig() {
    }

    public enum ScanType {
        /** Two-dimensional codes and the one-dimensional kinds switched on above. */
        All
    }

    public interface ScanResultListener {
        void resultListener(String result);
    }
}
