/*
 * Stand-in for AndPermission's Permission.Group (obfuscated name kept): b = camera, c = storage.
 */
package essclib.esscpermission.j;

import android.Manifest;

public final class e_2 {

    public static final String[] b = {Manifest.permission.CAMERA};
    public static final String[] c = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private e_2() {
    }
}
