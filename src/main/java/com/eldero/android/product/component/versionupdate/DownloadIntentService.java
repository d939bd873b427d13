/*
 * Downloads an update package in a background service and reports progress both as a notification
 * and as a local broadcast with action ACTION_INSTANCE_DOWNLOAD. startDownload sends the intent,
 * and onHandleIntent reads the URL and hands downloadApk a progress listener. downloadApk saves
 * the file in the external downloads directory as "<app name>.apk". onProgress uses
 * notificationUtils and fileUri, which are set only in onContentLength. On success the
 * notification is cancelled, a final 100% broadcast goes out and the install screen for the saved
 * file is opened.
 */
package com.eldero.android.product.component.versionupdate;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.request.DownloadRequest;
import com.eldero.android.complat.http.request.ProgressListener;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.NotificationUtils;

import java.io.File;

/**
 * 下载服务
 */
public class DownloadIntentService extends IntentService {

    /**
     * Receivers read the string extra "progress", a label with the percentage, and the boolean
     * extra "finsh", which is true after success and after failure.
     */
    public static final String ACTION_INSTANCE_DOWNLOAD = "INSTANCE_DOWNLOAD";

    /**
     * This action and the extra key below link startDownload to onHandleIntent.
     */
    private static final String ACTION_DOWNLOAD = "intentservice.action.download";
    private static final String DOWNLOAD_URL = "downloadUrl";

    /**
     * String form of the install URI, built in onContentLength and parsed again on every
     * onProgress to rebuild the notification's tap intent.
     */
    private String fileUri;
    private NotificationUtils notificationUtils;

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    /**
     * For example, progress 42 gives the label "更新中42%"; finish is true only at 100 after success
     * and at 0 after failure.
     */
    private void broadcastProgress(int progress, boolean finish) {
        Intent intent = new Intent(ACTION_INSTANCE_DOWNLOAD);
        intent.putExtra("progress", "更新中" + progress + "%");
        intent.putExtra("finsh", finish);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 启动下载
     */
    public static void startDownload(Context context, String downloadUrl) {
        Intent intent = new Intent(context, DownloadIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        context.startService(intent);
    }

    /**
     * 请求下载安装包
     */
    private void downloadApk(String downloadUrl, ProgressListener listener) {
        DownloadRequest request = Http.newDownload(downloadUrl, listener);
        // Save path and file name must match the File built in onContentLength, since the
        // notification points at that path before the download ends.
        request.setSavePath(PathUtils.getExternalDirPath(Environment.DIRECTORY_DOWNLOADS));
        request.setFileName(String.format("%s.apk", getString(R.string.app_name)));
        request.enqueue(new Callback2<File>() {
            @Override
            public void onSuccess(File file) {
                notificationUtils.cancel();
                broadcastProgress(100, true);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A new task is needed because the activity is started from a service context, not
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri fileUri;
                if (android.os.Build.VERSION.SDK_INT < 24) {
                    fileUri = Uri.fromFile(file);
                } else {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority must match a FileProvider declared for this package under that
                    // name, or getUriForFile throws.
                    String authority = getPackageName() + ".fileprovider";
                    fileUri = FileProvider.getUriForFile(DownloadIntentService.this, authority, file);
                }
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one with any other action, is ignored.
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            String downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
            downloadApk(downloadUrl, new ProgressListener() {
                @Override
                public void onContentLength(long contentLength) {
                    // The helper is created here, on the first length report; onFail checks for
                    // null because a failure can come before this point.
                    notificationUtils = new NotificationUtils(DownloadIntentService.this);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File apkFile = new File(PathUtils.getExternalDirPath(Environment.DIRECTORY_DOWNLOADS), String.format("%s.apk", getString(R.string.app_name)));
                    // This uses the same URI choice as onSuccess, computed ahead of time so a tap
                    // on the notification opens the package once it is saved.
                    fileUri = (Build.VERSION.SDK_INT < 24 ? Uri.fromFile(apkFile) : FileProvider.getUriForFile(DownloadIntentService.this, getPackageName() + ".fileprovider", apkFile)).toString();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
                    PendingIntent pendingIntent = PendingIntent.getActivity(DownloadIntentService.this, 0, intent, 0);
                    // The notification starts at 0 and is updated in onProgress.
                    notificationUtils.show("更新提示", "客户端版本更新", 0, pendingIntent);

                    broadcastProgress(0, false);
                }

                @Override
                public void onFail(String message) {
                    if (notificationUtils != null) {
                        notificationUtils.cancel();
                    }
                    broadcastProgress(0, true);
                }

                @Override
                public void onProgress(int progress) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
                    PendingIntent pendingIntent = PendingIntent.getActivity(DownloadIntentService.this, 0, intent, 0);
                    // The tap intent is rebuilt for each update, so every progress value re-shows
                    // the notification with the current percentage.
                    notificationUtils.show("更新提示", "客户端版本更新", progress, pendingIntent);
                    broadcastProgress(progress, false);
                }
            });
        }
    }
}
