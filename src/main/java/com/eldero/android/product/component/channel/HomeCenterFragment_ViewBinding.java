/*
 * Connects HomeCenterFragment's view fields to the views found by id under a root view, and
 * releases them again. The constructor fills 22 fields through Utils.findRequiredViewAsType, and
 * unbind sets the same 22 fields back to null. unbind may run once per binding; it throws
 * IllegalStateException when the bindings are already cleared.
 */
package com.eldero.android.product.component.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.expection.LimitExpection;
import com.eldero.android.product.R;

public class HomeCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HomeCenterFragment target;

  /**
   * Each lookup throws if the id is absent from source or the view has another type, and the
   * quoted field name goes into that error message.
   */
  public HomeCenterFragment_ViewBinding(HomeCenterFragment target, View source) {
    this.target = target;

    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.home_bottom_rl, "field 'bottomLl'", RelativeLayout.class);
    target.homeLimit = Utils.findRequiredViewAsType(source, R.id.home_limit, "field 'homeLimit'", LimitExpection.class);
    // The five tabs are each bound as a container layout, a selected-state icon, a plain icon and
    // a text view; each group below follows the same order: home, service, matter, interaction,
    // mine.
    target.home_tab_rl = Utils.findRequiredViewAsType(source, R.id.home_tab_rl, "field 'home_tab_rl'", RelativeLayout.class);
    target.service_tab_rl = Utils.findRequiredViewAsType(source, R.id.service_tab_rl, "field 'service_tab_rl'", RelativeLayout.class);
    target.matter_tab_rl = Utils.findRequiredViewAsType(source, R.id.matter_tab_rl, "field 'matter_tab_rl'", RelativeLayout.class);
    target.interaction_tab_rl = Utils.findRequiredViewAsType(source, R.id.interaction_tab_rl, "field 'interaction_tab_rl'", RelativeLayout.class);
    target.mine_tab_rl = Utils.findRequiredViewAsType(source, R.id.mine_tab_rl, "field 'mine_tab_rl'", RelativeLayout.class);
    target.home_tab_iv_select = Utils.findRequiredViewAsType(source, R.id.home_tab_iv_select, "field 'home_tab_iv_select'", ImageView.class);
    target.service_tab_iv_select = Utils.findRequiredViewAsType(source, R.id.service_tab_iv_select, "field 'service_tab_iv_select'", ImageView.class);
    target.matter_tab_iv_select = Utils.findRequiredViewAsType(source, R.id.matter_tab_iv_select, "field 'matter_tab_iv_select'", ImageView.class);
    target.interaction_tab_iv_select = Utils.findRequiredViewAsType(source, R.id.interaction_tab_iv_select, "field 'interaction_tab_iv_select'", ImageView.class);
    target.mine_tab_iv_select = Utils.findRequiredViewAsType(source, R.id.mine_tab_iv_select, "field 'mine_tab_iv_select'", ImageView.class);
    target.home_tab_iv = Utils.findRequiredViewAsType(source, R.id.home_tab_iv, "field 'home_tab_iv'", ImageView.class);
    target.service_tab_iv = Utils.findRequiredViewAsType(source, R.id.service_tab_iv, "field 'service_tab_iv'", ImageView.class);
    target.matter_tab_iv = Utils.findRequiredViewAsType(source, R.id.matter_tab_iv, "field 'matter_tab_iv'", ImageView.class);
    target.interaction_tab_iv = Utils.findRequiredViewAsType(source, R.id.interaction_tab_iv, "field 'interaction_tab_iv'", ImageView.class);
    target.mine_tab_iv = Utils.findRequiredViewAsType(source, R.id.mine_tab_iv, "field 'mine_tab_iv'", ImageView.class);
    target.home_tab_tv = Utils.findRequiredViewAsType(source, R.id.home_tab_tv, "field 'home_tab_tv'", TextView.class);
    target.service_tab_tv = Utils.findRequiredViewAsType(source, R.id.service_tab_tv, "field 'service_tab_tv'", TextView.class);
    target.matter_tab_tv = Utils.findRequiredViewAsType(source, R.id.matter_tab_tv, "field 'matter_tab_tv'", TextView.class);
    target.interaction_tab_tv = Utils.findRequiredViewAsType(source, R.id.interaction_tab_tv, "field 'interaction_tab_tv'", TextView.class);
    target.mine_tab_tv = Utils.findRequiredViewAsType(source, R.id.mine_tab_tv, "field 'mine_tab_tv'", TextView.class);
  }

  /**
   * Copies target into a local and clears the field before nulling the views, so a second call
   * throws instead of touching the fragment again.
   */
  @Override
  public void unbind() {
    HomeCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here so the fragment no longer references
    // these views; a new binding must be added to both lists.
    target.bottomLl = null;
    target.homeLimit = null;
    target.home_tab_rl = null;
    target.service_tab_rl = null;
    target.matter_tab_rl = null;
    target.interaction_tab_rl = null;
    target.mine_tab_rl = null;
    target.home_tab_iv_select = null;
    target.service_tab_iv_select = null;
    target.matter_tab_iv_select = null;
    target.interaction_tab_iv_select = null;
    target.mine_tab_iv_select = null;
    target.home_tab_iv = null;
    target.service_tab_iv = null;
    target.matter_tab_iv = null;
    target.interaction_tab_iv = null;
    target.mine_tab_iv = null;
    target.home_tab_tv = null;
    target.service_tab_tv = null;
    target.matter_tab_tv = null;
    target.interaction_tab_tv = null;
    target.mine_tab_tv = null;
  }
}
