/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes each of the 16 bytes as two lower-case
 * hex digits, 32 characters in all; the four other methods only forward to digest.
 */
package com.eldero.android.complat.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request token digest: MD5 of the UTF-8 text as 32 lower-case hex digits.
 */
public class DigestUtil {

    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff reads the byte as unsigned, so -1 prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to provide MD5, so this checked exception is turned into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return digest(text);
    }

    public static String encode(String text) {
        return digest(text);
    }

    public static String hash(String text) {
        return digest(text);
    }

    public static String a(String text) {
        return digest(text);
    }
}
