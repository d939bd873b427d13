/*
 * Stand-in for the CloudWalk OCR result page (cn.cloudwalk.libproject.OcrResultActivity, renamed here):
 * only its holders of the last front and back results are used.
 */
package cn.lansatec.libproject;

import android.app.Activity;

import org.json.JSONObject;

public class OcrResultActivity extends Activity {

    public static JSONObject frontJb;
    public static JSONObject backJb;
}
