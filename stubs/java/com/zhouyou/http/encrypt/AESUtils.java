// Stands for the fork's AESUtils (a vendor addition to com.zhouyou:rxeasyhttp; not served): encrypts
// a text with the caller's key, AES/ECB/PKCS5Padding over the key's UTF-8 bytes, Base64 without
// line breaks.
package com.zhouyou.http.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {
    private AESUtils() {
    }

    public static String aesEncryptString(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
