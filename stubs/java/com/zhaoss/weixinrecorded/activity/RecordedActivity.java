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

    public static final String RESULT_DATA_TYPE = "result_data_type";
    public static final String INTENT_PATH = "intent_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = new File(getCacheDir(), "recorded_" + System.currentTimeMillis() + ".mp4");
        try {
            if (video.createNewFile()) {
                setResult(RESULT_OK, new Intent().putExtra(RESULT_DATA_TYPE, 1).putExtra(INTENT_PATH, video.getPath()));
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
