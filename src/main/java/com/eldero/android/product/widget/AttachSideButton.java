/*
 * A floating button the user can drag inside its parent and that snaps to the nearer side edge
 * with a bounce when released. On touch-down it records the finger position and the parent's size
 * and top. Each move shifts the view by the finger's change in position and clamps it inside the
 * parent. Touch-up animates it to x = 0 or to the right edge. A press that never moves at least 2
 * pixels stays a normal touch, so clicks still work.
 */
package com.eldero.android.product.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

/**
 * 可贴边的移动按钮
 */
public class AttachSideButton extends View {

    // 控制移动状态的值，按钮移动时为true
    private boolean dragging = false;

    /**
     * Last accepted raw (screen) touch position. On each move it is used as the base for the
     * delta, and on release it decides the snap side.
     */
    private float lastTouchX;

    private float lastTouchY;

    private int parentWidth = 0;

    private int parentHeight = 0;

    /**
     * The parent's top in window coordinates, captured on touch-down and used to reject moves
     * above or below the parent.
     */
    private int parentTop = 0;

    public AttachSideButton(Context context) {
        this(context, null);
    }

    public AttachSideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachSideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * dispatchTouchEvent返回true表示拦截触摸事件，不再传播
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The result of super is ignored and true is always returned, so this view claims every
        // event sent to it.
        super.dispatchTouchEvent(event);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are used because getX/getY are relative to this view, which moves during
        // the drag and would make the deltas drift.
        float x = event.getRawX();
        float y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.dragging = false;
                this.lastTouchX = x;
                this.lastTouchY = y;
                // The parent's size and position are captured once per gesture, so a parent that
                // resizes mid-drag keeps the old limits until the next touch-down.
                ViewGroup vg = (ViewGroup) this.getParent();
                if (vg != null) {
                    int[] location = new int[2];
                    vg.getLocationInWindow(location);
                    this.parentHeight = (int) vg.getMeasuredHeight();
                    this.parentWidth = (int) vg.getMeasuredWidth();
                    this.parentTop = location[1];
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                if (this.dragging) {
                    // Snaps to the half the finger was last in. For example, with parentWidth 1080
                    // the split is 540, and a release at x 600 moves the view to x = 1080 - width.
                    int score = this.parentWidth / 2;
                    if (lastTouchX <= score) {
                        animate()
                                .setInterpolator(new BounceInterpolator())
                                .setDuration(500)
                                .x(0)
                                .start();
                    } else {
                        animate()
                                .setInterpolator(new BounceInterpolator())
                                .setDuration(500)
                                .x(parentWidth - this.getWidth())
                                .start();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Points outside the parent's area are dropped without updating lastTouchX/Y. The
                // next accepted move then applies the whole distance covered since the last
                // accepted point.
                if (x < 0 || x > this.parentWidth
                        || y < this.parentTop || y > (this.parentTop + this.parentHeight)) {
                    break;
                }

                // Both deltas are measured from the previous accepted point, not from the
                // touch-down, so the view follows the finger step by step.
                float deltaX = x - lastTouchX;
                float deltaY = y - lastTouchY;

                if (!this.dragging) {
                    // Once set, dragging stays true for the rest of the gesture. For example, a
                    // move of (1, 1) is about 1.41 pixels and is not yet a drag, while (2, 0) is.
                    // The view is still moved below the threshold.
                    this.dragging = Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= 2;
                }

                float oldX = this.getX();
                float oldY = this.getY();
                float newXPos = oldX + deltaX;
                float newYPos = oldY + deltaY;

                // The upper bounds keep the whole view inside the parent. For a 1080-wide parent
                // and a 150-wide view, x is clamped to 0..930.
                float maxWidth = this.parentWidth - this.getWidth();
                float maxHeight = this.parentHeight - this.getHeight();

                if (newXPos < 0) {
                    newXPos = 0;
                } else if (newXPos > maxWidth) {
                    newXPos = maxWidth;
                }

                if (newYPos < 0) {
                    newYPos = 0;
                } else if (newYPos > maxHeight) {
                    newYPos = maxHeight;
                }

                this.setX(newXPos);
                this.setY(newYPos);

                // Updated only after an accepted move, which also makes the release-side test use
                // the last in-bounds finger position.
                lastTouchX = x;
                lastTouchY = y;
                break;
        }

        // Before a drag starts, the event goes to View's default handling so click listeners still
        // fire; once dragging, the event is consumed and no click follows.
        return !this.dragging ? super.onTouchEvent(event) : this.dragging;
    }
}
