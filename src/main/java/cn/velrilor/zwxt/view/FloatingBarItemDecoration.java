/*
 * Works in three passes per frame: getItemOffsets leaves a bar-high gap above each section's first
 * row, onDraw paints that section's bar into the gap, and onDrawOver paints the current section's
 * bar again over the list at the top. The map's keys are adapter positions, and all three passes
 * share it with the bar sizes fixed at construction.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Section headers for a sorted list: the map gives, for the first row of each section, the
 * section's letter. A header bar is drawn above each such row, and the current section's header
 * stays pinned at the top while scrolling.
 */
public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration {

    private final LinkedHashMap<Integer, String> headers;
    private final int barHeight;
    private final int textPadding;
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingBarItemDecoration(Context context, LinkedHashMap<Integer, String> headers) {
        this.headers = headers;
        float density = context.getResources().getDisplayMetrics().density;
        // Bar height 28dp and text inset 16dp in pixels; at density 2 these are 56 and 32.
        barHeight = (int) (28 * density);
        textPadding = (int) (16 * density);
        barPaint.setColor(Color.parseColor("#F2F2F2"));
        textPaint.setColor(Color.parseColor("#343434"));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, headers.containsKey(position) ? barHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (headers.containsKey(position)) {
                drawBar(c, parent, child.getTop() - barHeight, headers.get(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        String current = null;
        for (Map.Entry<Integer, String> entry : headers.entrySet()) {
            // Keeps the last entry in iteration order whose row is at or above the first visible
            // one; with keys inserted in ascending order this is the section that row belongs to.
            if (entry.getKey() <= first) {
                current = entry.getValue();
            }
        }
        // No section starts at or before the first visible row, so nothing is pinned.
        if (current == null) {
            return;
        }
        int top = 0;
        // The next section's bar pushes the pinned one up.
        View second = parent.getChildAt(1);
        // When the row after the first visible one starts a section and its bar's top has climbed
        // above the pinned bar's bottom, the pinned bar moves up so its bottom meets that bar.
        // Example with bar 56: next row top 90 gives bar top 34, under 56, so the pinned bar is
        // drawn from -22 to 34.
        if (second != null && headers.containsKey(first + 1) && second.getTop() - barHeight < barHeight) {
            top = second.getTop() - 2 * barHeight;
        }
        drawBar(c, parent, top, current);
    }

    private void drawBar(Canvas c, RecyclerView parent, int top, String text) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + barHeight, barPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent from the bar's middle
        // puts the glyphs' vertical centre on it.
        c.drawText(text, parent.getPaddingLeft() + textPadding, top + barHeight / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
