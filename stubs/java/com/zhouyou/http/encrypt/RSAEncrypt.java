// Stands for the fork's RSAEncrypt (a vendor addition to com.zhouyou:rxeasyhttp; not served): RSA
// encryption with the server's public key. The fork carried that key, and the code does not give it:
// none is made up here. It is read from the system property "easyhttp.rsa.publicKey" (PEM or bare
// Base64, the server's setting like its URL); unset, getPublicKeyFromPem fails and the callers send
// nothing.
package com.zhouyou.http.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAEncrypt {
    private RSAEncrypt() {
    }

    public static PublicKey getPublicKeyFromPem() throws Exception {
        String pem = System.getProperty("easyhttp.rsa.publicKey", "")
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        if (pem.isEmpty()) throw new IllegalStateException("no server public key set");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
    }

    /** RSA/ECB/PKCS1Padding, Base64 without line breaks. */
    public static String encryptByPublicKey(String data, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
