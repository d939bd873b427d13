/*
 * Connects Weex scripts to the camera, the photo album, the video recorder and the picture-saving
 * uploader. Each script entry point stores the callback, the result type and the edit flag in
 * fields, asks for runtime permissions through RxPermissions, and starts an activity for result.
 * onActivityResult later reads those fields to choose a path: open the image editor, return Base64
 * images directly, or compress files and upload them through CameraUploader. A second pick or
 * capture started before the first returns overwrites the stored callback and settings. Permission
 * subscriptions are disposed when the hosting activity is destroyed.
 */
package com.eldero.android.weexlib.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import app.ui.bridge.utils.ResponseUtils;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.utils.CameraIntentUtils;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.util.FileNameGenerator;
import com.eldero.android.complat.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.complat.widget.choose_image.utils.ImageFileUtils;
import com.eldero.android.complat.widget.dialog.BottomSheetDialog;
import com.eldero.android.complat.widget.edit_image.IMGEditActivity;
import com.eldero.android.weexlib.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImageModule extends WXModule {
    /**
     * Working file of the current flow: the camera photo, the editor's copy of an album picture,
     * or the chosen video. Later steps read it back from here.
     */
    private File mTmpFile;
    /**
     * Limit in kilobytes. An image still larger than this after quality-40 JPEG compression is
     * compressed again at quality 30.
     */
    private Double filesize = 500.0;
    /**
     * Callback of the latest flow. The result branches in onActivityResult and the upload
     * callbacks reply through it.
     */
    private JSCallback mCallback;
    /**
     * Set from the isEdit key of cameraSettings. When true, one image goes through IMGEditActivity
     * before it is returned.
     */
    private boolean isEditImage = false;
    /**
     * When true, video is recorded with RecordedActivity instead of the system capture intent.
     */
    private boolean isEditVideo = false;
    /**
     * "0" returns images as Base64 strings. Any other value, including null, uploads compressed
     * files.
     */
    private String resType;
    /**
     * Permission subscriptions kept so that onActivityDestroy can dispose them. tvDisposable is
     * assigned by several methods and holds only the latest one.
     */
    private Disposable tpDisposable, caDisposable, tvDisposable;
    /**
     * Compressed files gathered for one upload. It is recreated before each batch.
     */
    private ArrayList<File> filelist;


    /* 弹出选项：录制视频、拍照或从相册选择图片 */
    @JSMethod
    public void chooseAll(final String resType, final JSCallback jsCallback, final String cameraSettings) {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(mWXSDKInstance.getContext());
        builder.setItems(new String[]{
                "",
                "",
                "",
        });
        // Positions follow the item order: 0 records a video, 1 takes a photo, 2 picks from the
        // album.
        builder.setOnItemClickListener((parent, position) -> {
            switch (position) {
                case 0:
                    takeVideos(jsCallback, cameraSettings);
                    break;
                case 1:
                    takePhotos(resType, jsCallback, cameraSettings);
                    break;
                case 2:
                    choosePhotosFromLibrary(resType, jsCallback, cameraSettings);
                    break;
            }
        });
        BottomSheetDialog dialog = builder.create();
        dialog.show();
    }

    /* 本地视频选择 */
    @JSMethod
    public void chooseLocalVideo(final JSCallback jsCallback) {
        // Stored before the permission request so that the modeFive result can reply to this
        // caller.
        mCallback = jsCallback;
        final Activity activity = (Activity) mWXSDKInstance.getContext();
        RxPermissions requester = new RxPermissions(activity);
        // Only storage permission is requested. On refusal a toast is shown and the callback is
        // never invoked.
        tvDisposable = requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                intentLocalVideo(activity);
            } else {
                ToastUtils.show("您已拒绝权限，无法使用拍摄组件");
            }
        });
    }

    /* 拍照或从相册选择图片 */
    @JSMethod
    public void choosePhotos(final String resType, final JSCallback jsCallback, final String cameraSettings) {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(mWXSDKInstance.getContext());
        builder.setItems(new String[]{
                "",
                "从相册中获取"
        });
        // Position 0 takes a photo and position 1 picks from the album. Both receive the same
        // resType and settings.
        builder.setOnItemClickListener((parent, position) -> {
            switch (position) {
                case 0:
                    takePhotos(resType, jsCallback, cameraSettings);
                    break;
                case 1:
                    choosePhotosFromLibrary(resType, jsCallback, cameraSettings);
                    break;
            }
        });
        BottomSheetDialog dialog = builder.create();
        dialog.show();
    }

    /* 图片选择并从相册中获取图片 */
    @JSMethod
    public void choosePhotosFromLibrary(final String resType, final JSCallback jsCallback, final String cameraSettings) {
        this.resType = resType;
        mCallback = jsCallback;
        // Settings that are not valid JSON are only printed, and isEditImage keeps whatever value
        // an earlier call left. A missing isEdit key reads as false.
        try {
            JSONObject jsStr = new JSONObject(cameraSettings);
            isEditImage = jsStr.optBoolean("isEdit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Activity mContext = (Activity) mWXSDKInstance.getContext();
        RxPermissions requester = new RxPermissions(mContext);
        // The album opens only after storage permission is granted.
        caDisposable = requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                intentSelectImg(mContext);
            } else {
                ToastUtils.show("您已拒绝权限，无法使用选择相册组件");
            }
        });
    }

    /* 录制视频或选择本地视频 */
    @JSMethod
    public void chooseVideos(final JSCallback jsCallback, final String cameraSettings) {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(mWXSDKInstance.getContext());
        builder.setItems(new String[]{
                "",
                ""
        });
        // Position 0 records a new video and position 1 picks an existing one.
        builder.setOnItemClickListener((parent, position) -> {
            switch (position) {
                case 0:
                    takeVideos(jsCallback, cameraSettings);
                    break;
                case 1:
                    chooseLocalVideo(jsCallback);
                    break;
            }
        });
        BottomSheetDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Disposing stops a pending permission answer from starting an activity after the host is
        // gone.
        if (tpDisposable != null) tpDisposable.dispose();
        if (caDisposable != null) caDisposable.dispose();
        if (tvDisposable != null) tvDisposable.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        /* 图片选择并上传多张图片 */
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == ApiConfig.modeOne) {
                // The entries are used as file paths below.
                ArrayList<String> value = result.getStringArrayListExtra("select_result");
                // In edit mode intentSelectImg allowed only one selection, so only the first path
                // is edited.
                if (isEditImage) {
                    Activity mContext = (Activity) mWXSDKInstance.getContext();
                    Intent intent = new Intent(mContext, IMGEditActivity.class);
                    // The editor and the compression write over a copy, so the album's picture stays as it was.
                    mTmpFile = FileExists.getFileByPath(ApiConfig.pictureSavePath + FileNameGenerator.generate() + ".jpg");
                    FileExists.copyFile(value.get(0), mTmpFile.getPath());
                    // The editor reads the original through a file URI and writes to the copy.
                    // mTmpFile keeps the copy's path for the modeSix branch.
                    intent.putExtra("IMAGE_URI", Uri.parse("file://" + value.get(0)));
                    intent.putExtra("IMAGE_SAVE_PATH", mTmpFile);
                    mContext.startActivityForResult(intent, ApiConfig.modeSix);
                } else {
                    try {
                        // For "0", every selected image is downsampled, JPEG-compressed and
                        // Base64-encoded into one list, and videoPath is sent empty.
                        if ("0".equals(resType)) {
                            ArrayList<String> tmpValue = new ArrayList<>();
                            for (String path : value) {
                                tmpValue.add(encodeImage(path));
                            }
                            Map<String, Object> data = new HashMap<>();
                            data.put("", tmpValue);
                            data.put("videoPath", "");
                            success(data, "base64", mCallback);
                        } else {
                            // Otherwise each picture is copied under a generated name into
                            // pictureSavePath and compressed there, then all copies are uploaded
                            // together. A picture whose copy fails is skipped without notice.
                            filelist = new ArrayList<>();
                            for (String path : value) {
                                File file = new File(path);
                                String filename = FileNameGenerator.generate();
                                // The suffix is taken after the last dot: "a.b.png" gives "png".
                                // For a name without a dot, lastIndexOf returns -1, so the whole
                                // name becomes the suffix.
                                String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                                String fileFullPath = ApiConfig.pictureSavePath + filename + "." + suffix;
                                if (FileExists.copyFile(file.getAbsolutePath(), fileFullPath)) {
                                    File picFile = new File(fileFullPath);
                                    // Decodes from the original path but writes to the copy, and
                                    // adds the copy to filelist.
                                    compressImage(picFile, path);
                                }
                            }
                            uploadImg();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == ApiConfig.modeTwo) {
                // This branch reads the photo from mTmpFile, not from the result intent.
                if (isEditImage) {
                    Activity mContext = (Activity) mWXSDKInstance.getContext();
                    Intent intent = new Intent(mContext, IMGEditActivity.class);
                    // Unlike the album branch, the editor reads and writes the same file, so the
                    // captured photo is overwritten.
                    intent.putExtra("IMAGE_URI", Uri.parse("file://" + mTmpFile.getPath()));
                    intent.putExtra("IMAGE_SAVE_PATH", mTmpFile);
                    mContext.startActivityForResult(intent, ApiConfig.modeSix);
                } else {
                    try {
                        if ("0".equals(resType)) {
                            ArrayList<String> value = new ArrayList<>();
                            value.add(encodeImage(mTmpFile.getAbsolutePath()));
                            Map<String, Object> data = new HashMap<>();
                            data.put("", value);
                            data.put("videoPath", "");
                            success(data, "base64", mCallback);
                        } else {
                            filelist = new ArrayList<>();
                            // Source and target are the same file, so the compressed JPEG replaces
                            // the captured photo.
                            compressImage(mTmpFile, mTmpFile.getAbsolutePath());
                            uploadImg();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == ApiConfig.modeThree) {
                /* 录制视频 */
                Uri uri = result.getData();
                // The capture result carries a content URI, which is resolved to a file before
                // upload. Without a URI nothing is replied.
                if (uri == null) return;
                Activity activity = (Activity) mWXSDKInstance.getContext();
                mTmpFile = FileExists.getFileFromUri(activity, uri);
                uploadVideo();
            } else if (requestCode == ApiConfig.modeFour) {
                int type = result.getIntExtra("result_data_type", 1);
                // A type other than 1 returns without replying. The default of 1 applies when the
                // extra is absent.
                if (type != 1) return;
                String videoFile = result.getStringExtra("intent_path");
                mTmpFile = FileExists.getFileByPath(videoFile);
                uploadVideo();
            } else if (requestCode == ApiConfig.modeFive) {
                Uri uri = result.getData();
                // Result of the local video chooser, handled the same way as the system capture.
                if (uri == null) return;
                Activity activity = (Activity) mWXSDKInstance.getContext();
                mTmpFile = FileExists.getFileFromUri(activity, uri);
                uploadVideo();
            }
        } else {
            // modeSix is handled only here, when the editor's result is not RESULT_OK. The file in
            // mTmpFile is then returned or uploaded as in the branches without the editor.
            if (requestCode == ApiConfig.modeSix) {
                try {
                    if ("0".equals(resType)) {
                        ArrayList<String> value = new ArrayList<>();
                        value.add(encodeImage(mTmpFile.getAbsolutePath()));
                        Map<String, Object> data = new HashMap<>();
                        data.put("", value);
                        data.put("videoPath", "");
                        success(data, "base64", mCallback);
                    } else {
                        filelist = new ArrayList<>();
                        compressImage(mTmpFile, mTmpFile.getAbsolutePath());
                        uploadImg();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Cancelled or failed results of any other request report an error to the stored
                // callback, if one exists.
                if (mCallback != null) {
                    mCallback.invoke(ResponseUtils.error(""));
                }
            }
        }
    }

    /* 保存照片到相册 */
    @JSMethod
    public void saveImage(String args, final JSCallback jsCallback) throws JSONException {
        // Invalid JSON in args throws out to the bridge. A missing type reads as 0 and goes to
        // downloadImage.
        JSONObject json = new JSONObject(args);
        final String data = json.optString("data");
        final int type = json.optInt("type");
        final Activity mContext = (Activity) mWXSDKInstance.getContext();
        RxPermissions requester = new RxPermissions(mContext);
        // Reuses tvDisposable, replacing any video subscription stored there.
        tvDisposable = requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean)
                savePic(data, type, jsCallback);
            else ToastUtils.show("您已拒绝授权，将无法正常使用此功能！");
        });
    }

    /* 拍摄照片 */
    @JSMethod
    public void takePhotos(final String resType, final JSCallback jsCallback, final String cameraSettings) {
        this.resType = resType;
        mCallback = jsCallback;
        try {
            JSONObject jsStr = new JSONObject(cameraSettings);
            isEditImage = jsStr.optBoolean("isEdit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Activity activity = (Activity) mWXSDKInstance.getContext();
        RxPermissions requester = new RxPermissions(activity);
        // Requests camera and storage together. RxPermissions' request emits true only when every
        // permission is granted.
        tpDisposable = requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean)
                intentCamera(activity);
            else ToastUtils.show("您已拒绝权限，无法使用拍照组件");
        });
    }

    /* 拍摄视频 */
    @JSMethod
    public void takeVideos(final JSCallback jsCallback, final String cameraSettings) {
        mCallback = jsCallback;
        try {
            JSONObject jsStr = new JSONObject(cameraSettings);
            // Invalid settings are only printed, and isEditVideo keeps its earlier value.
            isEditVideo = jsStr.optBoolean("isEdit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Activity activity = (Activity) mWXSDKInstance.getContext();
        RxPermissions requester = new RxPermissions(activity);
        tvDisposable = requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean)
                intentVideo(activity);
            else ToastUtils.show("您已拒绝权限，无法使用拍摄组件");
        });
    }

    /**
     * 压缩图片，压缩后仍大于500K时再次压缩
     */
    private void compressImage(File file, String filePath) throws IOException {
        // Decodes a downsampled bitmap from filePath, bounded by 480 by 800, and writes it to file
        // as a quality-40 JPEG. The source and target may be the same file.
        Bitmap bitmap = FileUtils.decodeSampledBitmap(filePath, 480, 800);
        FileOutputStream os = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, os);
        os.close();
        // Example: a 620 KB result exceeds 500.0, so the file is rewritten at quality 30. A 480 KB
        // result is kept as it is.
        if ((FileExists.getFileSize(file) / 1024) > filesize) {
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, os);
            os.close();
        }
        // The file is added whether or not the second pass ran.
        filelist.add(file);
    }

    /**
     * 编码图片
     *
     * @param filePath 图片本地路径
     * @return 图片使用 Base64 图像编码
     */
    private String encodeImage(String filePath) {
        Bitmap bitmap = FileUtils.decodeSampledBitmap(filePath, 480, 800);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        // baos.size() / 1024 is integer division. 512,999 bytes gives 500 and is not recompressed,
        // while 513,024 bytes gives 501 and is.
        if ((baos.size() / 1024) > filesize) {
            // reset discards the first attempt, so the second compression replaces it instead of
            // being appended to it.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        }
        byte[] imgBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the encoded string.
        return Base64.encodeToString(imgBytes, Base64.DEFAULT);
    }

    /* 拍摄照片 */
    private void intentCamera(Activity activity) {
        try {
            mTmpFile = ImageFileUtils.createImageFile(activity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera starts only when the target file exists. Otherwise an error toast is shown
        // and the callback gets no reply.
        if (mTmpFile != null && mTmpFile.exists()) {
            Intent intent = CameraIntentUtils.getCameraIntent(mTmpFile);
            activity.startActivityForResult(intent, 2);
        } else {
            ToastUtils.show(R.string.mis_error_image_not_exist);
            Toast.makeText(activity, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /* 本地视频选择 */
    private void intentLocalVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // The chooser's result comes back as modeFive, carrying the picked video's URI.
        activity.startActivityForResult(Intent.createChooser(intent, null), ApiConfig.modeFive);
    }

    /* 选择相册 */
    private void intentSelectImg(Activity activity) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // Edit mode allows one picture, because onActivityResult edits only the first path.
        // Otherwise up to 6 pictures can be selected.
        int maxSize = isEditImage ? 1 : 6;
        intent.putExtra("max_select_count", maxSize);
        activity.startActivityForResult(intent, ApiConfig.modeOne);
    }

    /* 录制视频 */
    private void intentVideo(Activity activity) {
        Intent intent;
        int video;
        // Edit mode uses RecordedActivity, answered as modeFour. Otherwise the system capture
        // intent is used, answered as modeThree, with quality 1, a byte size limit and a 15-second
        // duration limit.
        if (isEditVideo) {
            intent = new Intent(activity, RecordedActivity.class);
            video = ApiConfig.modeFour;
        } else {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011L);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
            video = ApiConfig.modeThree;
        }
        activity.startActivityForResult(intent, video);
    }

    /**
     * Replies through the caller's own callback, not mCallback. Type 0 sends data to
     * downloadImage, and any other type to saveBase64Image.
     */
    private void savePic(String data, int type, final JSCallback jsCallback) {
        CameraUploader cameraUploader = new CameraUploader();
        CameraUploader.UploadCallback uploadCallback = new CameraUploader.UploadCallback() {

            @Override
            public void onSuccess2(Object result, String message) {
                if (jsCallback != null) {
                    jsCallback.invoke(ResponseUtils.success(result, message));
                }
            }

            @Override
            public void onFail(String error) {
                if (jsCallback != null) {
                    jsCallback.invoke(ResponseUtils.error(error));
                }
            }
        };
        if (type == 0) {
            cameraUploader.downloadImage(data, uploadCallback);
        } else {
            cameraUploader.saveBase64Image(data, uploadCallback);
        }
    }

    /**
     * 给js返回数据
     *
     * @param ret         返回数据
     * @param keepCallack 返回信息
     * @param cb          回调
     */
    private void success(Object ret, String keepCallack, JSCallback cb) {
        // keepCallack becomes the message argument of ResponseUtils.success. Every caller in this
        // class passes "base64".
        if (cb != null) {
            cb.invoke(ResponseUtils.success(ret, keepCallack));
        }
    }

    /**
     * Uploads the whole filelist in one call and relays the outcome to mCallback. The list is
     * passed even when it is empty because every copy failed.
     */
    private void uploadImg() {
        Context mContext = mWXSDKInstance.getContext();
        CameraUploader cameraUploader = new CameraUploader();
        cameraUploader.uploadPictures(mContext, filelist, new CameraUploader.UploadCallback() {

            @Override
            public void onSuccess2(Object result, String message) {
                if (mCallback != null) {
                    mCallback.invoke(ResponseUtils.success(result, message));
                }
            }

            @Override
            public void onFail(String error) {
                if (mCallback != null) {
                    mCallback.invoke(ResponseUtils.error(error));
                }
            }
        });
    }

    /**
     * Uploads mTmpFile, which the result branch sets just before this call, and relays the outcome
     * to mCallback.
     */
    private void uploadVideo() {
        Context mContext = mWXSDKInstance.getContext();
        CameraUploader cameraUploader = new CameraUploader();
        cameraUploader.uploadVideo(mContext, mTmpFile, new CameraUploader.UploadCallback() {

            @Override
            public void onSuccess2(Object result, String message) {
                if (mCallback != null) {
                    mCallback.invoke(ResponseUtils.success(result, message));
                }
            }

            @Override
            public void onFail(String error) {
                if (mCallback != null) {
                    mCallback.invoke(ResponseUtils.error(error));
                }
            }
        });
    }
}
