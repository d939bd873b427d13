package app.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.eldero.android.complat.utils.StatusBarUtil2;

public class KeyboardAdjuster {

    private int lastHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    /**
     * The listener registered in the constructor is what keeps the instance alive.
     */
    public static void attach(Activity activity) {
        new KeyboardAdjuster(activity);
    }

    private KeyboardAdjuster(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> onGlobalLayout());
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top - StatusBarUtil2.getStatusBarHeight();
    }

    private void onGlobalLayout() {
        int visibleHeight = computeVisibleHeight();
        // Work only on a change in height, since requestLayout triggers another global layout
        // pass.
        if (visibleHeight != lastHeight) {

            int rootHeight = contentView.getRootView().getHeight();
            int diff = rootHeight - visibleHeight;
            // More than a quarter of the root hidden counts as keyboard shown. Root 2000 with
            // visible 1100 gives diff 900 > 500, so the height becomes 1100 plus the status bar.
            if (diff > rootHeight / 4) {
                contentParams.height = rootHeight - diff + StatusBarUtil2.getStatusBarHeight();
            } else {
                // -1 is MATCH_PARENT, which restores full height when the keyboard closes.
                contentParams.height = -1;
            }
            contentView.requestLayout();
            lastHeight = visibleHeight;
        }
    }


}
