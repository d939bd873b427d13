/*
 * Splits the padded height into equal cells, one per entry, draws each entry centred in its cell,
 * and maps a touch's y back to a cell. DOWN reports start and the letter, MOVE reports a letter
 * only when the cell changes, and UP or CANCEL reports end; touchedIndex carries the current cell
 * between events and is -1 when no touch is in progress.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index at the side of a sorted list. Touching or sliding over it reports the letter
 * under the finger: start, each change, end.
 */
public class IndexBar extends View {

    public interface OnTouchingLetterChangeListener {
        void onTouchingLetterChanged(String s);

        void onTouchingStart(String s);

        void onTouchingEnd(String s);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> navigators = new ArrayList<>();
    private OnTouchingLetterChangeListener listener;
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#4E8CEE"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNavigators(List<String> navigators) {
        // The list is held as passed; null becomes an empty list. requestLayout and invalidate
        // recompute the cells and redraw.
        this.navigators = navigators == null ? new ArrayList<String>() : navigators;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        this.listener = listener;
    }

    private float cellHeight() {
        // Example: height 520 with padding 10 and 10 and 26 entries gives 20-pixel cells; an empty
        // list gives 0, and onTouchEvent returns before dividing.
        return navigators.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / navigators.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < navigators.size(); i++) {
            float centerY = getPaddingTop() + cell * i + cell / 2;
            // Ascent is negative, so this baseline puts the glyph's middle on the cell's centre
            // line.
            canvas.drawText(navigators.get(i), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (navigators.isEmpty()) {
            // Returning false on DOWN means no further events of the gesture arrive.
            return false;
        }
        // Example with 20-pixel cells and top padding 10: y 75 gives 65 / 20 = 3.25, cell 3; a
        // finger dragged above or below the bar is clamped to the first or last entry.
        int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
        index = Math.max(0, Math.min(navigators.size() - 1, index));
        String letter = navigators.get(index);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = index;
                if (listener != null) {
                    listener.onTouchingStart(letter);
                    listener.onTouchingLetterChanged(letter);
                }
                // Consuming DOWN is what makes the view receive the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letter);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (listener != null) {
                    // Reports the letter under the last touch point, clamped as above.
                    listener.onTouchingEnd(letter);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
