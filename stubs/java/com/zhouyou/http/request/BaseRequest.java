// Stands for RxEasyHttp's BaseRequest (com.zhouyou:rxeasyhttp, customised fork; not served): one
// request's URL (relative to EasyHttp's base URL unless absolute), parameters, headers and cache
// settings, sent with OkHttp on an io thread and answered on the main thread.
package com.zhouyou.http.request;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    private String cacheKey;
    private CacheMode cacheMode;
    private long cacheTime = -1;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        this.params.fileParamsMap.putAll(params.fileParamsMap);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Seconds a stored reply stays usable; -1 keeps it for good. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    protected HttpUrl httpUrl() {
        String base = EasyHttp.getInstance().getBaseUrl();
        HttpUrl u = base == null ? HttpUrl.parse(url) : HttpUrl.parse(base).resolve(url);
        if (u == null) throw new IllegalArgumentException("bad url: " + url);
        return u;
    }

    /** The HTTP request: GET when body is null, else POST. */
    protected Request buildRequest(RequestBody body) {
        Request.Builder b = new Request.Builder().url(httpUrl());
        for (Map.Entry<String, String> h : headers.headersMap.entrySet()) {
            b.header(h.getKey(), h.getValue() == null ? "" : h.getValue());
        }
        return body == null ? b.get().build() : b.post(body).build();
    }

    protected abstract Request buildRequest();

    /** Sends the request, trying again on network failures up to the retry count; the reply's text. */
    private String fetch() throws Exception {
        IOException last = null;
        // Tries again at once, with no wait between tries, unlike RxEasyHttp, which waits a retry
        // delay before each new try.
        for (int i = 0; i <= Math.max(0, EasyHttp.getInstance().getRetryCount()); i++) {
            try (Response r = EasyHttp.getInstance().getOkHttpClient().newCall(buildRequest()).execute()) {
                if (!r.isSuccessful()) throw new ApiException("HTTP " + r.code() + " " + r.message(), r.code());
                return r.body().string();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private File cacheFile() {
        String name = Base64.encodeToString(cacheKey.getBytes(UTF8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // Stored replies are plain files under cacheDir/easyhttp, one per key, with no size limit,
        // unlike RxEasyHttp's disk cache, which has a set maximum size.
        return new File(new File(EasyHttp.getContext().getCacheDir(), "easyhttp"), name);
    }

    private String readCache() {
        if (cacheKey == null || cacheMode == null) return null;
        File f = cacheFile();
        if (!f.isFile() || cacheTime >= 0 && System.currentTimeMillis() - f.lastModified() > cacheTime * 1000) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] b = new byte[(int) f.length()];
            int n = 0;
            while (n < b.length) n += in.read(b, n, b.length - n);
            return new String(b, UTF8);
        } catch (IOException e) {
            return null;
        }
    }

    private void writeCache(String body) {
        if (cacheKey == null || cacheMode == null) return;
        File f = cacheFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(body.getBytes(UTF8));
        } catch (IOException ignored) {
        }
    }

    /**
     * The reply unwrapped from the envelope {@code resultClass<dataType>}: a code other than 0 fails
     * with the server's message and code. A String data type gets the whole reply text.
     */
    private <T> ApiResult<T> load(Class<?> resultClass, Type dataType) throws Exception {
        String body;
        boolean remote = true;
        try {
            body = fetch();
        } catch (Exception e) {
            body = cacheMode == CacheMode.FIRSTREMOTE ? readCache() : null;
            if (body == null) throw e;
            remote = false;
        }
        ApiResult<T> result;
        if (dataType == String.class) {
            result = new ApiResult<>();
            result.setData((T) body);
        } else {
            result = GSON.fromJson(body, TypeToken.getParameterized(resultClass, dataType).getType());
            if (result == null) throw new ApiException("数据解析错误", -1);
            if (!result.isOk()) throw new ApiException(result.getMsg(), result.getCode());
        }
        if (remote) writeCache(body);
        return result;
    }

    private <T> Observable<ApiResult<T>> observe(Class<?> resultClass, Type dataType) {
        return Observable.fromCallable(() -> this.<T>load(resultClass, dataType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected <T> Observable<T> toObservable(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        return this.<T>observe(proxy.getResultClass(), proxy.getType())
                .flatMap(r -> r.getData() == null ? Observable.<T>empty() : Observable.just(r.getData()));
    }

    protected <T> Disposable toDisposable(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        CallBack<T> callBack = proxy.getCallBack();
        callBack.onStart();
        return this.<T>observe(proxy.getResultClass(), proxy.getType()).subscribe(r -> {
            callBack.onSuccess(r.getData());
            callBack.onCompleted();
        }, e -> callBack.onError(ApiException.handle(e)));
    }
}
