/*
 * RxPermissions under the obfuscated name its callers use (c.h.a.b_2); b(...) is request(...),
 * a(...) is ensure(...).
 * See com.tbruyelle.rxpermissions2.RxPermissions.
 */
package c.h.a;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class b_2 extends RxPermissions {

    public b_2(Activity activity) {
        super(activity);
    }

    public Observable<Boolean> b(String... permissions) {
        return request(permissions);
    }

    public <T> ObservableTransformer<T, Boolean> a(String... permissions) {
        return ensure(permissions);
    }
}
