/*
 * Sets the status bar's colour, lays content under a transparent bar, chooses dark or light icons
 * and reads the bar's height. setStatusBarColor and setTranslucent both end in setStatusBarMode,
 * so the icon choice is applied with each colour change.
 */
package com.eldero.android.complat.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, translucency and icon mode.
 */
public class StatusBarUtil2 {

    /** Colours the bar; dark icons when asked (for light colours). */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        // A colour from setStatusBarColor shows only when the translucent flag is off and the
        // window draws the system bar backgrounds, so both flags change first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setStatusBarMode(activity, darkIcons);
    }

    public static void setColor(Activity activity, int color, boolean darkIcons) {
        setStatusBarColor(activity, color, darkIcons);
    }

    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        setStatusBarColor(activity, color, darkIcons);
    }

    /** Content under a transparent bar. */
    public static void setTranslucent(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR-ing keeps the flags already set; LAYOUT_FULLSCREEN lets content draw behind the bar,
        // and LAYOUT_STABLE keeps the insets steady when bars hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarMode(activity, darkIcons);
    }

    public static void setStatusBar(Activity activity, boolean darkIcons) {
        setTranslucent(activity, darkIcons);
    }

    /** Dark or light bar icons (from Android 6). */
    public static void setStatusBarMode(Activity activity, boolean darkIcons) {
        // The light-status-bar flag exists from API 23; older systems keep their default icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only this one bit changes; the other flags read above are written back as they were.
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setDarkMode(Activity activity, boolean darkIcons) {
        setStatusBarMode(activity, darkIcons);
    }

    public static int getStatusBarHeight() {
        android.content.res.Resources res = AppContext.getApp().getResources();
        // Looks up the system's own status_bar_height dimension by name; 0 when the system has
        // none.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
