/*
 * Lets a Cordova web page pick images from the album, take a photo or record a video, and then
 * either return the images as Base64 JPEG strings or compress them into files, upload them and
 * return the server's paths to the JavaScript callback. Control runs from execute, which stores
 * the callback and options and shows a bottom sheet on the UI thread. A chosen item asks for
 * runtime permissions, and a grant launches an activity for its result. onActivityResult
 * dispatches on the request code, then checkNetworkAndUpload hands off to uploadFiles, which
 * clears the temp folder on success. Each execute overwrites the shared fields callbackContext,
 * maxSizeKb, selectMode and files, and the static captureFile, which the later result handling
 * reads.
 */
package com.eldero.android.jssdklib.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.request.UploadRequest;
import com.eldero.android.complat.utils.CameraIntentUtils;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.complat.widget.choose_image.utils.ImageFileUtils;
import com.eldero.android.complat.widget.dialog.BottomSheetDialog;
import com.eldero.android.complat.widget.util.FileNameGenerator;
import com.eldero.android.jssdklib.R;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImagePlugin extends CordovaPlugin  {

    /**
     * Set by each execute call and used by every later result path, so a newer execute call
     * redirects the reply of any request still pending.
     */
    protected CallbackContext callbackContext;
    /**
     * Threshold in kilobytes: output above it after the quality-40 pass is recompressed once at
     * quality 30. chooseImage and takingPictures overwrite it from args[0]; chooseVideoAndPic
     * keeps the previous value.
     */
    private Double maxSizeKb = 500.0;
    /**
     * Photo target made by openCamera and read back in onActivityResult; being static, it is
     * shared by every plugin instance.
     */
    public static File captureFile;
    /**
     * Files for the next upload; each result branch that uploads replaces it with a new list
     * before filling it.
     */
    private ArrayList<File> files;
    // "1" returns the images as Base64 instead of uploading them
    private String selectMode = "";
    /**
     * Permission subscriptions kept so onDestroy can dispose them.
     */
    private Disposable cameraDisposable;
    private Disposable albumDisposable;
    private Disposable videoClipDisposable;

    public ChooseImagePlugin() {
    }

    /**
     * Decodes the image through the helper with bounds 480 by 800 and compresses it to JPEG
     * quality 40 in memory. If size/1024 exceeds maxSizeKb it retries once at quality 30 and
     * returns that result even if it is still larger. Flag 0 is Base64.DEFAULT, which wraps output
     * with line breaks.
     */
    private String compressBitmap(String srcPath) {
        Bitmap bitmap = FileUtils.decodeBitmap(srcPath, 480, 800);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);

        // Integer division: 600000 bytes gives 585, which exceeds the default of 500.0, so the
        // buffer is cleared and refilled at quality 30.
        if(outputStream.size() / 1024 > maxSizeKb) {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
        }
        return Base64.encodeToString(outputStream.toByteArray(), 0);
    }

    /**
     * Item 0 opens the camera and item 1 the album; any other index does nothing.
     */
    private void showSingleChooseDialog() {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(cordova.getActivity());
        builder.setItems(new String[]{"拍照","从相册中获取"});
        builder.setOnItemClickListener((dialog, which) -> {
            switch (which) {
                case 0 :
                    requestCameraPermission();
                    break;
                case 1 :
                    requestAlbumPermission();
                    break;
                default :
                    break;
            }
        });
        builder.create().show();
    }

    /**
     * Same sheet with an extra first item: 0 records video, 1 takes a photo, 2 opens the album.
     */
    private void showMultiChooseDialog() {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(cordova.getActivity());
        builder.setItems(new String[]{"拍摄", "拍照", "从相册中获取"});
        builder.setOnItemClickListener((dialog, which) -> {
            switch (which) {
                case 0 :
                    requestVideoPermission();
                    break;
                case 1 :
                    requestCameraPermission();
                    break;
                case 2 :
                    requestAlbumPermission();
                    break;
                default :
                    break;
            }
        });
        builder.create().show();
    }

    /**
     * RxPermissions emits true only when both permissions are granted. On denial a toast is shown
     * and the JavaScript callback is not answered.
     */
    private void requestCameraPermission() {
        cameraDisposable = new RxPermissions(cordova.getActivity())
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        openCamera();
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用拍照组件");
                    }
                });
    }

    private void requestAlbumPermission() {
        albumDisposable = new RxPermissions(cordova.getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        openAlbum();
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用选择相册组件");
                    }
                });
    }

    /**
     * Video capture asks only for CAMERA, because the recording is not written to a file created
     * here.
     */
    private void requestVideoPermission() {
        videoClipDisposable = new RxPermissions(cordova.getActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        openVideoCapture();
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用拍摄组件");
                    }
                });
    }

    /**
     * In Base64 mode one image may be picked, otherwise up to six. The selector answers under
     * ApiConfig.modeOne.
     */
    public void openAlbum() {
        Intent intent = new Intent(cordova.getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("max_select_count", selectMode.equals("1") ? 1 : 6);
        cordova.startActivityForResult(this,intent, ApiConfig.modeOne);
    }

    /**
     * A failed file creation is only logged; the exists check below then decides whether the
     * capture intent is launched.
     */
    public void openCamera(){
        try {
            captureFile = ImageFileUtils.createImageFile(cordova.getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (captureFile != null && captureFile.exists()) {
            Intent intent = CameraIntentUtils.getCaptureIntent(captureFile);
            // Starts with request code 2, which onActivityResult compares with ApiConfig.modeTwo.
            cordova.startActivityForResult(this,intent,2);
        } else {
            ToastUtils.showToastRes(R.string.mis_error_image_not_exist);
            Toast.makeText(cordova.getActivity(), R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Quality 1 is the high-quality setting, the size limit is in bytes and the duration limit is
     * 15 seconds. The result comes back under ApiConfig.modeThree.
     */
    public void openVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011L);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        cordova.startActivityForResult(this, intent, ApiConfig.modeThree);
    }

    /**
     * For chooseImage and takingPictures, args[0] is the size limit and args[2] the optional mode;
     * index 1 is not read. For chooseVideoAndPic, args[1] is the mode. getDouble throws
     * JSONException when args[0] is absent. Returning false for an unknown action makes Cordova
     * report it as invalid.
     */
    @Override
    public boolean execute(java.lang.String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // When the flag is off, a toast is shown and true is returned without ever using the
        // callback.
        if (!ApiConfig.logEnabled) {
            ToastUtils.showToast("媒体资源组件未被开启");
            return true;
        }
        if ("chooseImage".equals(action)) {
            maxSizeKb = args.getDouble(0);
            if(args.length() > 2) {
                selectMode = args.getString(2);
            }
            // Posted to the UI thread because Cordova calls execute off the main thread, and
            // dialogs must be built on it.
            cordova.getActivity().runOnUiThread(this::showSingleChooseDialog);
            return true;
        } else if ("chooseVideoAndPic".equals(action)) {
            if(args.length() > 1) {
                selectMode = args.getString(1);
            }
            cordova.getActivity().runOnUiThread(this::showMultiChooseDialog);
            return true;
        } else if ("takingPictures".equals(action)) {
            maxSizeKb = args.getDouble(0);
            if(args.length() > 2) {
                selectMode = args.getString(2);
            }
            // Goes straight to the camera without showing the sheet.
            cordova.getActivity().runOnUiThread(this::requestCameraPermission);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject result = new JSONObject();
        if (Activity.RESULT_OK == resultCode) {
            if (ApiConfig.modeOne == requestCode) {
                // Paths chosen in MultiImageSelectorActivity under the "select_result" key.
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                // Upload mode: each image is copied into pictureSavePath and the copy is
                // overwritten with the compressed JPEG.
                if (!selectMode.equals("1")) {
                    files = new ArrayList<>();
                    for (String srcPath : path) {
                        try {
                            File srcFile = new File(srcPath);
                            Bitmap bitmap = FileUtils.decodeBitmap(srcPath, 480, 800);
                            String fileName = FileNameGenerator.generate();
                            // Keeps the source extension: "IMG_1.png" gives "png". A name with no
                            // dot gives lastIndexOf -1, so the whole name becomes the extension.
                            String tempFileName = ApiConfig.pictureSavePath + fileName + "." + srcFile.getName().substring(srcFile.getName().lastIndexOf(".") + 1);
                            // If the copy fails, the image is silently skipped. Any exception
                            // skips only the current image, so the loop goes on with the rest.
                            if (FileExists.copyFile(srcFile.getAbsolutePath(), tempFileName)) {
                                File compressFile = new File(tempFileName);
                                FileOutputStream outputStream = new FileOutputStream(compressFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
                                outputStream.close();
                                // Same two-pass rule as compressBitmap, but measured on the
                                // written file.
                                if(FileExists.getFileSize(compressFile) / 1024 > maxSizeKb) {
                                    outputStream = new FileOutputStream(compressFile);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
                                    outputStream.close();
                                }
                                files.add(compressFile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Called once after the loop, whatever number of images made it into files.
                    checkNetworkAndUpload();
                } else {
                    // Base64 mode answers directly with the encoded strings, with no upload and no
                    // temp files.
                    ArrayList<String> picPath = new ArrayList<>();
                    for (String s : path) {
                        picPath.add(compressBitmap(s));
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("result", "true");
                    map.put("picPath", picPath);
                    result = new JSONObject(map);
                    callbackContext.success(result);
                }
            } else if (ApiConfig.modeTwo == requestCode) {
                // Returns without answering the callback when no capture file is recorded.
                if (captureFile == null) {
                    return;
                }
                if(selectMode.equals("1")) {
                    ArrayList<String> picPath = new ArrayList<>();
                    picPath.add(compressBitmap(captureFile.getAbsolutePath()));
                    Map<String, Object> map = new HashMap<>();
                    map.put("result", "true");
                    map.put("picPath", picPath);
                    result = new JSONObject(map);
                    callbackContext.success(result);
                } else {
                    files = new ArrayList<>();
                    try {
                        Bitmap bitmap = FileUtils.decodeBitmap(captureFile.getAbsolutePath(), 480, 800);
                        // The capture is overwritten in place, and it is not uploaded when
                        // recompression throws.
                        FileOutputStream outputStream = new FileOutputStream(captureFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
                        outputStream.close();
                        if(FileExists.getFileSize(captureFile)/1024 > maxSizeKb){
                            outputStream = new FileOutputStream(captureFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.error(e.toString());
                        return;
                    }
                    // The compressed capture itself is uploaded, with no copy made in
                    // pictureSavePath.
                    files.add(captureFile);
                    checkNetworkAndUpload();
                }
            } else if (ApiConfig.modeThree == requestCode) {
                files = new ArrayList<>();
                // A missing Uri ends handling without answering the callback. Otherwise the Uri is
                // resolved to a File by the helper.
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                File videoFile = FileExists.getFileFromUri(cordova.getActivity(), uri);
                files.add(videoFile);
                checkNetworkAndUpload();
            }

        } else {
            // The cancel is reported through success with result "cancel", not through error, so
            // the page must check the result field.
            try {
                result.put("result", "cancel");
                result.put("message", "用户已取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.success(result);
        }
    }

    /**
     * With no network a toast is shown and the callback is left unanswered. files is kept but is
     * not retried here.
     */
    private void checkNetworkAndUpload() {
        if("none".equals(NetworkUtils.getNetworkType())){
            ToastUtils.showToast("网络连接异常！");
            return;
        }
        uploadFiles();
    }

    /**
     * Builds a per-request token from the current millis, a constant and the device id, digested
     * by DigestUtil. It is sent with uniquecode and udid so both sides can derive the same value.
     */
    private void uploadFiles() {
        String udid = ApiConfig.deviceId;

        long uniquecode = System.currentTimeMillis();
        String token = uniquecode + "TOKEN_SALT_PLACEHOLDER" + udid;
        String tokenuuid = DigestUtil.digest(token);
        Map<String, File> uploadFiles = new HashMap<>();
        // Names ending in mp4 or 3gp go under "videofile", so a second video would replace the
        // first in the map. Images use their list index: [a.jpg, b.jpg] gives picfile and
        // picfile1.
        for (int i = 0; files != null && i < files.size(); i++) {
            String name = files.get(i).getName().toLowerCase();
            if(name.endsWith("mp4") || name.endsWith("3gp")){
                uploadFiles.put("videofile", files.get(i));
            }else{
                String key = "picfile";
                if(i != 0){
                    key = "picfile"+i;
                }
                uploadFiles.put(key, files.get(i));
            }

        }
        UploadRequest call = Http.newUpload(ApiConfig.fileUploadUrl);
        call.addFormPart("udid", udid);
        call.addFormPart("uniquecode", String.valueOf(uniquecode));
        call.addFormPart("tokenuuid", tokenuuid);
        call.addFiles(uploadFiles);
        // Asynchronous: this method returns at once, and the JavaScript reply comes only from
        // onSuccess.
        call.enqueue(new Callback2<String>() {
            @Override
            public void onSuccess(String body) {
                // An empty body shows a toast without answering the callback.
                if (StringUtils.isEmpty(body)) {
                    ToastUtils.showToast("图片保存到云端失败！");
                    return;
                } else {
                    try {
                        JSONObject obj = new JSONObject(body);
                        // Only code "200" proceeds. The "data" field is itself a JSON string and
                        // is parsed a second time.
                        String rescode = obj.optString("code", "0");
                        if(rescode.equals("200")) {
                            String data = obj.optString("data", "");
                            if(!StringUtils.isBlank(data)){
                                JSONObject dataObj = new JSONObject(data);
                                String result = dataObj.optString("result", "false");
                                String picJsonArray = dataObj.optString("picjsonArray", "");
                                String videoJsonArray = dataObj.optString("videojson", "");
                                if ("true".equals(result)) {
                                    // Only a result of "true" answers the page: picjsonArray is
                                    // converted to a JSONArray, videojson is passed through as a
                                    // string and audioPath is always empty. Any other result or
                                    // code leaves the callback unanswered.
                                    JSONArray picJsonArr = LoginStore.toJsonArray(picJsonArray);
                                    // Runs before success, so the temp copies are gone by the time
                                    // the page hears back.
                                    clearTempFiles();
                                    JSONObject pathObj = new JSONObject();
                                    pathObj.put("result", "true");
                                    pathObj.put("picPath", picJsonArr);
                                    pathObj.put("videoPath", videoJsonArray);
                                    pathObj.put("audioPath", "");
                                    callbackContext.success(pathObj);
                                } else if("false".equals(result)){
                                    ToastUtils.showToast("图片保存到云端失败！");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFail(int errorCode, String error) {
                // Failure only shows a toast with the error text; the callback is not answered.
                ToastUtils.showToast("图片保存到云端失败！" + error);
            }
        });
    }

    /**
     * Deletes every file in pictureSavePath, not just those from this upload. listFiles returns
     * null when the folder is missing, and that case is skipped. A file whose rename fails is left
     * in place.
     */
    private void clearTempFiles() {
        File[] fileCache = new File(ApiConfig.pictureSavePath).listFiles();
        if (fileCache != null && fileCache.length != 0) {
            for (File file2 : fileCache) {
                // Rename before deleting so the old path is released at once
                File to = new File(file2.getAbsolutePath() + System.currentTimeMillis());
                if (file2.renameTo(to)) {
                    to.delete();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraDisposable != null) cameraDisposable.dispose();
        if (albumDisposable != null) albumDisposable.dispose();
        if (videoClipDisposable != null) videoClipDisposable.dispose();
    }
}
