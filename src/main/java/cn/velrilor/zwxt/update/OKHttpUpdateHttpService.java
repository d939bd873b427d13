/*
 * Implements XUpdate's HTTP interface on top of the app's HttpManager and EasyHttp. A GET sends
 * its parameters as query parameters, and a POST sends them as a flat JSON object. Every parameter
 * value becomes a string. Each success or error from the underlying request is passed straight to
 * the library's callback. A download saves the file to the given folder and name, reports progress
 * as a fraction and returns the saved file.
 */
package cn.velrilor.zwxt.update;

import android.util.Log;

import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.utils.FileUtils;

import com.google.gson.JsonObject;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.Map;

public class OKHttpUpdateHttpService implements IUpdateHttpService {
    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callBack) {
        HttpParams httpParams = new HttpParams();
        for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
            // toString is called on every value, so each value must be non-null. An Integer 3 is
            // sent as "3".
            httpParams.put(stringObjectEntry.getKey(), stringObjectEntry.getValue().toString());
        }
        HttpManager.get(url).params(httpParams).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                callBack.onSuccess(s);
            }
        });
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, final Callback callBack) {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
            // Values are added as JSON strings, so a number 3 becomes "3" in the body rather than
            // 3.
            jsonObject.addProperty(stringObjectEntry.getKey(), stringObjectEntry.getValue().toString());
        }
        HttpManager.post(url)
                .upJson(jsonObject)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        callBack.onSuccess(s);
                    }
                });
    }

    @Override
    public void download(String url, String path, String fileName, final DownloadCallback downloadCallback) {
        EasyHttp.downLoad(url)
                .savePath(path)
                .saveName(fileName)
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void onStart() {
                        downloadCallback.onStart();
                    }
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        Log.e("1111-->",contentLength+"====");

                        // A length of -1 means the size is unknown, so progress is not reported.
                        // For example, 512 of 2048 bytes reports 0.25.
                        if (contentLength != -1) {
                            downloadCallback.onProgress((float) bytesRead / contentLength, contentLength);
                        }
                    }
                    @Override
                    public void onComplete(String path) {
                        // EasyHttp reports the saved file's path, which is turned into a File for
                        // the library.
                        downloadCallback.onSuccess(FileUtils.getFileByPath(path));
                    }
                    @Override
                    public void onError(ApiException e) {
                        downloadCallback.onError(e);
                    }
                });
    }

    @Override
    public void cancelDownload(String url) {

    }
}
