/*
 * Builds intents that hand work to other apps: a still-image capture that writes to a given file,
 * and the dialler, mail and messages with the scheme put before the text. Three methods only
 * forward to getCaptureIntent.
 */
package com.eldero.android.complat.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Intents of the camera, the dialler, mail and messages.
 */
public class CameraIntentUtils {

    /**
     * A still-image capture into the file: from Android 7 through the app's FileProvider
     * (authority "<package>.fileprovider"), before that as a file: Uri.
     */
    public static Intent getCaptureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android 7 a file: Uri given to another app throws FileUriExposedException, so a
        // content Uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = AppContext.getApp().getPackageName() + ".fileprovider";
            // The file must lie under a path declared for this provider, otherwise getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(AppContext.getApp(), authority, file);
            // Lets the camera app write the picture through the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The camera writes the full picture to this Uri, and the file is where the caller reads
        // it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    public static Intent createCaptureIntent(File file) {
        return getCaptureIntent(file);
    }

    public static Intent getCameraIntent(File file) {
        return getCaptureIntent(file);
    }

    public static Intent getTakePhotoIntent(File file) {
        return getCaptureIntent(file);
    }

    /**
     * ACTION_DIAL only fills in the number in the dialler, so no call permission is needed.
     */
    public static Intent getCallIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static Intent getSendEmailIntent(String to) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
    }

    public static Intent getSendSmsIntent(String to) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
    }
}
