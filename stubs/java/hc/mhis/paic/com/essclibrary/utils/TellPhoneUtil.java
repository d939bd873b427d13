/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: calls a number: "1" calls at once, other modes open the dialer with it.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TellPhoneUtil {

    public static void toTell(Activity activity, String phoneNumber, String mode) {
        String action = "1".equals(mode) ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        activity.startActivity(new Intent(action, Uri.parse("tel:" + phoneNumber)));
    }
}
