// Stands for PatternLocker's PatternLockerView (com.github.ihsg:PatternLocker; not served): a 3 x 3
// gesture lock. A finger drawn over the cells hits them in order (onStart, then onChange per new
// cell); lifting it reports the pattern (onComplete), which stays shown, in its error look after
// updateStatus(true), for one second and is then cleared (onClear).
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {
    private static final long FREEZE_MILLIS = 1000;
    private final List<CellBean> cells = new ArrayList<>();
    private final List<Integer> hitList = new ArrayList<>();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private INormalCellView normalCellView;
    private IHitCellView hitCellView;
    private OnPatternChangeListener listener;
    private boolean isError, drawing;
    private float fingerX, fingerY;
    private final Runnable clear = this::clearHitState;

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeCap(Paint.Cap.ROUND);
        line.setStrokeJoin(Paint.Join.ROUND);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setNormalCellView(INormalCellView normalCellView) {
        this.normalCellView = normalCellView;
        invalidate();
    }

    public void setHitCellView(IHitCellView hitCellView) {
        this.hitCellView = hitCellView;
        invalidate();
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the pattern just drawn as refused (true) or accepted (false). */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cells.clear();
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float step = side / 3, left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
        for (int i = 0; i < 9; i++) {
            cells.add(new CellBean(i, left + step * (i % 3 + 0.5f), top + step * (i / 3 + 0.5f), step * 0.3f));
        }
    }

    private void clearHitState() {
        removeCallbacks(clear);
        hitList.clear();
        isError = false;
        drawing = false;
        invalidate();
        if (listener != null) listener.onClear(this);
    }

    private boolean hit(float x, float y) {
        for (CellBean cell : cells) {
            float dx = x - cell.getX(), dy = y - cell.getY();
            if (!hitList.contains(cell.id) && dx * dx + dy * dy <= cell.getRadius() * cell.getRadius()) {
                hitList.add(cell.id);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!hitList.isEmpty()) clearHitState();
                drawing = true;
                if (listener != null) listener.onStart(this);
                if (hit(fingerX, fingerY) && listener != null) listener.onChange(this, new ArrayList<>(hitList));
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing && hit(fingerX, fingerY) && listener != null) listener.onChange(this, new ArrayList<>(hitList));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!drawing) break;
                drawing = false;
                if (hitList.isEmpty()) break;
                if (listener != null) listener.onComplete(this, new ArrayList<>(hitList));
                postDelayed(clear, FREEZE_MILLIS);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hitList.isEmpty()) {
            Path path = new Path();
            for (int i = 0; i < hitList.size(); i++) {
                CellBean cell = cells.get(hitList.get(i));
                if (i == 0) path.moveTo(cell.getX(), cell.getY());
                else path.lineTo(cell.getX(), cell.getY());
            }
            if (drawing) path.lineTo(fingerX, fingerY);
            // The line colours are fixed here, while the library's view takes its colours from
            // layout attributes.
            line.setColor(isError ? Color.parseColor("#F54848") : Color.parseColor("#3671DD"));
            canvas.drawPath(path, line);
        }
        for (CellBean cell : cells) {
            if (hitList.contains(cell.id)) {
                // With no cell view set, a cell is not drawn at all here, while the library's view
                // falls back on its own default cell drawings.
                if (hitCellView != null) hitCellView.draw(canvas, cell, isError);
            } else if (normalCellView != null) {
                normalCellView.draw(canvas, cell);
            }
        }
    }
}
