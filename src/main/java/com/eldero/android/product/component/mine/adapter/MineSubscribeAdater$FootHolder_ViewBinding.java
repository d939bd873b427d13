/*
 * Links a MineSubscribeAdater.FootHolder to the ViewPager, indicator row, no-data text and more
 * row of its inflated layout. unbind clears those four references again.
 */
package com.eldero.android.product.component.mine.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineSubscribeAdater$FootHolder_ViewBinding implements Unbinder {
  private MineSubscribeAdater.FootHolder target;

  public MineSubscribeAdater$FootHolder_ViewBinding(MineSubscribeAdater.FootHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw, so the layout must declare
    // all four ids with these types.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.ll_point = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'll_point'", LinearLayout.class);
    target.nodata_tv = Utils.findRequiredViewAsType(source, R.id.nodata_tv, "field 'nodata_tv'", TextView.class);
    target.more_rl = Utils.findRequiredViewAsType(source, R.id.more_rl, "field 'more_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MineSubscribeAdater.FootHolder target = this.target;
    // unbind works only once: target becomes null, and any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.ll_point = null;
    target.nodata_tv = null;
    target.more_rl = null;
  }
}
