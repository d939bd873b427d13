/*
 * Replacement of PatternLockView 1.0 (com.andrognito.patternlockview and its reactive part), which
 * no registry serves, under the obfuscated names its caller uses: PatternLockView.f_2 is Dot, a.a_2
 * the listener (a() started, b(List) progress, a(List) complete, b() cleared), b.a_2.a the pattern as
 * text, b.b_2 the resource helper (a colour, b dimension), rxpatternlockview.a_2 the event streams.
 */
package com.andrognito.rxpatternlockview;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.rxpatternlockview.b.b_2;
import com.andrognito.rxpatternlockview.b.c_2;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class a_2 {

    /** Every change of the view's pattern. */
    public static Observable<c_2> a(PatternLockView view) {
        return Observable.create(emitter -> view.a(new com.andrognito.patternlockview.a.a_2() {
            @Override
            public void a() {
                emitter.onNext(new c_2(0, Collections.<PatternLockView.f_2>emptyList()));
            }

            @Override
            public void b(List<PatternLockView.f_2> progressPattern) {
                emitter.onNext(new c_2(1, progressPattern));
            }

            @Override
            public void a(List<PatternLockView.f_2> pattern) {
                emitter.onNext(new c_2(2, pattern));
            }

            @Override
            public void b() {
                emitter.onNext(new c_2(3, Collections.<PatternLockView.f_2>emptyList()));
            }
        }));
    }

    /** The view's finished patterns. */
    public static Observable<b_2> b(PatternLockView view) {
        return a(view).filter(event -> event.getEventType() == 2).map(event -> new b_2(event.getPattern()));
    }
}
