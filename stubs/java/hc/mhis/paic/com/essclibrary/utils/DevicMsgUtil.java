/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: device facts for the page.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DevicMsgUtil {

    public static String getDevicID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** This SDK's version. */
    public static String getSDKVersion() {
        return "1.0";
    }

    /** The face SDK's version. */
    public static String getFaceSDKVersion() {
        return "1.0";
    }

    /** Whether this looks like an emulator (generic build, emulator hardware or product). */
    public static boolean checkIsNotRealPhone(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.MODEL.contains("Emulator");
    }
}
