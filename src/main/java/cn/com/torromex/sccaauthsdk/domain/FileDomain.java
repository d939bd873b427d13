/*
 * Holder for a picture request: the intent to start, plus where the resulting image should go, as
 * both a file path and a Uri.
 */
package cn.com.torromex.sccaauthsdk.domain;

import android.content.Intent;
import android.net.Uri;

/**
 * 拍照/选图请求: the intent started, the file the picture goes to and its uri.
 */
public class FileDomain {

    private Intent intent;
    /**
     * Kept as a String path next to the Uri, so either form can be used later.
     */
    private String imageFilePath;
    private Uri imageUri;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
