/*
 * RxPermissions under a renamed package its callers use (common.rx.permissions, no library of that name
 * exists): the same permission requests. See com.tbruyelle.rxpermissions2.RxPermissions.
 */
package common.rx.permissions;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionRequester extends RxPermissions {

    public PermissionRequester(Activity activity) {
        super(activity);
    }
}
