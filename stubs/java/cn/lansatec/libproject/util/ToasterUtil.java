/*
 * Stand-in for the CloudWalk SDK's toast helper (renamed here).
 */
package cn.lansatec.libproject.util;

import android.content.Context;
import android.widget.Toast;

public class ToasterUtil {

    /** @param icon not shown */
    public static void showToast(Context context, Object icon, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
