/*
 * Converts between dp and px at the application's display density, rounding by adding 0.5 before
 * the cut; 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
 */
package com.eldero.android.complat.utils;

/**
 * dp and px at the screen's density.
 */
public class DensityUtils {

    private static float density() {
        return AppContext.getApp().getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int px2dp(float px) {
        return (int) (px / density() + 0.5f);
    }
}
