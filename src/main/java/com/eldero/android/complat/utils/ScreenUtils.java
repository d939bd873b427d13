/*
 * Gives the screen width in pixels from the app's display metrics.
 */
package com.eldero.android.complat.utils;

/**
 * Screen size.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return AppContext.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
