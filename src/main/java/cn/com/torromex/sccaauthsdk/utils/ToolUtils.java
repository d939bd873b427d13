/*
 * Converts dip to pixels, rounding to nearest: 10 dip at density 2.75 gives 28.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class ToolUtils {

    public static int dip2px(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
