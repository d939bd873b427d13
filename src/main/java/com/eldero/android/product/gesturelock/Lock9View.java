/*
 * Draws a 3 by 3 grid of points in the top-left square of the view and records the points a drag
 * passes over. Node n sits at column (n-1)%3 and row (n-1)/3, in cells that are each a third of
 * the view's shorter side. ACTION_DOWN clears the previous path, DOWN and MOVE append nodes not
 * yet in it, and ACTION_UP passes the path to the listener as an int array. onDraw repaints
 * everything from path, error and the current touch point.
 */
package com.eldero.android.product.gesturelock;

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
 * Nine-point gesture grid: the points the finger crosses are joined in turn, and on lifting the
 * points passed (1..9, row by row) go to the listener.
 */
public class Lock9View extends View {

    /** Colour of an unselected point (LinkageView's preview uses it too). */
    public static int normalColor = Color.parseColor("#C8C8C8");
    /**
     * Like normalColor, these are static and not final, so assigning one recolours every instance
     * at its next draw.
     */
    public static int highlightColor = Color.parseColor("#197FFE");
    public static int errorColor = Color.parseColor("#E53935");

    public interface OnPatternListener {
        void onFinish(int[] nodes);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Selected nodes in touch order with no repeats; the order is part of the pattern, so 1,2,3
     * and 3,2,1 are different results.
     */
    private final List<Integer> path = new ArrayList<>();
    private OnPatternListener listener;
    /**
     * -1 means no finger is down; onDraw then skips the trailing line to the finger.
     */
    private float touchX = -1;
    private float touchY = -1;
    private boolean error;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is in raw pixels, not dp, so the line looks thinner on denser screens.
        linePaint.setStrokeWidth(6f);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Shows the error (red) until the next touch. */
    public void showError() {
        error = true;
        invalidate();
    }

    public void clear() {
        path.clear();
        error = false;
        // Resetting the touch point also stops the trailing line from being drawn.
        touchX = touchY = -1;
        invalidate();
    }

    private float cell() {
        // Uses the shorter side so the cells stay square: a 900x1200 view gives 300 px cells, and
        // the grid fills the top 900x900 area.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        // For node 5, (5-1)%3 is 1, so x is 1.5 cells, which is 450 with 300 px cells; centerY
        // uses (n-1)/3 the same way for the row.
        return ((node - 1) % 3 + 0.5f) * cell();
    }

    private float centerY(int node) {
        return ((node - 1) / 3 + 0.5f) * cell();
    }

    /** The point (1..9) under the touch, 0 when on none. */
    private int nodeAt(float x, float y) {
        for (int node = 1; node <= 9; node++) {
            // The hit radius is a third of a cell (100 px for 300 px cells), bigger than the dot
            // drawn at a sixth. Centres are a whole cell apart and the radius is under half a
            // cell, so hit areas never overlap and the first match is the only one.
            if (Math.hypot(x - centerX(node), y - centerY(node)) < cell() / 3) {
                return node;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clear();
                // fall through: the first point may already be on a node
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int node = nodeAt(touchX, touchY);
                // Crossing node 5 twice records it once; a node between two others is added only
                // if the touch itself passes within its radius.
                if (node != 0 && !path.contains(node)) {
                    path.add(node);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Hides the trailing line but keeps path, so the pattern stays drawn until clear
                // is called or the next ACTION_DOWN.
                touchX = touchY = -1;
                invalidate();
                // A lift that touched no node calls nothing; the listener may call showError or
                // clear from inside onFinish.
                if (listener != null && !path.isEmpty()) {
                    int[] nodes = new int[path.size()];
                    for (int i = 0; i < nodes.length; i++) {
                        nodes[i] = path.get(i);
                    }
                    listener.onFinish(nodes);
                }
                return true;
            default:
                // Other actions, ACTION_CANCEL included, go to View's own handling and leave the
                // path as it is.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One colour serves both the lines and the selected dots, so showError turns the whole
        // drawn pattern red.
        int color = error ? errorColor : highlightColor;
        linePaint.setColor(color);
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), linePaint);
        }
        // The line from the last node to the finger is drawn only while a finger is down.
        if (!path.isEmpty() && touchX >= 0) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int node = 1; node <= 9; node++) {
            dotPaint.setColor(path.contains(node) ? color : normalColor);
            canvas.drawCircle(centerX(node), centerY(node), cell() / 6, dotPaint);
        }
    }
}
