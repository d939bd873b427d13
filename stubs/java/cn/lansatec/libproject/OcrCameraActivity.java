/*
 * Stand-in for the CloudWalk ID-card OCR camera (cn.cloudwalk.libproject.OcrCameraActivity, renamed
 * here). It asks the camera app for a photo of the card (MediaStore.ACTION_IMAGE_CAPTURE) and reads the
 * card's text from it; as this stand-in has no text recogniser, it reads the fields from a QR code on
 * the photographed card (UTF-8 JSON: name, gender, folk, cardno, birthday, address, authority, validdate1,
 * validdate2), decoded with ZXing. Result: RESULT_OK with "idCardInfo" (IdCardInfo) and FILEPATH_KEY
 * (the picture), or RESULT_CANCELED when nothing was read.
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.lansatec.jni.IdCardInfo;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.json.JSONObject;

public class OcrCameraActivity extends Activity {

    public static final String FILEPATH_KEY = "filepath";
    private static final int CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请将身份证置于框内");
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (photo != null) {
            try {
                JSONObject card = new JSONObject(readQr(photo));
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                File file = new File(getFilesDir(), "idcard_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(jpeg.toByteArray());
                }
                IdCardInfo info = new IdCardInfo(card.optString("name"), card.optString("gender"), card.optString("folk"),
                        card.optString("cardno"), card.optString("birthday"), card.optString("address"),
                        card.optString("authority"), card.optString("validdate1"), card.optString("validdate2"),
                        jpeg.toByteArray());
                Intent result = new Intent();
                result.putExtra("idCardInfo", info);
                result.putExtra(FILEPATH_KEY, file.getAbsolutePath());
                setResult(RESULT_OK, result);
                finish();
                return;
            } catch (Exception e) {
                Toast.makeText(this, "未识别到身份证信息，请重新拍摄", Toast.LENGTH_SHORT).show();
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    private static String readQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
    }
}
