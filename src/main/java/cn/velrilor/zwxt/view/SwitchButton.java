/*
 * Draws the state held in checked and redraws when setChecked changes it; a tap goes through the
 * standard click handling to performClick, which notifies this class's own listener type without
 * changing the state.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb (blue and right when on, grey and
 * left when off). A tap does not flip it: the listener decides, and the owner sets the state.
 */
public class SwitchButton extends View {

    public interface OnClickListener {
        void onClick(SwitchButton view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnClickListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that a tap on the view reaches performClick.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * An overload taking this class's listener type, separate from View's setOnClickListener.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // super.performClick still runs any View click listener; a listener registered here makes
        // the click count as handled.
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onClick(this);
            return true;
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 48 by 28 dp when the parent leaves the size open; resolveSize honours exact
        // or at-most limits.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#4E8CEE") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb sits 3 pixels inside the track. Example: a 96 by 56 pixel view gives radius
        // 25, centred at x 28 when off and 68 when on.
        float r = h / 2 - 3;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
