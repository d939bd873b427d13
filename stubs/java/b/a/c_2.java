/*
 * Stand-in for the CloudWalk ID-card recognition module (native, obfuscated name kept): its version.
 */
package b.a;

import android.content.Context;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    public static c_2 a(Context context) {
        return INSTANCE;
    }

    public String b() {
        return "stand-in";
    }
}
