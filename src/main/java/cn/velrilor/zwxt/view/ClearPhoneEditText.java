/*
 * Each text change is reduced to at most 11 digits, given spaces after the third and seventh
 * digit, and written back into the field. The tag is updated before that rewrite, so it holds the
 * digits even while the rewrite runs.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A mobile-number input shown as "138 0013 8000" (13 characters). The tag always holds the digits
 * alone, which the forms read and send; the listener hears each time all 11 digits are typed.
 */
public class ClearPhoneEditText extends EditTextWithDel {

    public interface onTestSusee {
        void susse(String phone);
    }

    private onTestSusee listener;
    private boolean formatting;

    public ClearPhoneEditText(Context context) {
        super(context);
        init();
    }

    public ClearPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        // Thirteen characters is 11 digits plus the two spaces; longer pasted text is cut by this
        // filter before the watcher sees it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        setTag("");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the text below fires this watcher again; the flag makes that nested
                // call return at once instead of formatting again and again.
                if (formatting) {
                    return;
                }
                // Typing or pasting "138-0013" keeps only "1380013", which is shown as "138 0013".
                String digits = s.toString().replaceAll("\\D", "");
                if (digits.length() > 11) {
                    digits = digits.substring(0, 11);
                }
                String formatted = format(digits);
                setTag(digits);
                // Text that is already in shape, such as the result of the replace, is left alone.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
                // The listener hears every edit that leaves 11 digits, so deleting and retyping
                // the last digit calls it again.
                if (digits.length() == 11 && listener != null) {
                    listener.susse(digits);
                }
            }
        });
    }

    /** "13800138000" becomes "138 0013 8000". */
    static String format(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public void setOnTestSusee(onTestSusee listener) {
        this.listener = listener;
    }
}
