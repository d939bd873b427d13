package com.eldero.android.complat.config;

import android.util.Base64;

import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.StringUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * A signed call of the API gateway: a form POST to {gateway}interfaces/{service}/{method}.do with the
 * call's parameters plus appid, timestamp and sign, where sign is the MD5 (DigestUtil) of every field
 * but sign, sorted by name as "k=v" joined by "&", followed by "&key=" and the app key. With encrypt,
 * the parameters travel as one field "data": their JSON, RSA-encrypted with the app's public key,
 * Base64. The reply body is handed to the callback as it is; a failed call gives its code and message.
 * request, post and buildParams are the same call.
 */
public class SignedRequest {

    public static void request(String service, String method, Map<String, ?> params, Callback2<String> callback) {
        request(service, method, params, false, callback);
    }

    public static void request(String service, String method, Map<String, ?> params, boolean encrypt,
                               Callback2<String> callback) {
        if (StringUtils.isEmpty(ApiConfig.gateway)) {
            callback.onFail(-1, "网关未配置");
            return;
        }
        Map<String, Object> fields;
        try {
            fields = new LinkedHashMap<>(sign(params, encrypt, System.currentTimeMillis()));
        } catch (Exception e) {
            callback.onFail(-1, "参数加密失败");
            return;
        }
        Http.newJson(url(service, method)).addParams(fields).enqueue(callback);
    }

    public static void post(String service, String method, Map<String, ?> params, Callback2<String> callback) {
        request(service, method, params, callback);
    }

    public static void buildParams(String service, String method, Map<String, ?> params, Callback2<String> callback) {
        request(service, method, params, callback);
    }

    static String url(String service, String method) {
        return ApiConfig.gateway + "interfaces/" + service + "/" + method + ".do";
    }

    /** The fields to post: the parameters (or their encrypted "data"), appid, timestamp and sign. */
    static Map<String, String> sign(Map<String, ?> params, boolean encrypt, long timestamp) throws Exception {
        TreeMap<String, String> fields = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    fields.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        if (encrypt && !StringUtils.isEmpty(ApiConfig.rsaPublicKey)) {
            String data = encrypt(new JSONObject(fields).toString());
            fields.clear();
            fields.put("data", data);
        }
        fields.put("appid", ApiConfig.appId);
        fields.put("timestamp", String.valueOf(timestamp));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(ApiConfig.appKey);
        fields.put("sign", DigestUtil.digest(text.toString()));
        return fields;
    }

    /** RSA (PKCS#1 padding) in blocks of the key's size less 11 bytes, Base64 without line breaks. */
    private static String encrypt(String plain) throws Exception {
        byte[] keyBytes = Base64.decode(ApiConfig.rsaPublicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        byte[] input = plain.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < input.length; i += block) {
            out.write(cipher.doFinal(input, i, Math.min(block, input.length - i)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
