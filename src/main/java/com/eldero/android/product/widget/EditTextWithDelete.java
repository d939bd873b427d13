/*
 * An EditText that shows a right-hand delete icon while it holds text and clears itself when that
 * icon is tapped. A TextWatcher refreshes the icon after each edit, and focus changes set it
 * again. onTouchEvent hit-tests the release point against the icon's area, then empties the text
 * and notifies an optional listener.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eldero.android.product.R;

/**
 * 右边带小X的EditText，点击小X清空输入框内容
 */
public class EditTextWithDelete extends AppCompatEditText {

    /**
     * Loaded once in initView and reused for every show and hide. Its bounds come from the
     * intrinsic-bounds call in updateDeleteIcon, and onTouchEvent reads those bounds.
     */
    private Drawable deleteDrawable;
    private Context context;

    public EditTextWithDelete(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private void initView() {
        deleteDrawable = context.getResources().getDrawable(R.drawable.edittext_delete);
        // afterTextChanged runs after every change, including the setText("") from a delete tap,
        // so the icon disappears as soon as the field is cleared.
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateDeleteIcon();
            }
        });
        updateDeleteIcon();
    }

    /**
     * setCompoundDrawablesWithIntrinsicBounds also sets the drawable's bounds to its intrinsic
     * size, which onTouchEvent later reads through getBounds.
     */
    private void updateDeleteIcon() {
        if (this.length() == 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, deleteDrawable, null);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // setCompoundDrawables keeps whatever bounds the drawable already carries rather than
        // resetting them. The icon appears only when the field has focus and holds text.
        if (this.hasFocus() && (this.getText().toString().length() != 0)) {
            this.setCompoundDrawables(null, null, deleteDrawable, null);
        } else {
            this.setCompoundDrawables(null, null, null, null);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (deleteDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // getTotalPaddingRight includes the right drawable and its padding. The open
                // interval therefore covers only the icon's width, and it is empty when no icon is
                // shown, so a tap on an empty field never clears it.
                boolean isInnerWidth = (x > (this.getWidth() - this.getTotalPaddingRight())) &&
                        (x < (this.getWidth() - this.getPaddingRight()));
                Rect rect = deleteDrawable.getBounds();
                int height = rect.height();
                int y = (int) event.getY();
                // Assumes the icon is centred vertically. For example, a view 120 high with a
                // 40-high icon accepts y strictly between 40 and 80.
                int distance = (getHeight() - height) / 2;
                boolean isInnerHeight = y > distance && y < (distance + height);
                if (isInnerWidth && isInnerHeight) {
                    // The text is cleared before the listener runs, so onDelete sees an empty
                    // field.
                    this.setText("");
                    if (deleteListener != null) {
                        deleteListener.onDelete();
                    }
                }
            }
        }
        // Always calls super, so a delete tap still moves the cursor and focus as a normal touch
        // would.
        return super.onTouchEvent(event);
    }

    /**
     * Optional; null means a delete tap only clears the text.
     */
    private OnDeleteListener deleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }

}
