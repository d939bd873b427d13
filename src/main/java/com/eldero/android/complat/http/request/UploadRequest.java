/*
 * Builds a multipart POST from file and text parts, and delivers the response body as a String to
 * a Callback2 on the main thread. Parts go out in the order they were added. Files are read when
 * the request body is written, not when they are added.
 */
package com.eldero.android.complat.http.request;

import com.trello.rxlifecycle2.LifecycleProvider;

import com.eldero.android.complat.http.api.ApiService;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.http.observer.CallbackObserver;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 单文件上传&多文件上传 返回json
 */
public class UploadRequest extends BaseRequest {

    protected List<MultipartBody.Part> parts = new ArrayList<>();

    public UploadRequest(String url) {
        super(url);
    }

    public UploadRequest addFile(String key, File file) {
        if (key != null && file != null) {
            // Each file part is typed application/octet-stream and carries the file's own name as
            // its filename; a null key or file adds nothing.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData(key, file.getName(), requestBody);
            parts.add(body);
        }
        return this;
    }

    public UploadRequest addFormPart(String key, String value) {
        if (key != null && value != null)
            parts.add(MultipartBody.Part.createFormData(key, value));
        return this;
    }

    public UploadRequest addFiles(Map<String, File> files) {
        if (files == null) {
            return this;
        }
        // Order follows the map's own iteration order; an entry with a null key or file is skipped
        // by addFile.
        for (Map.Entry<String, File> fileEntry : files.entrySet()) {
            addFile(fileEntry.getKey(), fileEntry.getValue());
        }
        return this;
    }

    protected <T> Observable<String> execute() {
        return createService(ApiService.class)
                .uploadMultipart(url, parts);
    }

    public <E> void enqueue(LifecycleProvider<E> bindToLifecycle, E e, Callback2<String> callback2) {
        execute()
                .compose(bindToLifecycle.bindUntilEvent(e))
                .compose(ThreadTransformer.threadTransformer())
                .subscribe(new CallbackObserver<>(callback2));
    }

    /**
     * Without a lifecycle binding the upload runs until it completes or fails.
     */
    public void enqueue(Callback2<String> callback2) {
        execute()
                .compose(ThreadTransformer.threadTransformer())
                .subscribe(new CallbackObserver<>(callback2));
    }

    public UploadRequest addImage(String key, File file) {
        if (key != null && file != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData(key, file.getName(), requestBody);
            parts.add(body);
        }
        return this;
    }
}
