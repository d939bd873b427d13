/*
 * Stand-in for the CloudWalk SDK's log helper (obfuscated name kept): b(tag, message) logs at debug.
 */
package b.a;

import android.util.Log;

public class d_2 {

    public static void b(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
