/*
 * Encrypts and decrypts strings with AES in CBC mode using a fixed key and IV, and exchanges the
 * ciphertext as unwrapped Base64 text. Both directions build a fresh Cipher through cipher(), and
 * both turn null input, or any failure, into a null result after logging a warning.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密: CacheUtils keeps the login data, tokens and the OCR result encrypted on disk
 * (AES/CBC/PKCS5Padding, Base64 text).
 */
public class AESUtils {

    /**
     * Each string is 16 ASCII characters, so 16 bytes: this gives AES-128 and an IV of one block.
     * Changing either value means text stored earlier no longer decodes to its original.
     */
    private static final byte[] KEY = "SccaAuthSdkCache".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "SccaAuthSdkIvPar".getBytes(StandardCharsets.UTF_8);

    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.warn("加密失败", e);
            return null;
        }
    }

    /** Gives null for text that is not this class's output. */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            // Base64 decoding and padding errors both land in the catch block below, so a caller
            // sees null instead of an exception.
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.warn("解密失败", e);
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
