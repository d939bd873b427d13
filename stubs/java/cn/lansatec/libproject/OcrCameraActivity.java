/*
 * Stand-in for the CloudWalk ID-card OCR camera (cn.cloudwalk.libproject.OcrCameraActivity, renamed
 * here). Like the vendor's screen it first starts the card engine with the licence it is handed
 * ("LICENCE"); the engine stand-in (b.a.b_2) refuses every licence (there is no key), so the screen says
 * so and ends with RESULT_CANCELED. Past its licence the vendor's screen hands back RESULT_OK with
 * "idCardInfo" (IdCardInfo) and FILEPATH_KEY (the picture file).
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import b.a.b_2;

public class OcrCameraActivity extends Activity {

    public static final String FILEPATH_KEY = "filepath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请将身份证置于框内");
        if (new b_2().a(this, getIntent().getStringExtra("LICENCE")) != 0) {
            Toast.makeText(this, "识别引擎初始化失败，请检查授权", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
