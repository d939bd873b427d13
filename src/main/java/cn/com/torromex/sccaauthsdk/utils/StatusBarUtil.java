/*
 * Makes an activity's status bar translucent, tinted black at a chosen alpha, then pushes one view
 * down by the bar's height so it clears the bar. The entry method reads that height from
 * getStatusBarHeight and marks the moved view through its tag.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 状态栏: lets a screen's picture run under a translucent status bar, and moves the given view down
 * by the bar's height so its content stays below it.
 */
public class StatusBarUtil {

    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        // Before KitKat nothing changes, not even the offset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // statusBarAlpha (0 to 255) is the alpha of black: 0 is clear and 255 is opaque; the
            // tint applies only from Lollipop.
            activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        }
        // The tag marks the view as already offset, so repeated calls do not add the height twice;
        // a view carrying another tag is never moved.
        if (needOffsetView != null && needOffsetView.getTag() == null
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
            needOffsetView.setTag(Boolean.TRUE);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's dimen by name; if it is absent, the height is 0 and no offset is
        // added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
