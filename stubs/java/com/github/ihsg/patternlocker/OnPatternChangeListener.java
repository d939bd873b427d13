// Stands for PatternLocker's OnPatternChangeListener (com.github.ihsg:PatternLocker; not served):
// hit lists hold the cell numbers 0 to 8, row by row, in the order they were drawn.
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
