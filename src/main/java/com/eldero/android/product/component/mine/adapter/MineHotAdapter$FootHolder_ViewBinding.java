/*
 * Attaches and detaches the two views a FootHolder uses for its app pager. The constructor stores
 * the holder and fills its pager and dot-row fields by id. unbind later nulls both, so it must run
 * after construction and only once.
 */
package com.eldero.android.product.component.mine.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineHotAdapter$FootHolder_ViewBinding implements Unbinder {
  private MineHotAdapter.FootHolder target;

  public MineHotAdapter$FootHolder_ViewBinding(MineHotAdapter.FootHolder target, View source) {
    this.target = target;

    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.ll_point = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'll_point'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineHotAdapter.FootHolder target = this.target;
    // A repeat call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.ll_point = null;
  }
}
