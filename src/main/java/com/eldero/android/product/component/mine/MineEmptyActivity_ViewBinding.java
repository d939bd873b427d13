/*
 * Binds MineEmptyActivity's top bar field to its view by id and nulls it on unbind.
 */
package com.eldero.android.product.component.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class MineEmptyActivity_ViewBinding implements Unbinder {
  private MineEmptyActivity target;

  public MineEmptyActivity_ViewBinding(MineEmptyActivity target, View source) {
    this.target = target;

    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
  }

  @Override
  public void unbind() {
    MineEmptyActivity target = this.target;
    // Unbinding twice throws, because the first call clears the stored target that this check
    // reads.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolBar = null;
  }
}
