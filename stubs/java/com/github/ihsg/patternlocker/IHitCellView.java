// Stands for PatternLocker's IHitCellView (com.github.ihsg:PatternLocker; not served): draws a hit
// cell, in its error look when the pattern was refused.
package com.github.ihsg.patternlocker;

import android.graphics.Canvas;

public interface IHitCellView {
    void draw(Canvas canvas, CellBean cellBean, boolean isError);
}
