/*
 * Opens the camera once the preview surface exists and asks for one preview frame at a time. Each
 * frame is decoded on a new background thread while the decoding flag blocks more work. The
 * outcome is posted back to the main thread, which either finishes with the text or asks for the
 * next frame. The camera field is shared by the callbacks and the release path, and releasing sets
 * it to null, which stops the loop from asking for more frames.
 */
package com.eldero.android.complat.widget.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * The code scanner: the back camera's preview, each frame read with ZXing until a code is found;
 * its text comes back under SCAN_RESULT (RESULT_OK). Back or no camera: RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    /**
     * True while a frame is being decoded; frames that arrive then are dropped.
     */
    private volatile boolean decoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none. Failures such as a camera already in use throw RuntimeException, which also
            // ends the activity.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // One-shot: only the next frame is delivered, and the callback is armed again after
            // each decode that finds nothing.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // camera is null once released, so a frame that arrives late does nothing.
        if (decoding || camera == null) {
            return;
        }
        decoding = true;
        // The size is read before the thread starts, so the thread works only with the frame bytes
        // and their size.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        new Thread(() -> {
            String text = decode(data, size.width, size.height);
            handler.post(() -> {
                decoding = false;
                if (text != null) {
                    setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
                    finish();
                } else if (camera != null) {
                    camera.setOneShotPreviewCallback(this);
                }
            });
        }).start();
    }

    /** The text of a code in an NV21 frame, or null. */
    static String decode(byte[] frame, int width, int height) {
        // Reads the whole frame. In NV21 the first width*height bytes are the luminance plane,
        // which is all this source uses; false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * Clears the callback before stopping the preview, so no further frames arrive. A second call,
     * as when onPause and surfaceDestroyed both run, does nothing because camera is already null.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }
}
