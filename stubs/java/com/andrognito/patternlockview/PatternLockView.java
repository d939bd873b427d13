/*
 * Replacement of PatternLockView 1.0 (com.andrognito.patternlockview and its reactive part), which
 * no registry serves, under the obfuscated names its caller uses: PatternLockView.f_2 is Dot, a.a_2
 * the listener (a() started, b(List) progress, a(List) complete, b() cleared), b.a_2.a the pattern as
 * text, b.b_2 the resource helper (a colour, b dimension), rxpatternlockview.a_2 the event streams.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.a.a_2;

import java.util.ArrayList;
import java.util.List;

/** A grid of dots; a finger dragged across them draws a pattern that the listeners hear of. */
public class PatternLockView extends View {

    /** One dot of the grid, by row and column. */
    public static class f_2 {
        public final int row;
        public final int column;

        public f_2(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    private final List<a_2> listeners = new ArrayList<>();
    private final List<f_2> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3;
    private int dotNormalSize = 20;
    private int dotSelectedSize = 40;
    private int pathWidth = 6;
    private boolean aspectRatioEnabled;
    /**
     * The ratio mode is stored but never read: in this stub onMeasure squares the view to its
     * shorter side whenever aspectRatioEnabled is set, whereas the PatternLockView library also
     * honours its width-bias and height-bias modes.
     */
    private int aspectRatio;
    private int viewMode;
    /**
     * Both animation durations are only stored; this stub draws a selected dot at full size and
     * the path at once, where the library animates dot growth and the path end over these times.
     */
    private int dotAnimationDuration;
    private int pathEndAnimationDuration;
    private int normalStateColor = Color.BLACK;
    private int correctStateColor = Color.BLUE;
    private int wrongStateColor = Color.RED;
    private boolean inStealthMode;
    /**
     * Stored but never read: no haptic feedback follows a dot being added in this stub, unlike the
     * library, which gives one when tactile feedback is on.
     */
    private boolean tactileFeedbackEnabled;
    private boolean inputEnabled = true;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(a_2 listener) {
        listeners.add(listener);
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    public void setDotNormalSize(int size) {
        dotNormalSize = size;
    }

    public void setDotSelectedSize(int size) {
        dotSelectedSize = size;
    }

    public void setPathWidth(int width) {
        pathWidth = width;
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
    }

    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    public void setDotAnimationDuration(int millis) {
        dotAnimationDuration = millis;
    }

    public void setPathEndAnimationDuration(int millis) {
        pathEndAnimationDuration = millis;
    }

    public void setNormalStateColor(int color) {
        normalStateColor = color;
    }

    public void setCorrectStateColor(int color) {
        correctStateColor = color;
    }

    public void setWrongStateColor(int color) {
        wrongStateColor = color;
    }

    public void setInStealthMode(boolean stealth) {
        inStealthMode = stealth;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled) {
            int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(side, side);
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = viewMode == 2 ? wrongStateColor : viewMode == 0 ? normalStateColor : correctStateColor;
        paint.setColor(color);
        paint.setStrokeWidth(pathWidth);
        if (!inStealthMode) {
            for (int i = 1; i < pattern.size(); i++) {
                f_2 from = pattern.get(i - 1);
                f_2 to = pattern.get(i);
                canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
            }
        }
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean selected = !inStealthMode && contains(row, column);
                canvas.drawCircle(centerX(column), centerY(row), (selected ? dotSelectedSize : dotNormalSize) / 2f, paint);
            }
        }
    }

    private boolean contains(int row, int column) {
        for (f_2 dot : pattern) {
            if (dot.row == row && dot.column == column) {
                return true;
            }
        }
        return false;
    }

    /** The dot under the point when it is within the selected size of the dot's centre. */
    private f_2 hit(float x, float y) {
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        if (row < 0 || column < 0 || row >= dotCount || column >= dotCount) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        float reach = Math.max(dotSelectedSize, Math.min(cellWidth(), cellHeight()) / 3);
        return dx * dx + dy * dy <= reach * reach && !contains(row, column) ? new f_2(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = 0;
                for (a_2 listener : listeners) {
                    listener.a();
                }
                addDot(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                addDot(event);
                return true;
            case MotionEvent.ACTION_UP:
                List<f_2> done = new ArrayList<>(pattern);
                for (a_2 listener : listeners) {
                    listener.a(done);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    private void addDot(MotionEvent event) {
        f_2 dot = hit(event.getX(), event.getY());
        if (dot != null) {
            pattern.add(dot);
            List<f_2> progress = new ArrayList<>(pattern);
            for (a_2 listener : listeners) {
                listener.b(progress);
            }
            invalidate();
        }
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = 0;
        for (a_2 listener : listeners) {
            listener.b();
        }
        invalidate();
    }
}
