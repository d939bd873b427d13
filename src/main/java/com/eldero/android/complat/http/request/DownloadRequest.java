/*
 * Downloads a file with a streaming GET and writes it to disk. The constructor sets a folder from
 * PathUtils for Environment.DIRECTORY_DOWNLOADS and a temporary name, and setSavePath and
 * setFileName can change both before enqueue. enqueue fetches the body, copies it to the file in
 * saveStream off the main thread, and hands the File, or an error code, to a Callback2 on the main
 * thread. The listener both drives progress through the client and receives save failures.
 */
package com.eldero.android.complat.http.request;

import android.os.Environment;
import android.text.TextUtils;

import com.trello.rxlifecycle2.LifecycleProvider;

import com.eldero.android.complat.http.api.ApiService;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.http.observer.CallbackObserver;
import com.eldero.android.complat.utils.PathUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * File download
 *
 */
public class DownloadRequest extends BaseRequest {

    private ProgressListener listener;
    /**
     * Sent as query parameters of the download, in insertion order.
     */
    protected Map<String, String> params = new LinkedHashMap<>();
    private String savePath;
    private String fileName;

    public DownloadRequest(String url, ProgressListener listener) {
        super(url, listener);
        this.listener = listener;
        savePath = PathUtils.getPublicDirectoryPath(Environment.DIRECTORY_DOWNLOADS);//磁盘目录
        fileName = "download_file.tmp";//临时name
    }

    public DownloadRequest setSavePath(String savePath) {
        if (!TextUtils.isEmpty(savePath))
            this.savePath = savePath;
        return this;
    }

    protected <T> Observable<ResponseBody> execute() {
        // downloadStream is marked @Streaming, so the body is not buffered in memory, and
        // saveStream reads it from the network as it writes.
        return createService(ApiService.class).downloadStream(url, params);
    }

    /**
     * Copies the stream in 2048-byte chunks into currentSavePath/currentFileName, creating missing
     * folders first. An existing file with that name is overwritten, since FileOutputStream
     * truncates it. On an IOException the listener's onFail gets the text "IOException" and the
     * method returns null. Both streams are closed in every case.
     */
    public File saveStream(InputStream inputStream, String currentSavePath, String currentFileName) {
        File file = null;
        FileOutputStream fos = null;
        try {
            byte[] fileReader = new byte[2048];
            File folder = new File(currentSavePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            file = new File(folder, currentFileName);
            fos = new FileOutputStream(file);

            int len = -1;
            while ((len = inputStream.read(fileReader)) != -1) {
                fos.write(fileReader, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            if (listener != null) {
                listener.onFail("IOException");
            }
            e.printStackTrace();
            file = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


    /**
     * The map runs after observeOn(Schedulers.computation()), so saving happens on that scheduler and the
     * File reaches the callback on the main thread. A failed save returns null, which RxJava 2
     * rejects in map, so the callback sees code 1000.
     */
    public <E> void enqueue(LifecycleProvider<E> bindToLifecycle, E e, Callback2<File> callback2) {
        execute().compose(bindToLifecycle.bindUntilEvent(e))
                .observeOn(Schedulers.computation())
                .map(body -> saveStream(body.byteStream(), savePath, fileName))
                .compose(ThreadTransformer.threadTransformer())
                .subscribe(new CallbackObserver(callback2));
    }

    /**
     * Same pipeline as the lifecycle variant but without bindUntilEvent, so the download runs
     * until it ends or fails.
     */
    public void enqueue(Callback2<File>  callback2) {
        execute().observeOn(Schedulers.computation())
                .map(body -> saveStream(body.byteStream(), savePath, fileName))
                .compose(ThreadTransformer.threadTransformer())
                .subscribe(new CallbackObserver(callback2));
    }

    /**
     * A null or empty name keeps the previous one.
     */
    public DownloadRequest setFileName(String fileName) {
        if (!TextUtils.isEmpty(fileName))
            this.fileName = fileName;
        return this;
    }
}
