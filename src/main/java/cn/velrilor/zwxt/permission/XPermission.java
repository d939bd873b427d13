/*
 * Wraps Android runtime permission requests behind static methods that remember one pending
 * request code and listener. A caller uses requestPermissions, which finds the permissions still
 * denied and either tells the listener at once that all are granted or asks the Activity for them.
 * The Activity must then pass its onRequestPermissionsResult on to the method of the same name
 * here, which checks the grant state again and reports granted or denied. alertAuthorityDialog
 * keeps its arguments in separate static fields and shows a dialog whose click asks again. Because
 * all state is static, a newer request replaces the code and listener of an older one.
 */
package cn.velrilor.zwxt.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.velrilor.zwxt.utils.AlertDialogUtils;

import java.util.ArrayList;
import java.util.List;

/** 权限申请辅助类 */

public class XPermission {

    /**
     * Listener of the latest requestPermissions call; each call replaces it, and it is read when
     * results come back.
     */
    private static OnPermissionListener mOnPermissionListener;
    /**
     * -1 means no request has been made yet, so results that arrive before any requestPermissions
     * call are ignored.
     */
    private static int mRequestCode = -1;

    public interface OnPermissionListener {
        void onPermissionGranted();
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /**
     * 再次申请权限 -> 用来代码设置申请弹窗
     *
     * @param context        上下文
     * @param permissions    请求的权限
     * @param requestCode    请求码
     */

    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        // Only an Activity can show the system permission dialog and receive its result callback,
        // so any other Context is rejected.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(permissions, requestCode);
        } else {
            throw new IllegalArgumentException("Context must be an Activity");
        }
    }

    /**
     * 申请权限
     *
     * @param context      上下文
     * @param requestCode  请求码
     * @param permissions  权限列表 , 不可为null
     * @param listener     回调
     */

    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        // Stored first so that onRequestPermissionsResult can match the result to this request.
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        String[] deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.length > 0) {
            // Asks for the whole original array, not only the denied subset.
            requestPermissionsAgain(context, permissions, requestCode);
        } else if (mOnPermissionListener != null){
            // Every permission is already held, so no dialog appears and the listener is called
            // synchronously.
            mOnPermissionListener.onPermissionGranted();
        }
    }

    /** 权限申请 工具类 ， 内部包含代码再次申请功能 */

    private static  Context mContext;
    private static String[] permissionsDef;
    private static int requestCodeDef;

    public static void alertAuthorityDialog(Context context, String[] permissions, int requestCode) {

        // Kept in statics because the dialog's click lambda reads them later; a second call before
        // the click overwrites them.
        mContext = context;
        permissionsDef = permissions;
        requestCodeDef = requestCode;

        AlertDialogUtils.alertAuthorityDialog(context,permissions, (AlertDialogUtils.OnClickListener) () ->
                requestPermissionsAgain(mContext,permissionsDef,requestCodeDef));
    }

    public static void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // A result with a different code, or one that arrives with no listener, is dropped.
        if (mRequestCode != -1 && requestCode == mRequestCode && mOnPermissionListener != null) {
            // Reads the current grant state again instead of using grantResults.
            String[] deniedPermissions = getDeniedPermissions(context, permissions);
            if (deniedPermissions.length > 0) {
                boolean alwaysDenied = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Set only when a denied permission can no longer be asked for, so the caller
                    // can send the user to settings instead.
                    alwaysDenied = hasAlwaysDeniedPermission(context, deniedPermissions);
                }
                mOnPermissionListener.onPermissionDenied(deniedPermissions, alwaysDenied);
            } else {
                mOnPermissionListener.onPermissionGranted();
            }
        }
    }

    // 是否存在没有授权的权限

    public static boolean getDenied(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions).length > 0;
    }

    /**
     * 获取没有授权的权限
     *
     * @param context      上下文
     * @param permissions  请求的权限
     * @return 返回没有授权的权限
     */

    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        // Keeps the input order. Example: for {CAMERA, RECORD_AUDIO} with only CAMERA granted, the
        // result is {RECORD_AUDIO}; an empty input gives an empty array.
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * 检查用户是否不再提示，如果不再提示请弹窗提示并开启软件的设置页面
     *
     * @param context    上下文
     * @param permissions 请求申请的权限
     * @return 是否不再提示 ， 如果不再提示这个权限，返回true
     */

    private static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        for (String perm : permissions) {
            // After a denial, shouldShowRequestPermissionRationale returns false when the user
            // chose not to be asked again, so one such permission makes the whole result true. The
            // context must be an Activity for this cast.
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, perm);
            if (!rationale) {
                return true;
            }
        }
        return false;
    }
}
