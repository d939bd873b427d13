/*
 * Draws a filled center circle. Once progress is above zero, it also draws a ring just outside the
 * circle and a clockwise arc from the top, whose sweep is progress out of maxProgress. The
 * constructor reads sizes and colors from styled attributes before building the paints from them,
 * so that order must hold. setProgress stores the value and schedules a redraw, and postInvalidate
 * makes it callable from any thread.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eldero.android.product.R;

/**
 * 单个百分比圆形进度条组件
 */
public class RoundProgressBar extends View {

    private Paint centerPaint;
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint textPaint;
    /**
     * Radius of the filled center circle, read from attribute index 1 in pixels, with a default of
     * 80.
     */
    private float radius;
    /**
     * Ring thickness, shared by the background ring and the progress arc.
     */
    private float strokeWidth;
    private int ringColor;
    private int centerColor;
    private int progressColor;
    // 环的半径是大圆的半径+环的宽度的一半
    private float ringRadius;
    private int centerX;
    private int centerY;
    private int progress;
    private int maxProgress = 100;
    private float textWidth;
    private float textHeight;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // 绘制中心圆
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(centerColor);
        centerPaint.setStyle(Paint.Style.FILL);

        // 绘制进度圆环
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        // 绘制进度
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // 绘制文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(255, 255, 255, 255);
        // Text size is half the radius, which is 40 with the default radius of 80.
        textPaint.setTextSize(radius / 2);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full ascent-to-descent span, rounded up. onDraw adds a quarter of it to the center to
        // lower the baseline toward vertical center.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Each getter below takes an index into R.styleable.RoundProgressBar, so the attribute
        // order there decides which value each field receives.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundProgressBar,
                0, 0);

        ringColor = array.getColor(3, 0xFFFF0000);

        radius = array.getDimension(1, 80);

        strokeWidth = array.getDimension(4, 10);

        centerColor = array.getColor(0, 0xffffffff);

        progressColor = array.getColor(2, 0xffffffff);

        // The TypedArray is returned for reuse and must not be read after this.
        array.recycle();

        // With the defaults, 80 + 10 / 2 gives 85. The stroke then spans 80 to 90, so its inner
        // edge touches the center circle.
        ringRadius = radius + strokeWidth / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The center is recomputed on every draw so the shapes follow the view's current size. The
        // radius is fixed and does not scale to fit.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, centerPaint);
        // Zero or negative progress draws only the center circle.
        if (progress > 0) {
            // The oval is the square of half-side ringRadius around the center, so the arc lies on
            // the same circle as the background ring.
            RectF oval = new RectF();
            oval.left = (centerX - ringRadius);
            oval.top = (centerY - ringRadius);
            oval.right = ringRadius * 2 + (centerX - ringRadius);
            oval.bottom = ringRadius * 2 + (centerY - ringRadius);
            canvas.drawCircle(centerX, centerY, radius + strokeWidth / 2, ringPaint);
            // Sweep in degrees: progress 25 of 100 gives 90. A start angle of -90 puts the arc's
            // start at twelve o'clock, and the positive sweep runs clockwise. Values of 100 or
            // more draw a full ring.
            float percent = ((float) progress / (float) maxProgress) * 360;
            canvas.drawArc(oval, -90, percent, false, progressPaint);
            String text = progress + "%";
            textWidth = textPaint.measureText(text, 0, text.length());
            canvas.drawText("", centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

}
