/*
 * Binds the seven views of a TFMineUserAdapter.UserHolder from its item layout into the holder's
 * fields, and clears them again on unbind. The field set here must match the holder's @BindView
 * fields, because each one is assigned and later nulled by name.
 */
package com.eldero.android.product.component.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class TFMineUserAdapter$UserHolder_ViewBinding implements Unbinder {
  private TFMineUserAdapter.UserHolder target;

  /**
   * Each lookup throws if the ID is missing from source or the view has another type, and the
   * quoted field name goes into that error. authLevelTv is read from the tv_item_phone ID.
   */
  public TFMineUserAdapter$UserHolder_ViewBinding(TFMineUserAdapter.UserHolder target, View source) {
    this.target = target;

    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_item_avatar, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'nameTv'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.authLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_item_phone, "field 'authLevelTv'", TextView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.mine_setting_iv, "field 'iv_setting'", ImageView.class);
    target.rl_to_login = Utils.findRequiredViewAsType(source, R.id.rl_to_login, "field 'rl_to_login'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TFMineUserAdapter.UserHolder target = this.target;
    // A second unbind finds target already null and fails loudly rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.nameTv = null;
    target.iv_icon = null;
    target.authLevelTv = null;
    target.iv_setting = null;
    target.rl_to_login = null;
    target.recyclerView = null;
  }
}
