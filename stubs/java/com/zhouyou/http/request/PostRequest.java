// Stands for the fork's PostRequest (com.zhouyou:rxeasyhttp, customised; not served): a POST whose
// body is the JSON given to upJson (HttpParams, Gson JsonObject or text), else the parameters as a
// form, multipart when files are among them.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpParams;

import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest upJson(JsonObject json) {
        return upJson(json.toString());
    }

    public PostRequest upJson(HttpParams params) {
        return upJson(new Gson().toJson(params.urlParamsMap));
    }

    @Override
    protected Request buildRequest() {
        if (json != null) return buildRequest(RequestBody.create(JSON, json));
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.urlParamsMap.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            return buildRequest(form.build());
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        for (Map.Entry<String, HttpParams.FilePart> e : params.fileParamsMap.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue().fileName, e.getValue().body);
        }
        return buildRequest(multipart.build());
    }

    public <T> Observable<T> execute(Type type) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(type) {
        });
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(clazz) {
        });
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        return execute(new CallBackProxy<ApiResult<T>, T>(callBack) {
        });
    }

    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        return toObservable(proxy);
    }

    public <T> Disposable execute(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        return toDisposable(proxy);
    }
}
