package cn.velrilor.zwxt.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * Drawable 代码 染色
     *
     * @param drawable Drawable
     * @param color    颜色
     * @return 染色后的 Drawable
     */
    public static Drawable setDrawableColor(Drawable drawable, int color) {
        // Wrapping lets tinting work through the compat path on all supported API levels. Bounds
        // are set to the minimum size so the result can be passed straight to
        // setCompoundDrawables.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrappedDrawable, color);
        wrappedDrawable.setBounds(0, 0, wrappedDrawable.getMinimumWidth(), wrappedDrawable.getMinimumHeight());
        return wrappedDrawable;
    }
}
