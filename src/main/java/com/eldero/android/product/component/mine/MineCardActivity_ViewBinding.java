/*
 * Binds MineCardActivity's top bar and list fields to their views by id, and clears them again on
 * unbind.
 */
package com.eldero.android.product.component.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.SingleLayoutListView;

public class MineCardActivity_ViewBinding implements Unbinder {
  private MineCardActivity target;

  public MineCardActivity_ViewBinding(MineCardActivity target, View source) {
    this.target = target;

    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.infolist, "field 'mListView'", SingleLayoutListView.class);
  }

  @Override
  public void unbind() {
    MineCardActivity target = this.target;
    // A second unbind finds the target already cleared and throws, so unbind may be called only
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolBar = null;
    target.mListView = null;
  }
}
