/*
 * Binds the item container, the empty-state text and the more row of a
 * MineFavoriteAdater.FootHolder by id, requiring each to be present with the expected type. unbind
 * nulls all three fields and the target reference. A second unbind throws because the target is
 * already gone.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineFavoriteAdater$FootHolder_ViewBinding implements Unbinder {

  private MineFavoriteAdater.FootHolder target;

  public MineFavoriteAdater$FootHolder_ViewBinding(MineFavoriteAdater.FootHolder target, View source) {
    this.target = target;

    target.item_ll = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'item_ll'", LinearLayout.class);
    target.nodata_tv = Utils.findRequiredViewAsType(source, R.id.nodata_tv, "field 'nodata_tv'", TextView.class);
    target.more_rl = Utils.findRequiredViewAsType(source, R.id.more_rl, "field 'more_rl'", RelativeLayout.class);

  }

  @Override
  public void unbind() {
    MineFavoriteAdater.FootHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_ll = null;
    target.nodata_tv = null;
    target.more_rl = null;
  }
}
