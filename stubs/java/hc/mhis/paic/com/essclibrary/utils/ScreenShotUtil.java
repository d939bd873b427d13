/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: forbids or allows screenshots of the screen ("1" = forbid).
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenShotUtil {

    public static void NotorAllowSceenShot(Activity activity, String forbid) {
        if ("1".equals(forbid)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
