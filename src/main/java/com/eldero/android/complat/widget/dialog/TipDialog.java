/*
 * Builds a small centred tip dialog. The builder keeps an icon type and a word, and create puts an
 * optional spinner over the word. They sit in a box with a dark rounded background. The dialog
 * window's own background is made transparent, so only the rounded box shows.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.complat.utils.DensityUtils;

/**
 * A small centred tip: an icon (type 1 a spinner for "loading"; any other type none) over a short
 * word. The builder's setters go by several names in the callers (setIconType, setType, setStyle,
 * a(int); setTipWord, setMessage, a(String); create, build, a()).
 */
public class TipDialog extends Dialog {

    public static final int ICON_TYPE_LOADING = 1;

    private TipDialog(Context context) {
        super(context);
    }

    public static class TipDialogBuilder {
        private final Context context;
        /**
         * Defaults to 0, which matches no type, so a builder that never sets a type shows no
         * spinner.
         */
        private int iconType;
        private CharSequence tipWord;

        public TipDialogBuilder(Context context) {
            this.context = context;
        }

        public TipDialogBuilder setIconType(int type) {
            iconType = type;
            return this;
        }

        public TipDialogBuilder setType(int type) {
            return setIconType(type);
        }

        public TipDialogBuilder setStyle(int type) {
            return setIconType(type);
        }

        public TipDialogBuilder a(int type) {
            return setIconType(type);
        }

        public TipDialogBuilder setTipWord(CharSequence word) {
            tipWord = word;
            return this;
        }

        public TipDialogBuilder setMessage(CharSequence word) {
            return setTipWord(word);
        }

        public TipDialogBuilder a(String word) {
            return setTipWord(word);
        }

        /**
         * Cancelable by default, so the back key closes even a loading tip.
         */
        public TipDialog create() {
            return create(true);
        }

        public TipDialog build() {
            return create();
        }

        public TipDialog a() {
            return create();
        }

        public TipDialog create(boolean cancelable) {
            TipDialog dialog = new TipDialog(context);
            dialog.setCancelable(cancelable);
            int pad = DensityUtils.dp2px(16);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            box.setMinimumWidth(DensityUtils.dp2px(120));
            GradientDrawable background = new GradientDrawable();
            // ARGB colour: alpha 0xCC over black, a mostly opaque dark fill.
            background.setColor(0xCC000000);
            background.setCornerRadius(DensityUtils.dp2px(12));
            box.setBackground(background);
            if (iconType == ICON_TYPE_LOADING) {
                box.addView(new ProgressBar(context));
            }
            TextView word = new TextView(context);
            word.setId(android.R.id.message);
            word.setTextColor(Color.WHITE);
            word.setText(tipWord);
            // A null or empty word hides the text, leaving only the spinner for a bare loading
            // tip.
            word.setVisibility(tipWord == null || tipWord.length() == 0 ? View.GONE : View.VISIBLE);
            box.addView(word);
            dialog.setContentView(box);
            // Without a transparent window background, the window's default background would show
            // around the rounded corners.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return dialog;
        }
    }

    /** The same builder under its other name. */
    public static class Builder extends TipDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
