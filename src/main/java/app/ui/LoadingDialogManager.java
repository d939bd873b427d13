package app.ui;

import android.content.Context;

import com.eldero.android.complat.widget.dialog.TipDialog;

/**
 * One shared dialog with a reference count. Each show() must be paired with a dismiss(), and the
 * dialog closes only when the count reaches zero.
 */
public class LoadingDialogManager {

    private static TipDialog dialog;
    private static int refCount;

    public static void show(Context context, String msg) {
        // Context and msg are used only when the dialog is created, so later calls keep the first
        // message.
        if (dialog == null) {
            TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(context);
            builder.setIconType(1);
            builder.setTipWord(msg);
            dialog = builder.create(false);
            dialog.show();
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        refCount++;
    }

    public static void dismiss() {
        if (dialog == null) return;
        refCount--;
        if (refCount <= 0) {
            // Clamped so that extra dismiss() calls never leave a negative count.
            refCount = 0;
            dialog.cancel();
            dialog = null;
        }
    }


}
