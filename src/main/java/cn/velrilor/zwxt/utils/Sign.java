package cn.velrilor.zwxt.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds Base64 signatures from an HMAC-SHA1 over a policy string, plus an MD5 hex helper.
 */
public class Sign {

    /*
     * 操作发布签名
     * @param appId AppId
     * @param method Appcode
     * @param secret AppKey
     * @param expires  保留字段
     * @param sign 返回签名内容
     * @return 返回0表示成功；返回-1表示失败
     */
    public static int appSign(String appId, String method, String secret, long expires, StringBuffer sign) {
        return appSignBase(appId, method, secret, expires, sign);
    }

    /*
     * 操作发布签名
     * @param appId AppId
     * @param method Appcode
     * @param secret AppKey
     * @param expires  保留字段
     * @param sign 返回签名内容
     * @return 返回0表示成功；返回-1表示失败
     */
    private static int appSignBase(String appId, String method, String secret, long expires, StringBuffer sign) {
        // Blank, whitespace-only or literal "null" ids or secrets return -1 and leave sign
        // untouched.
        if (empty(appId) || empty(secret))
            return -1;
        // t is whole seconds, e.g. 12345 ms gives t=12, so two calls in the same second build the
        // same policy.
        String policy = "a=" + appId + "&m=" + method + "&t=" + (System.currentTimeMillis() / 1000) + "&e=" + expires + "";
        byte[] signBytes = hashHmac(policy, secret);
        // The payload is the raw HMAC bytes immediately followed by the policy bytes in the
        // default charset, then Base64-encoded.
        byte[] srcBytes = new byte[signBytes.length + policy.getBytes().length];
        System.arraycopy(signBytes, 0, srcBytes, 0, signBytes.length);
        System.arraycopy(policy.getBytes(), 0, srcBytes, signBytes.length, policy.getBytes().length);
        String encodeResult = Base64Utils.encode(srcBytes);
        // Appends, so anything already in the caller's buffer stays in front.
        sign.append(encodeResult);
        return 0;
    }

    /*
     * 计算内容的hmacSha1签名
     * @param content 需要签名的字符串
     * @param secretKey secretKey
     * @return 二进制签名bytes
     */
    private static byte[] hashHmac(String content, String secretKey) {
        try {
            return HMACSHA1.getSignature(content, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Surrounding whitespace is ignored, so " null " also counts as empty.
     */
    public static boolean empty(String text) {
        if (text == null //空值
                || text.trim().equals("") //空字符串
                || text.trim().equals("null") //null字符串
                ) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * MD5摘要处理
     * @param str 消息
     * @return 十六进制摘要字符串
     */
    public static String MD5(String str) {
        // Null or "" returns "" without hashing.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            hash = md.digest();
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Pads single-digit bytes, e.g. 0x0a becomes "0a", so the result is always 32
                // lowercase hex characters.
                if ((0xff & hash[i]) < 0x10)
                    hex.append("0" + Integer.toHexString((0xFF & hash[i])));
                else
                    hex.append(Integer.toHexString(0xFF & hash[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
