/*
 * Binds the single more-link TextView of a MineCollectTopAdapter.TopHolder by id, requiring that
 * it exist with that type. unbind clears it, and throws if the bindings were already cleared.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineCollectTopAdapter$TopHolder_ViewBinding implements Unbinder {

  private MineCollectTopAdapter.TopHolder target;

  public MineCollectTopAdapter$TopHolder_ViewBinding(MineCollectTopAdapter.TopHolder target, View source) {
    this.target = target;

    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_arraw_iv, "field 'moreIv'", TextView.class);

  }

  @Override
  public void unbind() {
    MineCollectTopAdapter.TopHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreIv = null;
  }
}
