/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: the file input's album and camera requests, and
 * cancelling the input.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;

import java.io.File;

public class UploadFileUtils {

    private static final int PICK = 201;
    private static final int CAMERA = 202;
    private static Uri photoUri;

    public static void upLoadPic(Context context, Activity activity, ValueCallback<Uri> below, ValueCallback<Uri[]> above) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK);
    }

    public static void upLoadTakePhoto(Context context, Activity activity, ValueCallback<Uri> below,
                                       ValueCallback<Uri[]> above) {
        File dir = activity.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : activity.getFilesDir(), "essc_" + System.currentTimeMillis() + ".jpg");
        photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CAMERA);
    }

    public static void upLoadCancle(ValueCallback<Uri> below, ValueCallback<Uri[]> above) {
        if (below != null) {
            below.onReceiveValue(null);
        }
        if (above != null) {
            above.onReceiveValue(null);
        }
    }

    public static boolean isUploadRequest(int requestCode) {
        return requestCode == PICK || requestCode == CAMERA;
    }

    /** The picked picture, or the photo just taken. */
    public static Uri resultUri(int requestCode, Intent data) {
        return requestCode == CAMERA ? photoUri : data == null ? null : data.getData();
    }
}
