/*
 * Stand-in for UIWidget's action sheet (com.aries.ui.widget.action.sheet.UIActionSheetView), under the
 * short names its callers use: a list of items from the bottom; a(items, listener) = setItems,
 * b() = show; f_2 = OnSheetItemListener.
 */
package com.aries.ui.widget.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

public class a_2 {

    /** Told which item (by position) was picked. */
    public interface f_2 {
        void onClick(int index);
    }

    private final Activity activity;
    private CharSequence[] items = new CharSequence[0];
    private f_2 listener;
    private AlertDialog dialog;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public a_2 a(CharSequence[] items, f_2 listener) {
        this.items = items;
        this.listener = listener;
        return this;
    }

    public a_2 a(List<? extends CharSequence> items, f_2 listener) {
        return a(items.toArray(new CharSequence[0]), listener);
    }

    public void b() {
        dialog = new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClick(which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }
}
