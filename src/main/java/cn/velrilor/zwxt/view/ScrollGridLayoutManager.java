package cn.velrilor.zwxt.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid that does not scroll itself: it sits inside a scrolling page. */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
