/*
 * Stand-in for UIWidget's progress dialog (com.aries.ui.widget.progress.UIProgressView), under the
 * short name its callers use: a dialog with a spinner and a message. a(msg) = setMessage.
 */
package com.aries.ui.widget.c;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class b_2 extends Dialog {

    private final TextView message;

    public b_2(Context context) {
        this(context, 0);
    }

    /** @param style the library's look (2 = Weibo style); all looks show the same spinner here */
    public b_2(Context context, int style) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);
        setContentView(layout);
    }

    public b_2 a(CharSequence msg) {
        message.setText(msg);
        return this;
    }
}
