/*
 * Builds a dialog from chained builder calls. Each setter only records a value or appends a button
 * spec, and nothing is laid out until create. Create stacks the title, message, input box and a
 * horizontal row of buttons in a padded vertical box. The title is left out when it is empty, and
 * the message is hidden when it is empty. The input box is always added but stays hidden unless it
 * was asked for.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.complat.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A message dialog: title, message, an optional input box, and up to two buttons (left and right).
 * A button's index is the order in which it was added (the first is 0); a tap closes the dialog and
 * tells the button's listener its index, the message and the input.
 */
public class AlertDialog extends Dialog {

    /**
     * Private, so dialogs come only from the builder's create methods.
     */
    private AlertDialog(Context context) {
        super(context);
    }

    /**
     * Called after the dialog is dismissed. index is the button's place in the order of adding,
     * not on screen. message is the builder's message when the tap happens, and input is the input
     * box's text, which is empty when the box is hidden.
     */
    public interface OnButtonClickListener {
        void onClick(int index, String message, String input);
    }

    public static class AlertDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private boolean input;
        /**
         * Each entry is {text, listener, left flag}, held as a String, an OnButtonClickListener
         * and a Boolean. Create casts them back in that order, so addButton must keep it.
         */
        private final List<Object[]> buttons = new ArrayList<>();

        /** A listener of a confirming action (addAction). */
        public interface PositiveListener extends OnButtonClickListener {
        }

        /** A listener of a dismissing action (addAction): it sits on the left. */
        public interface NegativeListener extends OnButtonClickListener {
        }

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Shows the input box; nothing turns it back off, and showInput is the same call.
         */
        public AlertDialogBuilder setInput() {
            input = true;
            return this;
        }

        public AlertDialogBuilder showInput() {
            return setInput();
        }

        /**
         * Appends rather than replaces, so calling setPositiveButton twice gives two right-hand
         * buttons.
         */
        private AlertDialogBuilder addButton(String text, OnButtonClickListener listener, boolean left) {
            buttons.add(new Object[]{text, listener, left});
            return this;
        }

        /**
         * Positive and right place a button the same way, as do negative and left; the names only
         * choose the left flag.
         */
        public AlertDialogBuilder setPositiveButton(String text, OnButtonClickListener listener) {
            return addButton(text, listener, false);
        }

        public AlertDialogBuilder setNegativeButton(String text, OnButtonClickListener listener) {
            return addButton(text, listener, true);
        }

        public AlertDialogBuilder setRightButton(String text, OnButtonClickListener listener) {
            return addButton(text, listener, false);
        }

        public AlertDialogBuilder setLeftButton(String text, OnButtonClickListener listener) {
            return addButton(text, listener, true);
        }

        /**
         * The listener's declared interface alone picks the side: PositiveListener goes right,
         * NegativeListener left.
         */
        public AlertDialogBuilder addAction(String text, PositiveListener listener) {
            return addButton(text, listener, false);
        }

        public AlertDialogBuilder addAction(String text, NegativeListener listener) {
            return addButton(text, listener, true);
        }

        /**
         * Cancelable by default, so the back key closes the dialog without calling any listener.
         */
        public AlertDialog create() {
            return create(true);
        }

        public AlertDialog createDialog(boolean cancelable) {
            return create(cancelable);
        }

        public AlertDialog create(boolean cancelable) {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setCancelable(cancelable);
            int pad = DensityUtils.dp2px(16);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(pad, pad, pad, pad);
            box.setMinimumWidth(DensityUtils.dp2px(260));
            if (title != null && !title.isEmpty()) {
                TextView titleView = new TextView(context);
                titleView.setId(android.R.id.title);
                titleView.setText(title);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setGravity(Gravity.CENTER);
                box.addView(titleView);
            }
            TextView messageView = new TextView(context);
            messageView.setId(android.R.id.message);
            messageView.setText(message);
            messageView.setPadding(0, pad / 2, 0, pad / 2);
            // An empty or null message hides the view instead of leaving it out, so a view with id
            // android.R.id.message is always in the dialog.
            messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
            box.addView(messageView);
            // Always built, because every click handler reads its text; while hidden it reads as
            // an empty string.
            EditText inputView = new EditText(context);
            inputView.setId(android.R.id.edit);
            inputView.setVisibility(input ? View.VISIBLE : View.GONE);
            box.addView(inputView);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            Button leftButton = null;
            // Only the first left-flagged button is inserted at position 0, and later left buttons
            // are appended like right ones. Example: adding right A, then left B, then left C
            // gives the row B, A, C, with indices A=0, B=1, C=2.
            for (int i = 0; i < buttons.size(); i++) {
                Object[] spec = buttons.get(i);
                Button button = new Button(context);
                button.setText((String) spec[0]);
                final int index = i;
                final OnButtonClickListener listener = (OnButtonClickListener) spec[1];
                button.setOnClickListener(v -> {
                    // The dialog is dismissed before the listener runs, so the listener finds it
                    // already closed and need not close it.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(index, message, inputView.getText().toString());
                    }
                });
                // Zero width with weight 1 gives each button an equal share of the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                if ((Boolean) spec[2] && leftButton == null) {
                    leftButton = button;
                    row.addView(button, 0, params);
                } else {
                    row.addView(button, params);
                }
            }
            box.addView(row);
            dialog.setContentView(box);
            return dialog;
        }
    }

    /** The same builder under its other name. */
    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
