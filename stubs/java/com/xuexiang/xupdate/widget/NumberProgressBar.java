// Stands for XUpdate's NumberProgressBar (com.github.xuexiangjys:XUpdate; not served): a thin bar
// filled up to the progress, with the percentage written at the fill's end.
package com.xuexiang.xupdate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class NumberProgressBar extends View {
    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100, progress;

    /**
     * Colours and text size are fixed; attrs are passed on but not read, unlike the library's bar,
     * which styles itself from them.
     */
    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reached.setColor(Color.parseColor("#3671DD"));
        unreached.setColor(Color.parseColor("#CCCCCC"));
        text.setColor(Color.parseColor("#3671DD"));
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        if (max > 0) this.max = max;
        invalidate();
    }

    /**
     * Out-of-range values are clamped here; the library's bar ignores them.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (text.descent() - text.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = progress * 100 / max + "%";
        float labelWidth = text.measureText(label), gap = labelWidth / 4;
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float mid = getHeight() / 2f, half = Math.max(1, getHeight() / 12f);
        float end = left + (right - left - labelWidth - 2 * gap) * progress / max;
        canvas.drawRect(left, mid - half, end, mid + half, reached);
        canvas.drawText(label, end + gap, mid - (text.descent() + text.ascent()) / 2, text);
        canvas.drawRect(end + labelWidth + 2 * gap, mid - half, right, mid + half, unreached);
    }
}
