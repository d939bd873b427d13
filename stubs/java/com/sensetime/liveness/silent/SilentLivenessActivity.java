// Plain stand-in for the SenseTime silent-liveness screen (vendor AAR with a native face engine; not
// served, a device SDK). It makes no verdict: it asks the camera app for a frame
// (MediaStore.ACTION_IMAGE_CAPTURE) and hands back what it got, the frame as JPEG in Base64, posted sticky
// over EventBus as MessageEvent("ABROAD_AUTH_SUCCESS", image) and in the result Intent under "image", with
// RESULT_OK. Without a frame it posts MessageEvent("ABROAD_AUTH_FAIL", reason) and ends with
// RESULT_CANCELED. The server that receives the picture decides whether it matches.
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;

public class SilentLivenessActivity extends Activity {

    private static final int CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap frame = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (frame == null) {
            EventBus.getDefault().post(new MessageEvent("ABROAD_AUTH_FAIL", "未采集到人脸"));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String image = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        EventBus.getDefault().postSticky(new MessageEvent("ABROAD_AUTH_SUCCESS", image));
        setResult(RESULT_OK, new Intent().putExtra("image", image));
        finish();
    }
}
