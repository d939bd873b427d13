/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: which cameras the device has.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CheckhasCameraUtils {

    public static boolean hasBackFacingCamera() {
        return has(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean hasFrontFacingCamera() {
        return has(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static boolean has(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}
