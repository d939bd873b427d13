/*
 * Shows a pattern lock grid, sets its size, colours, animation and feedback, and checks a drawn
 * pattern against one held in memory. The listener's b method stores the string form of a drawn
 * pattern in savedPattern. Its a method turns another drawn pattern into a string, compares it
 * with savedPattern and shows a toast saying whether they match. On Android N and above the
 * activity also subscribes to two reactive event streams from the same view, but their consumers
 * do nothing with the events.
 */
package com.eldero.android.product.finger;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;

import com.andrognito.patternlockview.PatternLockView;
import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;

import io.reactivex.functions.Consumer;

import java.util.List;

public class GestureUnlockingActivity extends BaseActivity2 {

    @BindView(R.id.patter_lock_view)
    public PatternLockView mPatternLockView;
    /**
     * String form of the stored pattern; it stays null until the listener's b method has run.
     */
    private String savedPattern;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gesture_unlocking;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceStateABasePre) {
        super.onCreate(savedInstanceStateABasePre);
    }

    @Override
    protected void initView() {
        mPatternLockView.a(patternListener);

        // Uses a grid three dots wide, with dot sizes and path width read from dimension
        // resources.
        mPatternLockView.setDotCount(3);
        mPatternLockView.setDotNormalSize((int) com.andrognito.patternlockview.b.b_2.b(this, R.dimen.pattern_lock_dot_size));
        mPatternLockView.setDotSelectedSize((int) com.andrognito.patternlockview.b.b_2.b(this, R.dimen.pattern_lock_dot_selected_size));
        mPatternLockView.setPathWidth((int) com.andrognito.patternlockview.b.b_2.b(this, R.dimen.pattern_lock_path_width));
        mPatternLockView.setAspectRatioEnabled(true);
        mPatternLockView.setAspectRatio(2);
        mPatternLockView.setViewMode(0);
        mPatternLockView.setDotAnimationDuration(150);
        mPatternLockView.setPathEndAnimationDuration(100);
        // Colours for the normal, correct and wrong states come from colour resources.
        mPatternLockView.setNormalStateColor(com.andrognito.patternlockview.b.b_2.a(this, R.color.black));
        mPatternLockView.setCorrectStateColor(com.andrognito.patternlockview.b.b_2.a(this, R.color.blue));
        mPatternLockView.setWrongStateColor(com.andrognito.patternlockview.b.b_2.a(this, R.color.pomegranate));
        // With stealth mode off, the drawn path stays visible; tactile feedback and input are
        // turned on so the user can draw.
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setTactileFeedbackEnabled(true);
        mPatternLockView.setInputEnabled(true);
        mPatternLockView.a(patternListener);

        // These subscriptions are made only on Android N and above, and both consumers ignore the
        // events they receive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            com.andrognito.rxpatternlockview.a_2.b(mPatternLockView).subscribe(new Consumer<com.andrognito.rxpatternlockview.b.b_2>() {
                @Override
                public void accept(com.andrognito.rxpatternlockview.b.b_2 event) throws Exception {
                }
            });
            com.andrognito.rxpatternlockview.a_2.a(mPatternLockView).subscribe(new Consumer<com.andrognito.rxpatternlockview.b.c_2>() {
                @Override
                public void accept(com.andrognito.rxpatternlockview.b.c_2 event) throws Exception {
                }
            });
        }
    }

    @Override
    protected void initData() {
    }

    private com.andrognito.patternlockview.a.a_2 patternListener = new com.andrognito.patternlockview.a.a_2() {

        @Override
        public void b(List<PatternLockView.f_2> pattern) {
            // Each call replaces the stored pattern with the string form of the newly drawn one.
            savedPattern = com.andrognito.patternlockview.b.a_2.a(mPatternLockView, pattern);
        }

        @Override
        public void a(List<PatternLockView.f_2> pattern) {
            String pattern_ = com.andrognito.patternlockview.b.a_2.a(mPatternLockView, pattern);
            // A pattern that converts to an empty string shows no toast at all.
            if (!TextUtils.isEmpty(pattern_)) {
                // equals against a null savedPattern is false, so until a pattern is stored, every
                // drawn pattern takes the wrong-pattern branch.
                if (pattern_.equals(savedPattern)) {
                    // The toast shows the drawn pattern and says it is correct and that the home
                    // page is opening; the other toast says it is wrong and asks the user to draw
                    // again.
                    Toast.makeText(GestureUnlockingActivity.this, "您绘制的密码是：" + pattern_ + "\n" + "密码正确，正在进入首页...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GestureUnlockingActivity.this, "您绘制的密码是：" + pattern_ + "\n" + "密码错误，请重新绘制", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void a() {
        }

        @Override
        public void b() {
        }
    };

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        // Passes the message on to the shared toast utility instead of building a Toast here.
        ToastUtils.show(message);
    }
}
