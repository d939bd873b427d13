/*
 * Countdown that disables a text view and shows the whole seconds left on each tick, then
 * re-enables it with a retry label when time runs out.
 */
package cn.velrilor.zwxt.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {

    private TextView textView;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates, so 59,400 ms left shows as 59.
        textView.setText(millisUntilFinished / 1000 + "s后重试");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
