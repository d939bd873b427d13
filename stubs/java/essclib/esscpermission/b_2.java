/*
 * Stand-in for AndPermission (com.yanzhenjie.permission.AndPermission, copied under this obfuscated name
 * by the ESSC SDK): b_2.a(activity).a() = with(activity).runtime(), .a(group) = permission(group),
 * .b(action) = onGranted, .a(action) = onDenied, .start(). Missing permissions are asked through a
 * headless fragment; granted ones go to onGranted, the others to onDenied.
 */
package essclib.esscpermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b_2 {

    private static final String TAG = "esscpermission";

    private final Activity activity;
    private String[] permissions = new String[0];
    private a_2<List<String>> granted;
    private a_2<List<String>> denied;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** runtime() */
    public b_2 a() {
        return this;
    }

    public b_2 a(String... group) {
        permissions = group;
        return this;
    }

    public b_2 b(a_2<List<String>> onGranted) {
        granted = onGranted;
        return this;
    }

    public b_2 a(a_2<List<String>> onDenied) {
        denied = onDenied;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report(new ArrayList<>(Arrays.asList(permissions)), new ArrayList<String>());
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.asked = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    void report(List<String> grantedList, List<String> deniedList) {
        if (deniedList.isEmpty()) {
            if (granted != null) {
                granted.onAction(grantedList);
            }
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }

    /** Asks the missing permissions once it is attached, then removes itself. */
    public static class RequestFragment extends Fragment {
        b_2 request;
        String[] asked;

        @Override
        public void onStart() {
            super.onStart();
            if (request != null && asked != null && Build.VERSION.SDK_INT >= 23) {
                requestPermissions(asked, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> grantedList = new ArrayList<>();
            List<String> deniedList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? grantedList : deniedList).add(permissions[i]);
            }
            b_2 done = request;
            request = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (done != null) {
                // After a request, onGranted here receives only the permissions that were asked,
                // not those already held. AndPermission hands onGranted every permission of the
                // requested group.
                done.report(grantedList, deniedList);
            }
        }
    }
}
