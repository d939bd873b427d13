/*
 * Stores a result callback in Bulider's static field, then starts the ID-card screen. The callback
 * turns that screen's JSON and pictures into an OcrScanResultEntity for the listener.
 * a_2.a().a(this) is called before the screen opens, and both the result path and onCancel call
 * a_2.a().b(this). The listener field serves only onCancel; the result callback uses the parameter
 * it captured.
 */
package com.galsafen.ocrmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import cn.lansatec.dev.mobilebank.OcrActivity;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.callback.IDCardOcrResultCallback;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.simple.eventbus.a_2;
import org.simple.eventbus.d_2;
import org.simple.eventbus.g_2;

/**
 * 身份证识别: opens the CloudWalk ID-card screen (OcrActivity: front and back through the OCR camera)
 * and hands its result to the listener as an OcrScanResultEntity, with both pictures as base64 JPEG.
 * Leaving the screen (event "onCancel") is onOCRCancel.
 */
public class OcrManager {

    private static final OcrManager INSTANCE = new OcrManager();

    private OcrResultListener listener;

    public static OcrManager getInstance() {
        return INSTANCE;
    }

    public void startOcrScan(Activity activity, OcrType type, final OcrResultListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        // Each call replaces the stored listener and the static callback, so only the latest scan
        // is answered.
        this.listener = listener;
        Bulider.mIdCardOcrResultCallback = new IDCardOcrResultCallback() {
            @Override
            public void onIDCardOcrDetFinished(JSONObject front, JSONObject back, Bitmap frontBitmap, Bitmap backBitmap,
                                               Activity ocrActivity) {
                a_2.a().b(OcrManager.this);
                // A missing side or picture fails the whole scan, and the OCR screen is handed to
                // onFail.
                if (front == null || back == null || frontBitmap == null || backBitmap == null) {
                    listener.onFail(ocrActivity, "请拍摄身份证正反面");
                    return;
                }
                OcrScanResultEntity entity = new OcrScanResultEntity();
                entity.setName(front.optString("name"));
                // the OCR screen files the gender under an empty key
                entity.setGender(front.optString(""));
                entity.setNation(front.optString("folk"));
                entity.setIdNum(front.optString("cardno"));
                entity.setBirthday(front.optString("birthday"));
                entity.setAddress(front.optString("address"));
                entity.setAuthority(back.optString("authority"));
                entity.setStartTime(back.optString("validdate1"));
                entity.setTimeLimit(back.optString("validdate2"));
                entity.setFrontBitmap(base64(frontBitmap));
                entity.setBackBitmap(base64(backBitmap));
                listener.onSuccess(ocrActivity, entity);
            }
        };
        a_2.a().a(this);
        // The given activity only launches the screen; results arrive with the OCR screen's own
        // Activity.
        activity.startActivity(new Intent(activity, OcrActivity.class));
    }

    @d_2(tag = "onCancel", mode = g_2.MAIN)
    public void onCancel(String message) {
        a_2.a().b(this);
        // Guards against a cancel that arrives before any scan has set a listener.
        if (listener != null) {
            listener.onOCRCancel();
        }
    }

    private static String base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 90; NO_WRAP keeps line breaks out of the base64 text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
