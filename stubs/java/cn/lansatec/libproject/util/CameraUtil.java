/*
 * Stand-in for the CloudWalk SDK's camera helper (renamed here).
 */
package cn.lansatec.libproject.util;

import android.hardware.Camera;

public class CameraUtil {

    /** @param facing Camera.CameraInfo.CAMERA_FACING_BACK (0) or _FRONT (1) */
    @SuppressWarnings("deprecation")
    public static boolean isHasCamera(int facing) {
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
