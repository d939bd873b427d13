/*
 * Stand-in for the CloudWalk card-recognition module (native, obfuscated name kept): only its version
 * queries are used.
 */
package b.a;

import android.content.Context;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a(Context context) {
        return INSTANCE;
    }

    /** Card-front locator version. */
    public String f() {
        return "stand-in";
    }

    /** Bank-card recogniser version. */
    public String e() {
        return "stand-in";
    }
}
