/*
 * Keeps vertical pulls for the refresh gesture but lets a horizontal drag reach the child: each
 * gesture's start point is recorded on DOWN, and once a MOVE goes farther sideways than both the
 * touch slop and its vertical distance, the rest of that gesture is not intercepted.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Pull-to-refresh that leaves sideways drags to the pages inside it (a ViewPager). */
public class CommSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Distance in pixels a finger must travel before a move counts as a drag, scaled for the
     * screen.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean sideways;

    public CommSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                sideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Once set, the flag holds until the next DOWN, so a drag that later turns
                // vertical stays with the child. Example: slop 16, dx 20, dy 5 marks the gesture
                // sideways.
                if (sideways || dx > touchSlop && dx > dy) {
                    sideways = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
