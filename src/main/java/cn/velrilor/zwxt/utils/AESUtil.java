package cn.velrilor.zwxt.utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values handed to the service pages in their links (system code, phone, name, ID
 * number): AES/ECB/PKCS5Padding, Base64, URL-encoded. The key shared with those pages is not
 * given ({@link #KEY} is blank), and then nothing is sent: encode gives "".
 */
public class AESUtil {

    /** The key shared with the service pages (16, 24 or 32 bytes); blanked. */
    private static final String KEY = "";

    public static String encode(String text) {
        if (KEY.isEmpty() || text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            String encrypted = Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            return URLEncoder.encode(encrypted, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
