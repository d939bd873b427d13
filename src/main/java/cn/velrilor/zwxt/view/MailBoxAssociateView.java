/*
 * Opens the suggestion list only once the text has an "@" after at least one character; each
 * constructor sets the threshold to 0.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * An email input that offers the common mail domains once an "@" has been typed.
 */
public class MailBoxAssociateView extends AppCompatMultiAutoCompleteTextView {

    public MailBoxAssociateView(Context context) {
        super(context);
        setThreshold(0);
    }

    public MailBoxAssociateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(0);
    }

    public MailBoxAssociateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setThreshold(0);
    }

    @Override
    public boolean enoughToFilter() {
        // Index above 0 rejects an "@" typed as the first character: "a@" offers domains, "@a"
        // does not.
        return getText().toString().indexOf('@') > 0;
    }
}
