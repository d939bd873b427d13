/*
 * Stand-in for the video recorder screen of WeiXinRecordedDemo (com.zhaoss.weixinrecorded, served
 * only by JitPack, recording with the camera and a native encoder): it asks the camera app for a video
 * (MediaStore.ACTION_VIDEO_CAPTURE), copies what it gets into a file of its own under the app's cache, as
 * the recorder writes its file, and hands back a video result ("result_data_type" 1) with that file's
 * path ("intent_path"). No video: RESULT_CANCELED.
 */
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RecordedActivity extends Activity {

    private static final int CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File video = new File(getCacheDir(), "recorded_" + System.currentTimeMillis() + ".mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(video)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra("result_data_type", 1).putExtra("intent_path", video.getPath()));
            } catch (IOException | RuntimeException e) {
                video.delete();
            }
        }
        finish();
    }
}
