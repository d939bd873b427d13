/*
 * Stand-in for the CloudWalk live-face screen (cn.cloudwalk.libproject.LiveActivity, renamed here). A
 * device's live check films the face while the user does the asked actions; this stand-in asks the
 * camera app for a photo (MediaStore.ACTION_IMAGE_CAPTURE) and hands it to Bulider's callback as the
 * photo, the best frame and the action clip (it records no video). Leaving without a photo is a
 * cancel ("onScanCancel" on the event bus).
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LiveActivity extends Activity {

    private static final int CAPTURE = 1;
    private static LiveActivity current;

    static void finishCurrent() {
        if (current != null) {
            current.finish();
            current = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setTitle("请正对屏幕，完成指定动作");
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (photo == null) {
            org.simple.eventbus.a_2.a().a("onScanCancel", "onScanCancel");
            finish();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        File file = new File(getFilesDir(), "live_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            file = null;
        }
        String path = file == null ? null : file.getAbsolutePath();
        if (Bulider.frontLiveCallback != null) {
            Bulider.frontLiveCallback.onFrontLivessFinished(bytes, path, bytes, path, bytes, true);
        }
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
