/*
 * Attaches the six views a MyHolder uses for the provident, social-security and tax cells. The
 * constructor stores the holder and looks up each container and text view by id, failing if one is
 * missing from the layout or has another type. unbind nulls all six and throws on a second call.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineProvidentAdapter$MyHolder_ViewBinding implements Unbinder {
  private MineProvidentAdapter.MyHolder target;

  public MineProvidentAdapter$MyHolder_ViewBinding(MineProvidentAdapter.MyHolder target,
      View source) {
    this.target = target;

    // Each LinearLayout is a tap target, and each TextView shows the text for the matching count.
    target.providentLl = Utils.findRequiredViewAsType(source, R.id.itme_provident_ll, "field 'providentLl'", LinearLayout.class);
    target.providentMoneyTv = Utils.findRequiredViewAsType(source, R.id.item_provident_money_tv, "field 'providentMoneyTv'", TextView.class);
    target.socialSecurityLl = Utils.findRequiredViewAsType(source, R.id.itme_social_security_ll, "field 'socialSecurityLl'", LinearLayout.class);
    target.socialSecurityMouthTv = Utils.findRequiredViewAsType(source, R.id.item_social_security_mouth_tv, "field 'socialSecurityMouthTv'", TextView.class);
    target.taxLl = Utils.findRequiredViewAsType(source, R.id.itme_tax_ll, "field 'taxLl'", LinearLayout.class);
    target.taxMouthTv = Utils.findRequiredViewAsType(source, R.id.item_tax_mouth_tv, "field 'taxMouthTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MineProvidentAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of running twice.
    this.target = null;

    target.providentLl = null;
    target.providentMoneyTv = null;
    target.socialSecurityLl = null;
    target.socialSecurityMouthTv = null;
    target.taxLl = null;
    target.taxMouthTv = null;
  }
}
