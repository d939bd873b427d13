/*
 * Builds a plain Dialog whose content is one vertical column: the title text, the message text,
 * then one Button per item in array order. The Builder only stores values until create() runs.
 * create() makes new views on every call, so one Builder can produce several dialogs. A tap on any
 * button first dismisses that dialog, then passes the button's index to the listener, if one is
 * set.
 */
package app.weex.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with any number of buttons, one under another; a tap closes it and tells the
 * listener the button's position.
 */
public class MultiButtonDialog extends Dialog {

    /**
     * Private, so a dialog can only come from Builder.create, which supplies all of its content.
     */
    private MultiButtonDialog(Context context) {
        super(context);
    }

    public interface OnButtonClickListener {
        void onClick(int position);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Starts empty, so without setItems the dialog shows only the title and message. It can
         * then be closed only by cancelling (when cancelable) or by the caller.
         */
        private String[] items = new String[0];
        private OnButtonClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setItems(String[] items) {
            // A null array becomes empty, so the loop in create never has to check for null. A
            // non-null array is kept by reference, and create reads it when it runs.
            this.items = items == null ? new String[0] : items;
            return this;
        }

        public Builder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MultiButtonDialog create(boolean cancelable) {
            MultiButtonDialog dialog = new MultiButtonDialog(context);
            dialog.setCancelable(cancelable);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            // The platform title and message ids let other code look these views up by standard
            // ids.
            titleView.setId(android.R.id.title);
            titleView.setText(title);
            box.addView(titleView);
            TextView messageView = new TextView(context);
            messageView.setId(android.R.id.message);
            messageView.setText(message);
            box.addView(messageView);
            for (int i = 0; i < items.length; i++) {
                Button button = new Button(context);
                button.setText(items[i]);
                // Each lambda captures its own final copy of the index, so the third button
                // reports 2.
                final int position = i;
                button.setOnClickListener(v -> {
                    // The listener field is read at tap time through the Builder, so setListener
                    // called after create still takes effect for dialogs already built.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(position);
                    }
                });
                box.addView(button);
            }
            dialog.setContentView(box);
            return dialog;
        }
    }
}
