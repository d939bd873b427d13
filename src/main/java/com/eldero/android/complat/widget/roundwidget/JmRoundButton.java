/*
 * Button whose background is replaced by a drawable that RoundDrawableFactory builds from the XML
 * attributes given to the two inflating constructors.
 */
package com.eldero.android.complat.widget.roundwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class JmRoundButton extends AppCompatButton {

    public JmRoundButton(Context context) {
        super(context);
    }

    public JmRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRoundBackground(context, attrs);
    }

    public JmRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRoundBackground(context, attrs);
    }

    /**
     * Runs after super, so any background the View constructor already applied from the XML
     * attributes is replaced by the factory's drawable.
     */
    private void applyRoundBackground(Context context, AttributeSet attrs) {
        setBackground(RoundDrawableFactory.create(context, attrs));
    }
}
