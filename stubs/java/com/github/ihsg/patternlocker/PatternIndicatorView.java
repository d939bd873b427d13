// Stands for PatternLocker's PatternIndicatorView (com.github.ihsg:PatternLocker; not served): a small
// 3 x 3 copy of the last pattern, hit cells filled (red when refused), the others outlined.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> hitList = new ArrayList<>();
    private boolean isError;

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void updateState(List<Integer> hitIndexList, boolean isError) {
        hitList.clear();
        if (hitIndexList != null) hitList.addAll(hitIndexList);
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight()), step = side / 3, radius = step * 0.3f;
        float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        for (int i = 0; i < 9; i++) {
            boolean hit = hitList.contains(i);
            paint.setStyle(hit ? Paint.Style.FILL : Paint.Style.STROKE);
            // The colours are fixed here, while the library's indicator takes them from layout
            // attributes.
            paint.setColor(!hit ? Color.parseColor("#CCCCCC") : isError ? Color.parseColor("#F54848") : Color.parseColor("#3671DD"));
            canvas.drawCircle(left + step * (i % 3 + 0.5f), top + step * (i / 3 + 0.5f), radius, paint);
        }
    }
}
