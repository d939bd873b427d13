/*
 * Plain holder for one form row, tying the key its value is sent under and its tip text to the
 * row's input views. All four fields start null and are set only through their setters, so readers
 * should expect null for any field a row does not use.
 */
package cn.com.torromex.sccaauthsdk.domain;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 表单中的一行: key sent to the server, tips shown, the input and (for choices) the text view.
 */
public class ImageEditInfo {

    private String key;
    private String tips;
    private EditText editText;
    private TextView textView;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
