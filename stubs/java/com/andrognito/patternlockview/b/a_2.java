/*
 * Replacement of PatternLockView 1.0 (com.andrognito.patternlockview and its reactive part), which
 * no registry serves, under the obfuscated names its caller uses: PatternLockView.f_2 is Dot, a.a_2
 * the listener (a() started, b(List) progress, a(List) complete, b() cleared), b.a_2.a the pattern as
 * text, b.b_2 the resource helper (a colour, b dimension), rxpatternlockview.a_2 the event streams.
 */
package com.andrognito.patternlockview.b;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class a_2 {

    /** The dots as digits of their index (row * dotCount + column), in drawing order. */
    public static String a(PatternLockView view, List<PatternLockView.f_2> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (PatternLockView.f_2 dot : pattern) {
            text.append(dot.row * view.getDotCount() + dot.column);
        }
        return text.toString();
    }
}
