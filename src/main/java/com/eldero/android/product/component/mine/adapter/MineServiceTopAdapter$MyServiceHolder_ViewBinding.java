/*
 * Wires a MineServiceTopAdapter.MyServiceHolder to the views in its inflated item layout, and
 * later clears them. The constructor looks up three views by id in source and assigns them to the
 * holder's fields. unbind sets them back to null, and it can only do this once.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineServiceTopAdapter$MyServiceHolder_ViewBinding implements Unbinder {
  private MineServiceTopAdapter.MyServiceHolder target;

  public MineServiceTopAdapter$MyServiceHolder_ViewBinding(MineServiceTopAdapter.MyServiceHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from source or the view is of another type,
    // so the item layout must keep all three ids with these classes.
    target.ll_service_top = Utils.findRequiredViewAsType(source, R.id.ll_service_top, "field 'll_service_top'", LinearLayout.class);
    target.iv_service_top = Utils.findRequiredViewAsType(source, R.id.iv_service_top, "field 'iv_service_top'", ImageView.class);
    target.tv_service_top = Utils.findRequiredViewAsType(source, R.id.tv_service_top, "field 'tv_service_top'", TextView.class);
  }

  @Override
  public void unbind() {
    MineServiceTopAdapter.MyServiceHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_service_top = null;
    target.iv_service_top = null;
    target.tv_service_top = null;
  }
}
