/*
 * Builds a full-width comment dialog at the bottom of the screen through its Builder. Builder owns
 * one TextWatcher that rejects emoji input by restoring the text captured before the change and
 * showing a toast. For any other change it updates a remaining-characters counter against a limit
 * of 140. createDialog attaches that watcher to the dialog's EditText; cancel dismisses, and
 * submit passes the current text to OnSubmitListener without closing the dialog. onCreate pins the
 * window to the bottom, asks for the soft keyboard and sets the width to the display width.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.R;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;

public class CommentDialog extends Dialog {
    private Context context;

    /**
     * Private, so dialogs come only from Builder.
     */
    private CommentDialog(Context context) {
        super(context, R.style.BottomSheet);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.GeneralDialogAnimation);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText work with the input method.
            // ADJUST_RESIZE shrinks the window so the keyboard does not cover the input, and
            // STATE_VISIBLE requests the keyboard on open.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (m != null) {
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            WindowManager windowManager = window.getWindowManager();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics d = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(d);
            // Width is set to the full display width in pixels, taken from the default display
            // metrics.
            lp.width = d.widthPixels;
            window.setAttributes(lp);
        }
    }

    public static class Builder {
        private TextWatcher textWatcher;
        private EditText commentEdit;
        private TextView countText;
        /**
         * Set in onTextChanged and read in afterTextChanged. While the old text is restored it
         * also stops beforeTextChanged from overwriting lastText, so lastText keeps the text from
         * before the emoji.
         */
        private boolean ignoreChange = false;
        private String lastText;
        private Context context;
        private Builder.OnSubmitListener listener;


        public Builder(Context context) {
            this.context = context;
            initTextListener();
        }


        private void initTextListener(){
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    if (!ignoreChange) {
                        lastText = charSequence.toString();
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Any insertion, including one that replaces a selection, is checked for emoji
                    // from the insert point to the end of the text.
                    if (count > 0) {
                        // The check covers everything from the insert point to the end, not just
                        // the inserted text; inserting "a" at index 2 of "hello" checks "allo".
                        CharSequence replaceInput = charSequence.subSequence(start, charSequence.length());
                        ignoreChange = StringUtils.containsEmoji(replaceInput.toString());
                    } else {
                        ignoreChange = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (ignoreChange) {
                        // This setText fires the watcher again. In that pass the restored text has
                        // no emoji, so ignoreChange goes back to false and the counter is updated.
                        commentEdit.setText(lastText);
                        // Puts the caret at the end of the restored text.
                        commentEdit.setSelection(lastText.length());
                        commentEdit.invalidate();
                        ToastUtils.show("不支持表情输入");
                    } else {
                        int count = editable.length();
                        // Above 140 characters the counter is left showing its last value, and
                        // input is not cut; 100 characters shows 40 remaining.
                        if (count <= 140) {
                            countText.setText("还可以输入" + (140 - count) + "字");
                            countText.setTextColor(Color.BLACK);
                        }
                    }
                }
            };
        }




        public CommentDialog.Builder setOnSubmitListener(Builder.OnSubmitListener l) {
            this.listener = l;
            return this;
        }

        /**
         * Same as createDialog(true), so back-press cancelling is allowed.
         */
        public CommentDialog create() {
            return createDialog(true);
        }

        /**
         * Each call overwrites commentEdit and countText, and the single shared watcher then works
         * on the most recent dialog's views. The layout must supply comment_edit and
         * change_text_num, because they are used without null checks.
         */
        public CommentDialog createDialog(boolean status) {
            CommentDialog dialog = new CommentDialog(context);
            dialog.setCancelable(status);
            dialog.setContentView(R.layout.jm_comment_dialog);
            ImageView cancle = dialog.findViewById(R.id.cancle);
            ImageView commit = dialog.findViewById(R.id.submit);
            commentEdit = dialog.findViewById(R.id.comment_edit);
            countText = dialog.findViewById(R.id.change_text_num);
            commentEdit.addTextChangedListener(textWatcher);
            if (cancle != null) {
                cancle.setOnClickListener(view -> {
                    dialog.dismiss();
                });
            }
            if (commit != null) {
                commit.setOnClickListener(view -> {
                    if (listener != null) {
                        // The dialog stays open after submit; closing it is up to the listener.
                        listener.onSubmit(commentEdit.getText().toString());
                    }
                });
            }
            return dialog;
        }


        public interface OnSubmitListener {
            void onSubmit(String commentStr);
        }
    }
}
