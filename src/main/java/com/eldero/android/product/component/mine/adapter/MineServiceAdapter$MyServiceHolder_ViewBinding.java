/*
 * Attaches the four views a MyServiceHolder uses for one service row. The constructor stores the
 * holder and looks up the row container, icon, name and divider by id. unbind nulls all four and
 * rejects a second call.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineServiceAdapter$MyServiceHolder_ViewBinding implements Unbinder {
  private MineServiceAdapter.MyServiceHolder target;

  public MineServiceAdapter$MyServiceHolder_ViewBinding(MineServiceAdapter.MyServiceHolder target,
      View source) {
    this.target = target;

    target.collectLl = Utils.findRequiredViewAsType(source, R.id.item_collection_ll, "field 'collectLl'", LinearLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The divider is kept as a plain View, so it is checked only for presence, not type.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  public void unbind() {
    MineServiceAdapter.MyServiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectLl = null;
    target.iv_icon = null;
    target.tv_name = null;
    target.view_line = null;
  }
}
