package com.eldero.android.product.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表顶部的提示条（例如“有N条数据更新”）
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
     * @param textColor       文字颜色资源
     * @param leftIcon        文字左侧图标资源，0 为无
     * @param message         提示文字
     * @param backgroundColor 背景颜色资源
     * @param rightIcon       文字右侧图标资源，0 为无
     */
    public void setPrompt(int textColor, int leftIcon, String message, int backgroundColor, int rightIcon) {
        setTextColor(ContextCompat.getColor(getContext(), textColor));
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);
        setText(message);
    }
}
