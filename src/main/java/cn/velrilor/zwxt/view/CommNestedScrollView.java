/*
 * Passes each scroll change of the view to one listener, after the parent class has handled the
 * change.
 */
package cn.velrilor.zwxt.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/** A NestedScrollView that reports its vertical scroll position to a listener. */
public class CommNestedScrollView extends NestedScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public CommNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only the new top offset t is sent, in pixels; the horizontal offsets and the old
            // position are dropped.
            onScrollListener.onScroll(t);
        }
    }
}
