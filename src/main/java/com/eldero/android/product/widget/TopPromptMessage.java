package com.eldero.android.product.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The prompt bar at the top of a list (e.g. "N items updated").
 */
public class TopPromptMessage extends TextView {

    public TopPromptMessage(Context context) {
        this(context, null);
    }

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param textColor       text colour resource
     * @param leftIcon        icon resource left of the text, 0 for none
     * @param message         the prompt text
     * @param backgroundColor background colour resource
     * @param rightIcon       icon resource right of the text, 0 for none
     */
    public void setPrompt(int textColor, int leftIcon, String message, int backgroundColor, int rightIcon) {
        setTextColor(ContextCompat.getColor(getContext(), textColor));
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);
        setText(message);
    }
}
