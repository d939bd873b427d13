/*
 * Connects a MineSingleLayoutAdapter.MyHolder to the seven views of its item layout: six
 * LinearLayout rows and one nested RecyclerView. The constructor assigns each view found by id in
 * source. unbind nulls every field, and only one unbind call is allowed.
 */
package com.eldero.android.product.component.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineSingleLayoutAdapter$MyHolder_ViewBinding implements Unbinder {
  private MineSingleLayoutAdapter.MyHolder target;

  public MineSingleLayoutAdapter$MyHolder_ViewBinding(MineSingleLayoutAdapter.MyHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view is not the stated class, so
    // the item layout must declare all seven ids with these types.
    target.collectLl = Utils.findRequiredViewAsType(source, R.id.item_collection_ll, "field 'collectLl'", LinearLayout.class);
    target.subscribeLl = Utils.findRequiredViewAsType(source, R.id.item_subscribe_ll, "field 'subscribeLl'", LinearLayout.class);
    target.messageLl = Utils.findRequiredViewAsType(source, R.id.item_message_ll, "field 'messageLl'", LinearLayout.class);
    target.footLl = Utils.findRequiredViewAsType(source, R.id.item_foot_ll, "field 'footLl'", LinearLayout.class);
    target.cardLl = Utils.findRequiredViewAsType(source, R.id.item_card_ll, "field 'cardLl'", LinearLayout.class);
    target.materialLl = Utils.findRequiredViewAsType(source, R.id.item_material_science_ll, "field 'materialLl'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_mine, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineSingleLayoutAdapter.MyHolder target = this.target;
    // After the first unbind, target is null, and any later call throws IllegalStateException
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectLl = null;
    target.subscribeLl = null;
    target.messageLl = null;
    target.footLl = null;
    target.cardLl = null;
    target.materialLl = null;
    target.recyclerView = null;
  }
}
