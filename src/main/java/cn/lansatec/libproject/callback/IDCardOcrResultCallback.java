/*
 * Declares one callback that receives two JSON objects, two bitmaps and an Activity, named for the
 * end of ID card OCR detection.
 */
package cn.lansatec.libproject.callback;

import android.app.Activity;
import android.graphics.Bitmap;

import org.json.JSONObject;

public interface IDCardOcrResultCallback {
    void onIDCardOcrDetFinished(JSONObject jsonObject, JSONObject jsonObject1, Bitmap bitmap, Bitmap bitmap1, Activity activity);
}
