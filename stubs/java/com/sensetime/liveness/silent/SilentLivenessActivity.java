// Plain stand-in for the SenseTime silent-liveness screen (vendor AAR with a native face engine; not
// served, a device SDK). It makes no verdict: it hands back what the camera would, one captured frame
// (a plain placeholder picture, JPEG in Base64), posted sticky over EventBus as
// MessageEvent("ABROAD_AUTH_SUCCESS", image) and in the result Intent under "image", and finishes with
// RESULT_OK. The server that receives the picture decides whether it matches.
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Base64;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;

public class SilentLivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frame = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.LTGRAY);
        Paint face = new Paint(Paint.ANTI_ALIAS_FLAG);
        face.setColor(Color.rgb(0xE0, 0xB0, 0x90));
        canvas.drawOval(60, 60, 180, 220, face);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String image = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        EventBus.getDefault().postSticky(new MessageEvent("ABROAD_AUTH_SUCCESS", image));
        setResult(RESULT_OK, new Intent().putExtra("image", image));
        finish();
    }
}
