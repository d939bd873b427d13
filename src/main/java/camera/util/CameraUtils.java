/*
 * Static helpers for the legacy Camera API. One turns the camera mounting angle and the screen
 * rotation into a preview display rotation. The other picks a preview size from those a camera
 * supports.
 */
package camera.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    private static SizeComparator sizeComparator = new SizeComparator();

    public static int getCameraDisplayOrientation(Context context, int cameraId)
    {
        int result;

        // Without a context, no rotation is applied; otherwise the context must be an Activity, or
        // the cast below throws.
        if (context == null){
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Activity activity = (Activity) context;
        int rotation =
                activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        // Front cameras are mirrored, so the angle is added and then negated: orientation 270 at
        // rotation 90 gives (270+90)%360 = 0, then 0. Back cameras subtract, e.g. orientation 90
        // at rotation 0 gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }


    public static Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int targetWidth, int targetHeight)
    {
        // Sorts the caller's list in place by width alone, narrowest first, so the fallback below
        // is the narrowest size; an empty list throws.
        Collections.sort(sizes, sizeComparator);

        int index = 0;
        for (Camera.Size size : sizes)
        {
            // The targets are compared swapped, matching a landscape camera size to a portrait
            // request.
            if (size.width == targetHeight && size.height == targetWidth)
            {
                return sizes.get(index);
            }

            index++;
        }

        return sizes.get(0);
    }

    private static class SizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size o1, Camera.Size o2) {
            if (o1.width == o2.width){
                return 0;
            }else if(o1.width > o2.width){
                return 1;
            }else {
                return -1;
            }
        }
    }
}
