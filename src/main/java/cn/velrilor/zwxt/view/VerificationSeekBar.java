package cn.velrilor.zwxt.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * "Slide to verify": the thumb must be dragged to the end (100); let go earlier and it springs
 * back. At the end the bar locks, the progress row shows briefly, then the tick shows and the
 * text says the check passed. The forms read getProgress() and the tick's visibility.
 */
public class VerificationSeekBar extends AppCompatSeekBar {

    private static final long CHECK_MILLIS = 500;

    public VerificationSeekBar(Context context) {
        super(context);
        setMax(100);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
    }

    public void setOnSeekBarChangeListener(final TextView tvDes, final LinearLayout llPregress, final ImageView ivVerOk) {
        tvDes.setText("请按住滑块，拖动到最右边");
        llPregress.setVisibility(View.GONE);
        ivVerOk.setVisibility(View.GONE);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == getMax() && isEnabled()) {
                    setEnabled(false);
                    tvDes.setText("正在验证...");
                    llPregress.setVisibility(View.VISIBLE);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llPregress.setVisibility(View.GONE);
                            ivVerOk.setVisibility(View.VISIBLE);
                            tvDes.setText("验证通过");
                        }
                    }, CHECK_MILLIS);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < getMax()) {
                    seekBar.setProgress(0);
                }
            }
        });
    }
}
