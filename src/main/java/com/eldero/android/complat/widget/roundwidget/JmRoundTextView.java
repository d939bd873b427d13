/*
 * Text view that replaces its background with a drawable RoundDrawableFactory builds from its XML
 * attributes. Every constructor chains to the three-argument one, so code-created views also get
 * the drawable, built with null attributes.
 */
package com.eldero.android.complat.widget.roundwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class JmRoundTextView extends AppCompatTextView {

    public JmRoundTextView(Context context) {
        this(context, null);
    }

    public JmRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass a defStyleAttr of 0, so no default style from the theme is
     * applied.
     */
    public JmRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRoundBackground(context, attrs);
    }

    private void applyRoundBackground(Context context, AttributeSet attrs) {
        setBackground(RoundDrawableFactory.create(context, attrs));
    }
}
