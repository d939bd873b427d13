/*
 * Adds masked text entry on top of the delete icon behaviour.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A password input: the text is masked and has a delete icon.
 */
public class PasswordEditText extends EditTextWithDel {

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A private method separate from the parent's private init, so both run: the parent's inside
     * its constructor, then this one after that constructor returns.
     */
    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
