/*
 * Sends the check as an asynchronous form POST through one shared OkHttpClient. Network errors,
 * non-2xx replies, unparsable bodies and null results each become onAuthFail with a message, and a
 * parsed ReleaseEntity becomes onAuthSuccess, both through mainHandler. Only a URL that cannot be
 * built is reported immediately on the calling thread.
 */
package com.galsafen.authmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galsafen.facemanager.FaceCompNetConstant;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 身份核验 (name + ID number) against the check service beside the face-compare server
 * (FaceCompNetConstant's base URL, path "releaseAuth"); the listener is called on the main thread.
 */
public class ReleaseAuthManager {

    private static final String PATH = "releaseAuth";
    private static final ReleaseAuthManager INSTANCE = new ReleaseAuthManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ReleaseAuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param authType  the check mode (e.g. "5005")
     * @param idCard    ID number
     * @param name      real name
     * @param serialNo  the caller's serial number
     * @param time      the validity window ("start,end")
     * @param phone     the caller's phone number
     */
    public void startAuth(Activity activity, String authType, String idCard, String name, String serialNo,
                          String time, String phone, final ReleaseAuthListener listener) {
        FormBody body = new FormBody.Builder()
                .add("authType", authType)
                .add("idcard", idCard)
                .add("name", name)
                .add("serialNo", serialNo)
                .add("time", time)
                .add("phone", phone)
                .build();
        Request request;
        try {
            // The URL is the base URL and PATH joined with nothing between them, so the base URL
            // has to end with a separator. OkHttp rejects an unparsable URL with
            // IllegalArgumentException.
            request = new Request.Builder().url(FaceCompNetConstant.getInstance().getBaseUrl() + PATH).post(body).build();
        } catch (IllegalArgumentException e) {
            // This path calls the listener directly on the caller's thread, not through
            // mainHandler.
            listener.onAuthFail("核验服务地址错误");
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's callback thread, so the message is handed over to the main
                // thread.
                deliverFail(listener, "网络出错请稍候再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read even for a non-2xx reply, which is then mapped to null below.
                String text = response.body() == null ? "" : response.body().string();
                // Final so that the success Runnable can capture it.
                final ReleaseEntity entity;
                try {
                    // Gson reports malformed JSON with unchecked exceptions, which are caught here
                    // so that the listener still gets an answer.
                    entity = response.isSuccessful() ? new Gson().fromJson(text, ReleaseEntity.class) : null;
                } catch (RuntimeException e) {
                    deliverFail(listener, "数据解析异常");
                    return;
                }
                if (entity == null) {
                    deliverFail(listener, "核验服务异常");
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAuthSuccess(entity);
                    }
                });
            }
        });
    }

    private void deliverFail(final ReleaseAuthListener listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthFail(message);
            }
        });
    }
}
