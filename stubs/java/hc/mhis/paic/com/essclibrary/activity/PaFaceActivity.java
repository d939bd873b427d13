/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: its face check. A device's face SDK films the face;
 * this stand-in asks the camera app for a photo (MediaStore.ACTION_IMAGE_CAPTURE) and sends it with
 * the page's parameters to the ESSC face service (FaceVerifyClient.verifyFace); the service's answer
 * goes to the listener as a FaceResult.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import face.net.FaceVerifyClient;
import face.sdk.core.verify.net.bean.FaceResult;

import hc.mhis.paic.com.essclibrary.listener.PingAnFaceLitener;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class PaFaceActivity extends Activity {

    private static final int CAPTURE = 1;
    private static PingAnFaceLitener pending;

    public static void start(Context context, String param, PingAnFaceLitener listener) {
        pending = listener;
        context.startActivity(new Intent(context, PaFaceActivity.class).putExtra("param", param));
    }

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
        final PingAnFaceLitener listener = pending;
        pending = null;
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (photo == null || listener == null) {
            finish();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final byte[] bytes = jpeg.toByteArray();
        final HashMap<String, String> params = new HashMap<>();
        JSONObject page = JSON.parseObject(getIntent().getStringExtra("param"));
        for (String key : page.keySet()) {
            params.put(key, page.getString(key));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = FaceVerifyClient.getInstance().verifyFace(params, bytes);
                JSONObject json = reply == null || reply.isEmpty() ? new JSONObject() : JSON.parseObject(reply);
                final FaceResult result = new FaceResult(json.getString("msgCode"), json.getString("message"),
                        json.getString("result"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                        finish();
                    }
                });
            }
        }).start();
    }
}
