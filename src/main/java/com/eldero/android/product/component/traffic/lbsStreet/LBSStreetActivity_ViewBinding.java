/*
 * Links the activity's mTopToolBar field to the top_toolbar view inside source, failing at bind
 * time if that view is absent or not a JmTopBar, and clears the field again on unbind.
 */
package com.eldero.android.product.component.traffic.lbsStreet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class LBSStreetActivity_ViewBinding implements Unbinder {
  private LBSStreetActivity target;

  public LBSStreetActivity_ViewBinding(LBSStreetActivity target, View source) {
    this.target = target;

    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
  }

  @Override
  public void unbind() {
    LBSStreetActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolBar = null;
  }
}
