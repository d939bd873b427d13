/*
 * Fills the four view fields of a TFMineCardAdapter.CardHolder from its row and nulls them again
 * on unbind.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.eldero.android.product.widget.mzbanner.MZBannerView;

public class TFMineCardAdapter$CardHolder_ViewBinding implements Unbinder {
  private TFMineCardAdapter.CardHolder target;

  /**
   * Each lookup throws if its id is missing or its view is not the stated class; more_arraw_iv is
   * cast to TextView.
   */
  public TFMineCardAdapter$CardHolder_ViewBinding(TFMineCardAdapter.CardHolder target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.item_card, "field 'banner'", MZBannerView.class);
    target.indicatorLl = Utils.findRequiredViewAsType(source, R.id.card_indicator_container, "field 'indicatorLl'", LinearLayout.class);
    target.more_arraw_iv = Utils.findRequiredViewAsType(source, R.id.more_arraw_iv, "field 'more_arraw_iv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    TFMineCardAdapter.CardHolder target = this.target;
    // The first call clears target before nulling the fields, so calling unbind a second time
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.indicatorLl = null;
    target.more_arraw_iv = null;
    target.title_tv = null;
  }
}
