/*
 * Binds the fragment's list and empty view from its inflated layout and clears them again on
 * unbind. The constructor fails if either id is missing or has the wrong view type. A second
 * unbind throws IllegalStateException, because target is already null by then.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.SingleLayoutListView;

public class CardInfoListFragment_ViewBinding implements Unbinder {
  private CardInfoListFragment target;

  public CardInfoListFragment_ViewBinding(CardInfoListFragment target, View source) {
    this.target = target;

    target.infoLv = Utils.findRequiredViewAsType(source, R.id.infolist, "field 'infoLv'", SingleLayoutListView.class);
    target.nodataExp = Utils.findRequiredViewAsType(source, R.id.nodata_exp, "field 'nodataExp'", EmptyExpection.class);
  }

  @Override
  public void unbind() {
    CardInfoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoLv = null;
    target.nodataExp = null;
  }
}
