/*
 * Stand-in for the CloudWalk SDK's log helper (base.util.LogHelper).
 */
package base.util;

import android.util.Log;

public class LogHelper {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
