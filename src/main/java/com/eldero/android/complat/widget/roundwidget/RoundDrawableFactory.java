/*
 * Reads two attribute sets from the same AttributeSet, the library's JmRoundView set and the plain
 * android:background, and turns them into one GradientDrawable. The finally block recycles both
 * TypedArrays even when reading fails.
 */
package com.eldero.android.complat.widget.roundwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.eldero.android.complat.R;

/**
 * The rounded background of the Jm round views, from their attributes: jm_radius, jm_backgroundColor
 * (else the view's android:background colour), jm_borderWidth and jm_borderColor.
 */
public class RoundDrawableFactory {

    public static Drawable create(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JmRoundView);
        TypedArray plain = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        try {
            GradientDrawable drawable = new GradientDrawable();
            // android:background is only the fallback fill. jm_backgroundColor wins when both are
            // set, and the fill is transparent when neither is.
            int fill = plain.getColor(0, Color.TRANSPARENT);
            drawable.setColor(a.getColor(R.styleable.JmRoundView_jm_backgroundColor, fill));
            drawable.setCornerRadius(a.getDimension(R.styleable.JmRoundView_jm_radius, 0));
            // Read in whole pixels, while the radius keeps its fractional value. A missing or zero
            // width adds no border, and a width without jm_borderColor draws gray.
            int border = a.getDimensionPixelSize(R.styleable.JmRoundView_jm_borderWidth, 0);
            if (border > 0) {
                drawable.setStroke(border, a.getColor(R.styleable.JmRoundView_jm_borderColor, Color.GRAY));
            }
            return drawable;
        } finally {
            a.recycle();
            plain.recycle();
        }
    }
}
