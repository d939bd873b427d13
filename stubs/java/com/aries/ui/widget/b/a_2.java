/*
 * Stand-in for UIWidget's alert view (com.aries.ui.widget.alert.UIAlertView), under the short names
 * its callers use: a(title), a(unit, size) = message text size, b(text, l) = positive button,
 * a(text, l) = negative button, a(bool) = cancelable, a(view) = content view, a() = show.
 */
package com.aries.ui.widget.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public class a_2 {

    private final AlertDialog.Builder builder;
    private View view;

    public a_2(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public a_2 a(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    /** Text size of the message (unit as in TypedValue); the platform dialog keeps its own. */
    public a_2 a(int unit, float size) {
        return this;
    }

    public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public a_2 a(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public a_2 a(View view) {
        this.view = view;
        return this;
    }

    /** Shows the alert; a content view shown before is moved into it. */
    public AlertDialog a() {
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            builder.setView(view);
        }
        return builder.show();
    }
}
