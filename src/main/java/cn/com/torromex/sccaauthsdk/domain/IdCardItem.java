/*
 * Pairs a row's label with its input; only the input can be read back, because the label has just
 * a setter.
 */
package cn.com.torromex.sccaauthsdk.domain;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 身份证信息确认页的一行: label and editable value.
 */
public class IdCardItem {

    private TextView tv;
    private EditText et;

    public void setTv(TextView tv) {
        this.tv = tv;
    }

    public EditText getEt() {
        return et;
    }

    public void setEt(EditText et) {
        this.et = et;
    }
}
