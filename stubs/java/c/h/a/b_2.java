/*
 * RxPermissions under the obfuscated name its callers use (c.h.a.b_2); b(...) is request(...).
 * See com.tbruyelle.rxpermissions2.RxPermissions.
 */
package c.h.a;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

public class b_2 extends RxPermissions {

    public b_2(Activity activity) {
        super(activity);
    }

    public Observable<Boolean> b(String... permissions) {
        return request(permissions);
    }
}
