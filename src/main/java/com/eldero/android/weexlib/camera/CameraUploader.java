/*
 * Moves camera media between the device and a server. Videos and picture batches are uploaded as
 * multipart requests to ApiConfig.fileUploadUrl, each tagged with the device id, a millisecond
 * timestamp and a digest of that timestamp plus a device-based token. A loading dialog covers each
 * upload, and a nested JSON reply is turned into paths for an UploadCallback. Images from base64
 * data or a URL are saved under the external Pictures folder with a timestamp name, and a
 * media-scan broadcast then makes them visible. Methods share no instance state, only static
 * ApiConfig values.
 */
package com.eldero.android.weexlib.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.request.DownloadRequest;
import com.eldero.android.complat.http.request.UploadRequest;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.utils.AppContext;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraUploader {

    /**
     * Uploads pass a Map to onSuccess2, while the save methods pass the saved file path as a
     * String.
     */
    public interface UploadCallback {

        void onSuccess2(Object data, String msg);

        void onFail(String msg);
    }

    /**
     * Empties the ApiConfig.pictureSavePath directory and returns early when it is missing,
     * unreadable or empty, since listFiles gives null in those cases.
     */
    private void clearCacheFiles() {
        File fileCaches = new File(ApiConfig.pictureSavePath);
        File[] files = fileCaches.listFiles();

        if (files == null || files.length == 0) {
            return;
        }

        for (File f : files) {
            // rename before deleting so the original path is released at once
            File deleteFile = new File(f.getAbsolutePath() + System.currentTimeMillis());
            // A file whose rename fails is left in place, and a renamed non-empty directory is not
            // removed by delete.
            if (f.renameTo(deleteFile)) {
                deleteFile.delete();
            }
        }
    }

    public void uploadVideo(Context context, File videoFile, UploadCallback callback) {

        // When offline, only a toast is shown and the callback is never called.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络连接异常！");
            return;
        }

        long currentTime = System.currentTimeMillis();
        String token = "318qwe" + ApiConfig.deviceId;
        // The digest input is the same currentTime that is sent as uniquecode, so both form parts
        // must come from this one value.
        String tokenUuid = DigestUtil.digest(String.valueOf(currentTime) + token);
        // A null or missing file returns silently, with no toast, dialog or callback.
        if (videoFile == null || !videoFile.exists()) {

            return;
        }

        // Bytes are converted to MiB, so 62,914,560 bytes gives exactly 60.0 and passes, while one
        // byte more fails the strict check.
        double videoSize = FileExists.getFileLength(videoFile) / 1024.0 / 1024;
        if (videoSize > 60) {
            ToastUtils.showShort("文件大于60M,不能进行上传");
            return;
        }
        // loading
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(context);
        builder.setIconType(1);
        builder.setTipWord("正在上传视频...");
        TipDialog tipDialog = builder.create();
        tipDialog.show();
        UploadRequest request = Http.newUpload(ApiConfig.fileUploadUrl);
        request.addFormPart("udid", ApiConfig.deviceId);
        request.addFormPart("uniquecode", String.valueOf(currentTime));
        request.addFormPart("tokenuuid", tokenUuid);
        request.addFile("videofile", videoFile);
        // The dialog is dismissed first on both paths, so it never stays open after a reply or an
        // error.
        request.enqueue(new Callback2<String>() {
            @Override
            public void onSuccess(String result) {
                tipDialog.dismiss();
                String videoPath = null;
                try {
                    JSONObject object = new JSONObject(result);
                    // An accepted reply needs code "200" and a non-empty data string that parses
                    // as JSON with result "true". Only then is videojson read.
                    if (object.optString("code", "0").equals("200")) {
                        String data = object.optString("data", "");
                        if (!StringUtils.isEmpty(data)) {
                            object = new JSONObject(data);
                            String status = object.optString("result", "false");
                            if ("true".equals(status)) {
                                videoPath = object.optString("videojson", "");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A parse error or any check that fails leaves videoPath null. A missing videojson
                // still succeeds, with an empty path.
                if (videoPath == null || callback == null) {
                    if (callback != null) {
                        callback.onFail("视频保存到云端失败！");
                    }
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("videoPath", videoPath);
                callback.onSuccess2(map, "视频保存到云端成功！");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // 隐藏loading
                tipDialog.dismiss();
                if (callback != null) {
                    callback.onFail("视频保存到云端失败！" + errMsg);
                }
            }
        });
    }


    public void uploadPictures(Context context, ArrayList<File> pictures, UploadCallback callback) {

        // Connectivity is checked by network type here, not by isConnected as in uploadVideo.
        if ("none".equals(NetworkUtils.getNetworkType())) {
            ToastUtils.showShort("网络连接异常！");
            return;
        }

        long currentTime = System.currentTimeMillis();
        String token = "318qwe" + ApiConfig.deviceId;
        String tokenUuid = DigestUtil.digest(String.valueOf(currentTime) + token);

        Map<String, File> files = new HashMap<>();
        // Field names go picfile, picfile1, picfile2, so three files use those three keys. A null
        // or empty list still sends the request with no files.
        for (int i = 0; pictures != null && i < pictures.size(); i++) {
            String fieldName;
            if (i == 0) {
                fieldName = "picfile";
            } else {
                fieldName = "picfile" + i;
            }

            files.put(fieldName, pictures.get(i));
        }
        // loading
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(context);
        builder.setIconType(1);
        builder.setTipWord("正在上传图片...");
        TipDialog tipDialog = builder.create();
        tipDialog.show();
        UploadRequest request = Http.newUpload(ApiConfig.fileUploadUrl);
        request.addFormPart("udid", ApiConfig.deviceId);
        request.addFormPart("uniquecode", String.valueOf(currentTime));
        request.addFormPart("tokenuuid", tokenUuid);
        request.addFiles(files);
        request.enqueue(new Callback2<String>() {
            @Override
            public void onSuccess(String result) {
                tipDialog.dismiss();
                String[] picPaths = null;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("code", "0").equals("200")) {
                        String data = object.optString("data", "");
                        if (!StringUtils.isEmpty(data)) {
                            object = new JSONObject(data);
                            String status = object.optString("result", "false");
                            // The string is split on commas. An empty value yields a one-element
                            // array holding "", which still counts as success.
                            String picPath = object.optString("picjsonArray", "");
                            if ("true".equals(status)) {
                                picPaths = picPath.split(",");
                                // Cached pictures are deleted only after the server reports result
                                // "true", before the callback runs.
                                clearCacheFiles();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (picPaths == null || callback == null) {
                    if (callback != null) {
                        callback.onFail("图片保存到云端失败！");
                    }
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("picPath", picPaths);
                callback.onSuccess2(map, "图片保存到云端成功！");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                tipDialog.dismiss();
                if (callback != null) {
                    callback.onFail("图片保存到云端失败！" + errMsg);
                }
            }
        });
    }

    /**
     * On API 19 and later the single file is scanned. Older versions broadcast a mount of the
     * whole external storage root instead.
     */
    public void scanMediaFile(final String path) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 19) {
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(path);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                AppContext.getApp().sendBroadcast(intent);
            } else {
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                AppContext.getApp().sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread, with decoding and file writing done synchronously before the
     * callback.
     */
    public void saveBase64Image(String base64Data, UploadCallback callback) {
        byte[] imageBytes = Base64.decode(base64Data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        // A fixed locale keeps the timestamp digits and format the same on every device.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String picSavePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + AppContext.getApp().getPackageName() + "/"
                + format.format(new Date()) + ".jpg";
        if (!FileUtils.saveBitmap(bitmap, picSavePath, Bitmap.CompressFormat.JPEG)) {
            if (callback != null) {
                callback.onFail("保存失败");
            }
            return;
        }
        // Scanning comes before the success callback, and a failed save skips both.
        scanMediaFile(picSavePath);
        if (callback != null) {
            callback.onSuccess2(picSavePath, "保存成功！");
        }
    }

    /**
     * The path reported to the callback is built from the same directory and file name handed to
     * the request.
     */
    public void downloadImage(String url, final UploadCallback callback) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String fileName = format.format(new Date()) + ".jpg";
        String picSavePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + AppContext.getApp().getPackageName() + "/"
                + fileName;
        DownloadRequest request = Http.newDownload(url);
        request.setSavePath(Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + AppContext.getApp().getPackageName() + "/");
        request.setFileName(fileName);
        request.enqueue(new Callback2<File>() {
            @Override
            public void onSuccess(File data) {
                // The File passed in is ignored, and the precomputed picSavePath is what gets
                // scanned and reported.
                scanMediaFile(picSavePath);
                if (callback != null) {
                    callback.onSuccess2(picSavePath, "保存成功！");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The error code and message are dropped, and the callback gets only a fixed text.
                if (callback != null) {
                    callback.onFail("保存失败");
                }
            }
        });
    }
}
