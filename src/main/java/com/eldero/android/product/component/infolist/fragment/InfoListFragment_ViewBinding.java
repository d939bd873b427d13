/*
 * Connects InfoListFragment's four @BindView fields to views in the inflated layout and clears
 * them again. The constructor looks up each view by id in source and casts it to the field's type.
 * unbind nulls those same fields and the stored target.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.SingleLayoutListView;
import com.eldero.android.product.widget.TopPromptMessage;

public class InfoListFragment_ViewBinding implements Unbinder {
  private InfoListFragment target;

  public InfoListFragment_ViewBinding(InfoListFragment target, View source) {
    this.target = target;

    target.infoLv = Utils.findRequiredViewAsType(source, R.id.infolist, "field 'infoLv'", SingleLayoutListView.class);
    target.searchRl = Utils.findRequiredViewAsType(source, R.id.search_rl, "field 'searchRl'", RelativeLayout.class);
    target.listtopmessage = Utils.findRequiredViewAsType(source, R.id.list_topmessage, "field 'listtopmessage'", TopPromptMessage.class);
    target.nodataExp = Utils.findRequiredViewAsType(source, R.id.nodata_exp, "field 'nodataExp'", EmptyExpection.class);
  }

  @Override
  public void unbind() {
    InfoListFragment target = this.target;
    // A second unbind finds target already null and throws. Clearing target before the fields
    // stops this binding from being used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoLv = null;
    target.searchRl = null;
    target.listtopmessage = null;
    target.nodataExp = null;
  }
}
