// Stands for RxEasyHttp's DownloadRequest (com.zhouyou:rxeasyhttp; not served): a GET whose reply is
// streamed into savePath/saveName, reporting progress on the main thread.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request buildRequest() {
        return buildRequest(null);
    }

    public <T> Disposable execute(DownloadProgressCallBack<T> callBack) {
        callBack.onStart();
        String name = saveName == null || saveName.isEmpty() ? httpUrl().pathSegments().get(httpUrl().pathSize() - 1) : saveName;
        File file = new File(savePath, name);
        Observable<long[]> progress = Observable.create(emitter -> {
            // The body log would read the whole file before it reaches here: downloads go unlogged.
            OkHttpClient.Builder client = EasyHttp.getInstance().getOkHttpClient().newBuilder();
            for (Iterator<Interceptor> i = client.interceptors().iterator(); i.hasNext(); ) {
                if (i.next() instanceof HttpLoggingInterceptor) i.remove();
            }
            try (Response r = client.build().newCall(buildRequest()).execute()) {
                if (!r.isSuccessful()) throw new ApiException("HTTP " + r.code() + " " + r.message(), r.code());
                long total = r.body().contentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long read = 0, shown = -1;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        read += n;
                        long step = total > 0 ? read * 100 / total : read >> 16;
                        if (step != shown) {
                            shown = step;
                            emitter.onNext(new long[]{read, total, 0});
                        }
                    }
                    emitter.onNext(new long[]{read, total, 1});
                }
                emitter.onComplete();
            } catch (Exception e) {
                file.delete();
                emitter.tryOnError(e);
            }
        });
        return progress.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> callBack.update(p[0], p[1], p[2] == 1),
                        e -> callBack.onError(ApiException.handle(e)),
                        () -> callBack.onComplete(file.getPath()));
    }
}
