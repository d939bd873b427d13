/*
 * Replacement of PatternLockView 1.0 (com.andrognito.patternlockview and its reactive part), which
 * no registry serves, under the obfuscated names its caller uses: PatternLockView.f_2 is Dot, a.a_2
 * the listener (a() started, b(List) progress, a(List) complete, b() cleared), b.a_2.a the pattern as
 * text, b.b_2 the resource helper (a colour, b dimension), rxpatternlockview.a_2 the event streams.
 */
package com.andrognito.rxpatternlockview.b;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/** Any change of the pattern: started (0), progress (1), complete (2) or cleared (3). */
public class c_2 {
    private final int eventType;
    private final List<PatternLockView.f_2> pattern;

    public c_2(int eventType, List<PatternLockView.f_2> pattern) {
        this.eventType = eventType;
        this.pattern = pattern;
    }

    public int getEventType() {
        return eventType;
    }

    public List<PatternLockView.f_2> getPattern() {
        return pattern;
    }
}
