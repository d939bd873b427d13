/*
 * Shows a live preview from the legacy android.hardware.Camera API in a SurfaceView and passes
 * each NV21 preview frame to a registered PreviewFrameListener. attachPreview must run first,
 * because it creates the surfaceHolder that openCamera, startPreview and surfaceDestroyed all use.
 * openCamera registers this object as the holder callback, then opens and configures the camera.
 * surfaceChanged then restarts the preview through startPreview. surfaceDestroyed stops the
 * preview, releases the camera and unregisters the callback, so the next openCamera starts from a
 * clean state.
 */
package camera.preview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import camera.callback.PreviewFrameListener;
import camera.util.CameraUtils;
import face.sdk.core.verify.net.util.LogUtil;

import java.io.IOException;
import java.util.List;

public class CameraPreview2 implements SurfaceHolder.Callback,Camera.PreviewCallback {
    /**
     * Set by openCamera from the chosen preview size and zero before that; a listener needs them
     * to interpret frame bytes.
     */
    private int previewHeight, previewWidth;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera camera;
    private Camera.Parameters parameters;
    private Context context;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private PreviewFrameListener previewListener;
    /**
     * Recomputed on every startPreview, so it follows the current screen rotation.
     */
    private int displayOrientation;
    /**
     * Index of the opened camera, used to compute the display orientation.
     */
    private int cameraId;

    public CameraPreview2(Context context) {
        this.context = context;
    }

    /**
     * Nulling the field after release makes the null checks in startPreview, stopPreview and
     * surfaceChanged skip the dead camera. Exceptions from release are printed, not rethrown.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void attachPreview(FrameLayout fl, int camFacing) {
        cameraFacing = camFacing;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        surfaceView = new SurfaceView(context);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The view takes the full display width and a height of width*4/3, so a 1080-pixel-wide
        // display gives a 1080x1440 portrait frame with a 3:4 ratio.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(display.getWidth(),
                                                                             display.getWidth() * 4/3);
        surfaceView.setLayoutParams(layoutParams);
        fl.addView(surfaceView);
    }

    public void setPreviewListener(PreviewFrameListener previewListener)
    {
        this.previewListener = previewListener;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }


    public int getPreviewWidth() {
        return previewWidth;
    }


    public void openCamera() {
        surfaceHolder.addCallback(this);

  

        // A camera left open by an earlier call is stopped and released first, so calling
        // openCamera again, for example with another facing, does not hold two cameras.
        if (camera != null) {
            LogUtil.log("-----------camerarelase--------------");
            camera.stopPreview();
            releaseCamera();
        }



        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // get the number of cameras
        int numberOfCams = Camera.getNumberOfCameras();
        // Opens the first camera whose facing matches the request; on a device with a single
        // camera, that camera is opened whatever its facing. If neither case applies, camera stays
        // null when getParameters is reached.
        for (int i = 0; i < numberOfCams; i++) {

            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacing) {
                camera = Camera.open(i);
                cameraId = i;
                break;
            } else {
                if (numberOfCams == 1) {
                    camera = Camera.open(i);
                    cameraId = i;
                    cameraFacing = i;
                }
            }
        }

        parameters = camera.getParameters();
        // Asks CameraUtils for the supported size best matching 480x640; the result is kept for
        // the getters.
        Camera.Size optimalSize = CameraUtils.chooseOptimalSize(parameters.getSupportedPreviewSizes(),480,640);
        previewWidth = optimalSize.width;
        previewHeight = optimalSize.height;
        // With NV21, each frame is width*height*3/2 bytes, so a 640x480 preview gives 460800 bytes
        // per frame.
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(previewWidth, previewHeight);
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        // Focus modes are tried in a fixed order: continuous picture, fixed, infinity, continuous
        // video, and finally the first supported mode.
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        }else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        }else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }else{
            parameters.setFocusMode(supportedFocusModes.get(0));
        }

        parameters.setPreviewFrameRate(30);

        // None of the changes above reach the camera until this call applies them together.
        camera.setParameters(parameters);


    }

    /**
     * After this runs, frames are no longer forwarded, because onPreviewFrame checks the listener
     * for null.
     */
    public void clearReferences() {
        if (context != null)
        {
            context = null;
        }

        if (previewListener != null)
        {
            previewListener = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            try {
                displayOrientation = CameraUtils.getCameraDisplayOrientation(context, cameraId);
                camera.setPreviewDisplay(surfaceHolder);
                camera.setDisplayOrientation(displayOrientation);
                // Sends every preview frame to onPreviewFrame below.
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Frames arriving while no listener is set are dropped.
        if (previewListener != null)
        {
            previewListener.onPreviewFrame(bytes);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * surfaceCreated does nothing, so the preview first starts here after openCamera; a size or
     * format change restarts it.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            stopPreview();
            startPreview();
        }
    }



    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before the camera is released, and the callback is removed so
        // that openCamera can add it again.
        stopPreview();
        releaseCamera();
        surfaceHolder.removeCallback(this);
    }
}
