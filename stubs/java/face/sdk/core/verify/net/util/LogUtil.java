/*
 * Stand-in for the ESSC face SDK's log helper (the SDK's core, no public library): debug lines.
 */
package face.sdk.core.verify.net.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "EsscFace";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
