/*
 * Stand-in for the CloudWalk face engine (native, obfuscated name kept). The engine needs a licence:
 * a(context, licence) is its init, 0 meaning ready. This stand-in has no engine and no key, so init
 * always refuses (-1) and no frame is analysed.
 */
package b.a;

import android.content.Context;

import b.a.g.a_2;

public class b_2 {

    /** Analysis mode. */
    public enum b_3 {
        REATIME_ANALYZE
    }

    /** Where found faces would go. */
    public void a(a_2 callback) {
    }

    public void a(b_3 mode) {
    }

    /** Detection parameters (flags). */
    public void d(int flags) {
    }

    public int a(Context context, String licence) {
        return -1;
    }

    /** A preview frame to analyse (none is: the engine never got ready). */
    public void a(byte[] data, int width, int height, int channels, int colorFormat, int pixelFormat) {
    }

    /** Engine version. */
    public String h() {
        return "stand-in";
    }

    /** Releases the engine. */
    public void b() {
    }

    /** Releases the engine. */
    public void i() {
    }
}
