/*
 * Flow layout that places children left to right and starts a new row when the next child does not
 * fit the remaining width. onMeasure measures every child and, unless the parent fixes the height,
 * replays the same wrapping in getDesiredHeight to size itself. onLayout then positions the
 * children with that wrapping, each row as tall as its tallest child. One gravity field decides
 * for all children whether rows fill from the left or from the right.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class AutoLinefeedLayout extends ViewGroup {

    private int gravity = Gravity.LEFT;

    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutHorizontal();
    }

    private void layoutHorizontal() {
        int childCount = this.getChildCount();
        int width = this.getMeasuredWidth() - this.getPaddingLeft() - this
                .getPaddingRight();
        int left = this.getPaddingLeft();
        int top = this.getPaddingTop();
        int remainWidth = width;
        int lineMaxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Gone children take no space in layout.
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child wider than the whole row still gets a row to itself; remainWidth turns
            // negative, so the next child wraps.
            if (remainWidth < w) {
                remainWidth = width;
                left = this.getPaddingLeft();
                top += lineMaxHeight;
                lineMaxHeight = 0;
            }
            remainWidth -= w;
            if (gravity == Gravity.RIGHT) {
                // With RIGHT, x is the width still free after this child, so a row's first child
                // ends at the right edge and later ones stack to its left.
                setChildFrame(child, remainWidth, top, w, h);
            } else {
                setChildFrame(child, left, top, w, h);
            }
            left += w;
            lineMaxHeight = Math.max(lineMaxHeight, h);
        }
    }

    private void setChildFrame(View child, int left, int top, int w, int h) {
        child.layout(left, top, left + w, top + h);
    }

    public void addItem(View inflate, int gravityLeft) {
        // Changes gravity for every child, not just this one; the last call applies at the next
        // layout.
        gravity = gravityLeft;
        addView(inflate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        // An EXACTLY height is kept; otherwise the wrapped height is passed on as an exact size.
        if (modeHeight == MeasureSpec.UNSPECIFIED || modeHeight == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getDesiredHeight(MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getDesiredHeight(int widthSize) {
        int width = widthSize - this.getPaddingLeft() - this.getPaddingRight();
        int height = this.getPaddingTop() + this.getPaddingBottom();
        int remainWidth = width;
        int lineMaxHeight = 0;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example: with 300 px of content width and children 120×40, 120×50 and 100×30, the
            // third does not fit the 60 px left, so the height is padding + 50 + 30.
            if (remainWidth < w) {
                height += lineMaxHeight;
                remainWidth = width;
                lineMaxHeight = 0;
            }
            remainWidth -= w;
            lineMaxHeight = Math.max(h, lineMaxHeight);
        }
        height += lineMaxHeight;
        return height;
    }
}
