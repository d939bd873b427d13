/*
 * Stand-in for the video recorder screen of WeiXinRecordedDemo (com.zhaoss.weixinrecorded, served
 * only by JitPack, recording with the camera and a native encoder): it records nothing, and hands
 * back at once, as the recorder does, a video result (result_data_type 1) with the path of the file
 * it made (intent_path), an empty file under the app's cache.
 */
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

public class RecordedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = new File(getCacheDir(), "recorded_" + System.currentTimeMillis() + ".mp4");
        try {
            if (video.createNewFile()) {
                setResult(RESULT_OK, new Intent().putExtra("result_data_type", 1).putExtra("intent_path", video.getPath()));
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
