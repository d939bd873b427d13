// Stands for the fork's StringRandomUtils (a vendor addition to com.zhouyou:rxeasyhttp; not served):
// a fresh random 16-letter key (AES-128) for each encrypted form.
package com.zhouyou.http.utils;

import java.security.SecureRandom;

public final class StringRandomUtils {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringRandomUtils() {
    }

    public static String getStringRandom() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }
}
