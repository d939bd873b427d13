/*
 * A TextView whose setText(String) puts a fixed new-version download label in front of the given
 * progress text.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 设置页上显示新版本下载进度的文字条
 */
public class UpdateVersionView extends TextView {

    public UpdateVersionView(Context context) {
        super(context);
    }

    public UpdateVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only String arguments reach this overload; other CharSequence values go to TextView's own
     * setText and get no label.
     */
    public void setText(String progress) {
        super.setText("正在下载新版本 " + progress);
    }
}
