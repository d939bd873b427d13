/*
 * Stand-in for the CloudWalk face-server client (cn.cloudwalk.libproject.net.HttpManager, renamed
 * here): form POSTs (app id, secret, base64 picture, ...) to the face server given by the caller;
 * a reply with result 0 goes to requestSucess, anything else to requestFailure (on the main thread).
 */
package cn.lansatec.libproject.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpManager {

    public interface DataCallBack {
        void requestSucess(JSONObject jsonObject);

        void requestFailure(String message);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void cwFaceAttribute(String server, String appId, String appSecret, String img, DataCallBack callBack) {
        post(server + "/face/tool/attribute", callBack, "app_id", appId, "app_secret", appSecret, "img", img);
    }

    public static void cwCreateGroup(String server, String appId, String appSecret, String groupId, String tag,
                                     DataCallBack callBack) {
        post(server + "/face/clustering/group/create", callBack, "app_id", appId, "app_secret", appSecret,
                "groupId", groupId, "tag", tag);
    }

    public static void cwDelGroup(String server, String appId, String appSecret, String groupId, String tag,
                                  DataCallBack callBack) {
        post(server + "/face/clustering/group/delete", callBack, "app_id", appId, "app_secret", appSecret,
                "groupId", groupId, "tag", tag);
    }

    public static void cwCreateFace(String server, String appId, String appSecret, String faceId, String groupId,
                                    String img, String tag, DataCallBack callBack) {
        post(server + "/face/clustering/face/create", callBack, "app_id", appId, "app_secret", appSecret,
                "faceId", faceId, "groupId", groupId, "img", img, "tag", tag);
    }

    public static void cwFaceRecg(String server, String appId, String appSecret, String groupId, String img, int topN,
                                  DataCallBack callBack) {
        post(server + "/face/clustering/face/recog", callBack, "app_id", appId, "app_secret", appSecret,
                "groupId", groupId, "img", img, "topN", String.valueOf(topN));
    }

    private static void post(String url, final DataCallBack callBack, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1] == null ? "" : form[i + 1]);
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            callBack.requestFailure("服务地址错误");
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, "网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject json = new JSONObject(response.body().string());
                    if (json.optInt("result", -1) != 0) {
                        fail(callBack, json.optString("info", "请求失败"));
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.requestSucess(json);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, "解析数据异常");
                }
            }
        });
    }

    private static void fail(final DataCallBack callBack, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(message);
            }
        });
    }
}
