/*
 * Binds and unbinds the activity's pattern lock view. The constructor looks up the required view
 * by id inside the source view and stores it in the activity field. unbind clears both that field
 * and its own target reference.
 */
package com.eldero.android.product.finger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.eldero.android.product.R;

public class GestureUnlockingActivity_ViewBinding implements Unbinder {
  private GestureUnlockingActivity target;

  public GestureUnlockingActivity_ViewBinding(GestureUnlockingActivity target, View source) {
    this.target = target;

    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.patter_lock_view, "field 'mPatternLockView'", PatternLockView.class);
  }

  @Override
  public void unbind() {
    GestureUnlockingActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatternLockView = null;
  }
}
