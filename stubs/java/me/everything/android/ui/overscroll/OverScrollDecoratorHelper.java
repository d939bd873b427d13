// Stands for overscroll-decor's OverScrollDecoratorHelper (me.everything:overscroll-decor-android; not
// served): pulling a list past its end (along its orientation; other than ORIENTATION_VERTICAL is
// horizontal) drags it along at a third of the finger's way; letting go
// springs it back.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public final class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;

    private OverScrollDecoratorHelper() {
    }

    /**
     * Returns nothing, where the library's setUpOverScroll hands back the decorator object, so
     * callers here get no handle for adding an over-scroll listener or detaching the effect.
     */
    public static void setUpOverScroll(final RecyclerView view, final int orientation) {
        view.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        view.setOnTouchListener(new android.view.View.OnTouchListener() {
            private float start = Float.NaN;

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                boolean vertical = orientation == ORIENTATION_VERTICAL;
                float pos = vertical ? event.getRawY() : event.getRawX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        boolean atStart = vertical ? !view.canScrollVertically(-1) : !view.canScrollHorizontally(-1);
                        boolean atEnd = vertical ? !view.canScrollVertically(1) : !view.canScrollHorizontally(1);
                        if (Float.isNaN(start)) start = pos;
                        float offset = (pos - start) / 3;
                        if (offset > 0 && atStart || offset < 0 && atEnd) {
                            if (vertical) view.setTranslationY(offset);
                            else view.setTranslationX(offset);
                            return true;
                        }
                        start = pos;
                        release(view);
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        start = Float.NaN;
                        release(view);
                        return false;
                    default:
                        start = pos;
                        return false;
                }
            }
        });
    }

    private static void release(RecyclerView view) {
        if (view.getTranslationX() != 0 || view.getTranslationY() != 0) {
            view.animate().translationX(0).translationY(0).setDuration(200).start();
        }
    }
}
