/*
 * isValid reads the package's signing certificates, hashes each with sha1 and returns true at the
 * first match with the expected fingerprint.
 */
package com.eldero.android.product.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名校验：取本应用安装包的签名证书，计算 SHA-1 指纹（大写十六进制，冒号分隔），
 * 与给定的指纹比较；取不到签名或都不相同即为无效。
 */
public class SignatureVerifier {

    private final Context context;
    private final String expectedSha1;

    public SignatureVerifier(Context context, String expectedSha1) {
        this.context = context;
        this.expectedSha1 = expectedSha1;
    }

    public boolean isValid() {
        Signature[] signatures;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found, like a missing signature array, counts as invalid.
            return false;
        }
        if (signatures == null) {
            return false;
        }
        for (Signature signature : signatures) {
            // Null entries are skipped, and equalsIgnoreCase accepts the expected value in either
            // case.
            if (signature != null && expectedSha1.equalsIgnoreCase(sha1(signature.toByteArray()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 证书的 SHA-1 指纹，例如 "79:FC:E0:..."
     */
    static String sha1(byte[] certificate) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Masking maps a negative byte to 0–255 so it prints as two digits, e.g. -1
                // becomes "FF"; the 20 SHA-1 bytes give 59 characters including colons.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without a SHA-1 provider the fingerprint is the empty string.
            return "";
        }
    }
}
