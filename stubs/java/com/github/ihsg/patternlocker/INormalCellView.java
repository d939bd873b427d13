// Stands for PatternLocker's INormalCellView (com.github.ihsg:PatternLocker; not served): draws a
// cell that is not hit.
package com.github.ihsg.patternlocker;

import android.graphics.Canvas;

public interface INormalCellView {
    void draw(Canvas canvas, CellBean cellBean);
}
