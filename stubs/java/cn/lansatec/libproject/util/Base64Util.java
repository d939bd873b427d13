/*
 * Stand-in for the CloudWalk SDK's Base64 helper (renamed here): one-line Base64.
 */
package cn.lansatec.libproject.util;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
