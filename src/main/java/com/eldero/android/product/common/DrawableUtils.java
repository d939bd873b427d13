/*
 * Loads a drawable and sets its bounds from dp sizes converted with the display density.
 */
package com.eldero.android.product.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * 图片资源工具
 */
public class DrawableUtils {

    /**
     * 取出图片并设置显示大小（宽高单位 dp），可直接用于 setCompoundDrawables
     */
    public static Drawable getScaledDrawable(Resources resources, int resId, int width, int height) {
        Drawable drawable = resources.getDrawable(resId);
        // The float pixel size is truncated: 25dp at density 1.5 gives 37.5, stored as 37.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, resources.getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, resources.getDisplayMetrics());
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }
}
