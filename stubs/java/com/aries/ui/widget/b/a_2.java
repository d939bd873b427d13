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

public class a_2 {

    private final AlertDialog.Builder builder;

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
        builder.setView(view);
        return this;
    }

    public AlertDialog a() {
        return builder.show();
    }
}
