/*
 * Stand-in for the CloudWalk SDK's screen helper (renamed here).
 */
package cn.lansatec.libproject.util;

import android.content.Context;

public class Util {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
