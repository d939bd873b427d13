package cn.velrilor.zwxt.view;

import android.widget.MultiAutoCompleteTextView;

/**
 * The part of an email address after the "@" is the token that the domain hints complete.
 */
public class MailBoxAssociateTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int at = text.toString().lastIndexOf('@', cursor - 1);
        return at < 0 ? cursor : at + 1;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        return text.length();
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        return text;
    }
}
