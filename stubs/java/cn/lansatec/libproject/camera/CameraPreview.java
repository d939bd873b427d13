/*
 * Stand-in for the CloudWalk camera preview (cn.cloudwalk.libproject.camera.CameraPreview, renamed
 * here): a Camera1 preview on a SurfaceView that hands each NV21 frame to its callback.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView {

    /** Told each preview frame: data, width, height, channels, colour format, pixel format. */
    public interface CWPreviewCallback {
        void onCWPreviewFrame(byte[] data, int imgW, int imgH, int imgC, int colorFormat, int pix);
    }

    private Camera camera;
    private int cameraId;
    private int screenOrientation;
    private CWPreviewCallback callback;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public void setCaremaId(int id) {
        cameraId = id;
    }

    public void setCWPreviewCallback(CWPreviewCallback callback) {
        this.callback = callback;
    }

    public void cwStartCamera() {
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        camera = Camera.open(Math.min(cameraId, Camera.getNumberOfCameras() - 1));
        camera.setDisplayOrientation(screenOrientation == 2 ? 0 : 90);
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            cwStopCamera();
            return;
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                if (callback != null && data != null) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    callback.onCWPreviewFrame(data, size.width, size.height, 1, ImageFormat.NV21, 0);
                }
            }
        });
        camera.startPreview();
    }

    public void cwStopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void switchCarema() {
        cwStopCamera();
        cameraId = cameraId == 0 ? 1 : 0;
        cwStartCamera();
    }
}
