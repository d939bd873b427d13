package com.galsafen.ocrmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import cn.lansatec.dev.mobilebank.OcrActivity;
import cn.lansatec.dev.mobilebank.R;
import cn.lansatec.libproject.OcrCameraActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testing.Wait;

/** The ID-card OCR step (SDK-10, SDK-21, APP-41): both sides are read and handed back with their pictures. */
@RunWith(RobolectricTestRunner.class)
public class OcrManagerTest {

    private OcrScanResultEntity read;

    private static Bitmap card(JSONObject fields) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(fields.toString(), BarcodeFormat.QR_CODE, 300, 300,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Takes one side: the OCR camera photographs the card and reads it. */
    private void side(ActivityController<OcrActivity> controller, int button, JSONObject fields) throws Exception {
        OcrActivity ocr = controller.get();
        ocr.findViewById(button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(ocr).getNextStartedActivityForResult();
        Intent camera = request.intent;
        OcrCameraActivity cameraActivity = Robolectric.buildActivity(OcrCameraActivity.class, camera).setup().get();
        Intent capture = shadowOf(cameraActivity).getNextStartedActivityForResult().intent;
        shadowOf(cameraActivity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", card(fields)));
        shadowOf(ocr).callOnActivityResult(request.requestCode, shadowOf(cameraActivity).getResultCode(),
                shadowOf(cameraActivity).getResultIntent());
        controller.pause().resume();
    }

    @Test
    public void readsBothSides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OcrManager.getInstance().startOcrScan(host, OcrType.YC_OCR_IDCARD, new OcrResultListener() {
            @Override
            public void onSuccess(Activity activity, OcrScanResultEntity entity) {
                read = entity;
            }

            @Override
            public void onFail(Activity activity, String message) {
                throw new AssertionError(message);
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<OcrActivity> controller = Robolectric.buildActivity(OcrActivity.class, started).setup();
        OcrActivity ocr = controller.get();
        android.graphics.drawable.Drawable front = ((ImageView) ocr.findViewById(R.id.iv_idfront)).getDrawable();
        android.graphics.drawable.Drawable back = ((ImageView) ocr.findViewById(R.id.iv_idback)).getDrawable();

        side(controller, R.id.iv_idfront, new JSONObject().put("name", "王五").put("cardno", "510104199203031234")
                .put("folk", "汉").put("birthday", "19920303").put("address", "成都市武侯区"));
        side(controller, R.id.iv_idback, new JSONObject().put("authority", "成都市公安局武侯分局")
                .put("validdate1", "20150101").put("validdate2", "20350101"));
        // the pictures are decoded on threads: wait until both show
        Wait.until(() -> ((ImageView) ocr.findViewById(R.id.iv_idfront)).getDrawable() != front
                && ((ImageView) ocr.findViewById(R.id.iv_idback)).getDrawable() != back);
        ocr.findViewById(R.id.bt_ocr).performClick();
        assertEquals("王五", read.getName());
        assertEquals("510104199203031234", read.getIdNum());
        assertEquals("成都市公安局武侯分局", read.getAuthority());
        assertEquals("20350101", read.getTimeLimit());
        assertNotNull(read.getFrontBitmap());
        assertNotNull(read.getBackBitmap());
    }
}
