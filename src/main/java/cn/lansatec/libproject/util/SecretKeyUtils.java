/*
 * Fetches an OCR or face scan secret over HTTP on a background pool, saves it in the app's private
 * SharedPreferences and reports it through a callback; stored secrets can be read back later. The
 * type argument picks both the URL and the storage key, but the two choices test it differently.
 * The fetch uses the OCR URL only for 0, while storage uses the face scan key only for 1.
 */
package cn.lansatec.libproject.util;

import android.content.Context;

import cn.lansatec.libproject.net.SecretEntity;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonParseException;

/**
 * 描述：秘钥帮助类
 *
 */
public class SecretKeyUtils {

    private static final String SECRET_OCR_URL = "https://secret.example/a709ae7bb9ca6408940a4ed93a2afecb?type=0";
    private static final String SECRET_FACE_SCAN_URL = "https://secret.example/a709ae7bb9ca6408940a4ed93a2afecb?type=1";
    /**
     * Preference keys; any type other than SECRET_TYPE_FACE_SCAN maps to SECRET_OCR.
     */
    private static String SECRET_OCR = "SECRET_OCR";
    private static String SECRET_FACE_SCAN = "SECRET_FACE_SCAN";
    public static final int SECRET_TYPE_OCR = 0;
    public static final int SECRET_TYPE_FACE_SCAN = 1;
    /**
     * With two worker threads, at most two fetches run at once and further requests wait in the
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    /**
     * 获取人脸/识别密钥
     */
    public static void getYcSecret(final Context context, final int type, final SecretContract contract) {
        // Both callbacks run on the pool thread, not the caller's thread, so UI work inside them
        // must be posted elsewhere.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlString;
                    // Any value other than 0, such as 1 or 5, requests the face scan URL.
                    if (type == 0) {
                        urlString = SECRET_OCR_URL;
                    } else {
                        urlString = SECRET_FACE_SCAN_URL;
                    }
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    // The 20000 ms limits apply separately to connecting and to each read, so a
                    // slow response can take longer than 20 seconds overall.
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    BufferedReader reader = null;
                    String json;
                    try {
                        connection.connect();
                        //按UTF-8读取响应内容
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                        String str;
                        StringBuilder builder = new StringBuilder();
                        // Lines are joined without separators, which JSON tolerates because
                        // newlines between tokens are only whitespace.
                        while ((str = reader.readLine()) != null) {
                            builder.append(str);
                        }
                        json = builder.toString().trim();
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                        connection.disconnect();
                    }

                    //解析返回数据
                    SecretEntity secretEntity;
                    try {
                        secretEntity = new Gson().fromJson(json, SecretEntity.class);
                    } catch (JsonParseException e) {
                        // Wrapping the parse error keeps a single IOException path to
                        // onGetSecretFail.
                        throw new IOException(e);
                    }
                    // Gson returns null for an empty body, and reading data from null would throw
                    // outside the IOException handler.
                    if (secretEntity == null) {
                        throw new IOException("Empty response");
                    }
                    String succJson = secretEntity.data;
                    // Saving before the success callback means getYcSecretFromLocal already
                    // returns the new secret inside onGetSecretSuccess, since apply updates the
                    // in-memory preferences at once.
                    setSecretToLocal(context, type, secretEntity.data);//保存到本地
                    contract.onGetSecretSuccess(succJson);
                } catch (IOException e) {
                    e.printStackTrace();
                    contract.onGetSecretFail(e);
                }
            }
        });
    }

    /**
     * 从本地中获取秘钥
     */
    public static String getYcSecretFromLocal(Context context, int type) {
        // Returns an empty string when nothing has been stored under that key.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString(type == SECRET_TYPE_FACE_SCAN ? SECRET_FACE_SCAN : SECRET_OCR, "");
    }

    /**
     * 将秘钥存到本地
     */
    public static void setSecretToLocal(Context context, int type, String secret) {
        // apply writes to disk asynchronously, but readers in the same process see the new value
        // immediately.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putString(type == SECRET_TYPE_FACE_SCAN ? SECRET_FACE_SCAN : SECRET_OCR, secret)
                .apply();
    }

    public interface SecretContract {
        void onGetSecretSuccess(String secret);

        void onGetSecretFail(IOException e);
    }
}
