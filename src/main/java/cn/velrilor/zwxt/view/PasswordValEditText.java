package cn.velrilor.zwxt.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A new-password input that checks the password rule (8 to 20 characters, letters and digits, no
 * spaces) and shows the strength while typing: weak while the rule is not met, medium with two
 * kinds of characters, strong with three or more (lower case, upper case, digits, symbols).
 */
public class PasswordValEditText extends PasswordEditText {

    public PasswordValEditText(Context context) {
        super(context);
    }

    public PasswordValEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordValEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVerificationPwd(final Activity activity, final TextView tvStrength, final ProgressBar pwdBar) {
        pwdBar.setMax(3);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int level = strength(s.toString());
                pwdBar.setProgress(level);
                tvStrength.setText(level == 0 ? "" : level == 1 ? "弱" : level == 2 ? "中" : "强");
            }
        });
    }

    public boolean isPwdVal() {
        return isValid(getText() == null ? "" : getText().toString());
    }

    static boolean isValid(String pwd) {
        return pwd.length() >= 8 && pwd.length() <= 20 && !pwd.matches(".*\\s.*")
                && pwd.matches(".*[A-Za-z].*") && pwd.matches(".*\\d.*");
    }

    /** 0 empty, 1 weak, 2 medium, 3 strong. */
    static int strength(String pwd) {
        if (pwd.isEmpty()) {
            return 0;
        }
        if (!isValid(pwd)) {
            return 1;
        }
        int kinds = 0;
        for (String kind : new String[]{".*[a-z].*", ".*[A-Z].*", ".*\\d.*", ".*[^A-Za-z\\d].*"}) {
            if (pwd.matches(kind)) {
                kinds++;
            }
        }
        return kinds >= 3 ? 3 : 2;
    }
}
