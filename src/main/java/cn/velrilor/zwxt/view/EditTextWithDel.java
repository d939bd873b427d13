/*
 * Shows or hides the delete icon by rewriting the end compound drawable at construction, after
 * each text change and on each focus change, and clears the text when a touch ends on that icon.
 * The touch check reads whatever drawable is in the end slot, so a tap clears only while the icon
 * is visible.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.velrilor.zwxt.R;

/**
 * An input with a delete icon at its end, shown while it has focus and text; a tap on the icon
 * clears the text.
 */
public class EditTextWithDel extends AppCompatEditText {

    private Drawable delDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        delDrawable = getResources().getDrawable(R.mipmap.ico_input_del);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDelete();
            }
        });
        showDelete();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showDelete();
    }

    private void showDelete() {
        Drawable[] drawables = getCompoundDrawables();
        // Hidden at construction because the view has no focus yet; the start, top and bottom
        // drawables are passed back unchanged.
        boolean show = delDrawable != null && isFocused() && length() > 0;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], show ? delDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the array is the end (right) drawable.
        Drawable end = getCompoundDrawables()[2];
        // The hit area is a strip of icon width just inside the right padding: with width 300,
        // right padding 20 and a 40-pixel icon, a lift at x of 240 or more clears the text and
        // consumes the event; other touches get the normal editor handling.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
