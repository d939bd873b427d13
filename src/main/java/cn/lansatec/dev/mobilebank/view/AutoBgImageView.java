/*
 * ImageView that wraps any background set through setBackgroundDrawable in a single-layer
 * LayerDrawable that reacts to the view's drawable state. The wrapper reports itself as stateful
 * so the view forwards state changes to it; it darkens the background while enabled and pressed,
 * and dims it while disabled.
 */
package cn.lansatec.dev.mobilebank.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoBgImageView extends ImageView {

    public AutoBgImageView(Context context) {
        super(context);
    }

    public AutoBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Every non-null background set through this method is wrapped, so any drawable passed in
        // gets the state feedback.
        super.setBackgroundDrawable(d == null ? null : new SAutoBgButtonBackgroundDrawable(d));
    }

    /**
     * The pressed filter multiplies each colour channel by 0xCC/0xFF, about 0.8, and adds 1, so a
     * channel of 200 becomes 200*204/255 = 160, plus 1 = 161. The disabled alpha of 100 out of 255
     * is about 39% opacity.
     */
    protected class SAutoBgButtonBackgroundDrawable extends LayerDrawable {
        // enable状态下按钮滤色效果
        protected ColorFilter _pressedFilter = new LightingColorFilter(0xFFCCCCCC, 1);
        // disable状态下按钮alpha值
        protected int _disabledAlpha = 100;
        protected int _normalAlpha = 255;

        public SAutoBgButtonBackgroundDrawable(Drawable d) {
            super(new Drawable[]{d});
        }

        @Override
        public boolean isStateful() {
            return true;
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean enabled = false;
            boolean pressed = false;

            for (int state : states) {
                if (state == android.R.attr.state_enabled)
                    enabled = true;
                else if (state == android.R.attr.state_pressed)
                    pressed = true;
            }

            // mutate() comes first so the filter and alpha apply only to this wrapper's drawables
            // and not to others sharing the same constant state.
            mutate();
            // When enabled and pressed, alpha keeps its previous value, normally 255 from the
            // preceding enabled, unpressed state; any other combination clears the filter and sets
            // alpha from the enabled flag alone.
            if (enabled && pressed) {
                setColorFilter(_pressedFilter);
            } else {
                setColorFilter(null);
                setAlpha(enabled ? _normalAlpha : _disabledAlpha);
            }

            invalidateSelf();

            return super.onStateChange(states);
        }
    }

}
