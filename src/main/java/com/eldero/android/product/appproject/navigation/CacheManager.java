/*
 * Reports the size of the image_manager_disk_cache folder under the app cache directory, and
 * clears the image loader's memory. Each job runs in its own AsyncTask, and its result is handed
 * to a CacheCallback from onPostExecute on the main thread. calculateCacheSize turns the byte
 * count into short text through formatSize, while clearCache only signals that it has finished.
 */
package com.eldero.android.product.appproject.navigation;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.AppContext;
import com.eldero.android.complat.utils.FileExists;

import java.io.File;

/**
 * 缓存管理:计算缓存大小与清理缓存
 */
public class CacheManager {

    //格式化文件大小变成 10.00KB 11.00MB
    @SuppressLint("DefaultLocale")
    private static String formatSize(long size) {
        // Picks the unit by 1024-based thresholds and adds 0.0005 before two-decimal formatting.
        // For example, 1536 bytes gives 1.5005 and prints 1.50KB, while 0 bytes prints 0.00B and
        // is turned into an empty string.
        String s = "";
        if (size < 0) {
            s = "shouldn't be less than zero!";
        } else if (size < 1024) {
            s = String.format("%.2fB", (double) size + 0.0005);
            if ("0.00B".equals(s)) {
                s = "";
            }
        } else if (size < 1048576) {
            s = String.format("%.2fKB", (double) size / 1024 + 0.0005);
        } else if (size < 1073741824) {
            s = String.format("%.2fMB", (double) size / 1048576 + 0.0005);
        } else {
            s = String.format("%.2fGB", (double) size / 1073741824 + 0.0005);
        }

        return s;
    }

    /**
     * 计算缓存大小
     */
    public  void calculateCacheSize(CacheCallback callback){
        @SuppressLint("StaticFieldLeak") AsyncTask<Integer, Integer, String> task = new AsyncTask<Integer, Integer, String>() {
            @Override
            protected String doInBackground(Integer... integers) {
                String size = "";
                File appCacheDir = AppContext.get().getCacheDir();
                // With no cache directory the callback receives an empty string.
                if (appCacheDir == null) {
                    return size;
                }
                long appSize = FileExists.getFileSize(appCacheDir + "/image_manager_disk_cache");
                // A size of -1 from getFileSize also leaves the text empty.
                if (appSize != -1) {
                    size = formatSize(appSize);
                }
                return size;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                callback.onCacheSizeLoaded(s);
            }
        };
        // Runs on the shared thread pool rather than the default serial executor, so it does not
        // queue behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }


    /**
     * 清除缓存
     */
    public void clearCache(CacheCallback callback){

        @SuppressLint("StaticFieldLeak") AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... integers) {
                ImageLoader2.clearMemory(AppContext.get());
                // The result is fixed at true; onPostExecute ignores it and calls onCacheCleared
                // in every case.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean p) {
                super.onPostExecute(p);
                callback.onCacheCleared();
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

}
