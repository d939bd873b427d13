/*
 * Binds MineFragment's ten view fields to their layout views by id and nulls them all on unbind.
 * Each lookup goes through Utils.findRequiredViewAsType with the field's name in the description
 * string, so a layout lacking one of these ids fails at bind time rather than leaving a null
 * field.
 */
package com.eldero.android.product.component.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.home_right_logout, "field 'logoutBtn'", Button.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.mine_user_avatar, "field 'avatarImg'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.home_right_user_name, "field 'user_name'", TextView.class);
    target.avatarLinear = Utils.findRequiredViewAsType(source, R.id.user_avatar_linear, "field 'avatarLinear'", LinearLayout.class);
    target.subscribeRl = Utils.findRequiredViewAsType(source, R.id.mine_subscribe_tv, "field 'subscribeRl'", TextView.class);
    target.myfavorRl = Utils.findRequiredViewAsType(source, R.id.mine_myfavor_tv, "field 'myfavorRl'", TextView.class);
    target.messageRl = Utils.findRequiredViewAsType(source, R.id.mine_message_tv, "field 'messageRl'", TextView.class);
    target.offlineRl = Utils.findRequiredViewAsType(source, R.id.mine_offlinedownload_tv, "field 'offlineRl'", TextView.class);
    target.feedbackRl = Utils.findRequiredViewAsType(source, R.id.mine_feedback_tv, "field 'feedbackRl'", TextView.class);
    target.settingRl = Utils.findRequiredViewAsType(source, R.id.mine_setting_tv, "field 'settingRl'", TextView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind() finds the target already cleared and throws IllegalStateException, so each
    // binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are cleared; the fragment's other state, such as
    // mUserInfoEntity, is untouched.
    target.logoutBtn = null;
    target.avatarImg = null;
    target.user_name = null;
    target.avatarLinear = null;
    target.subscribeRl = null;
    target.myfavorRl = null;
    target.messageRl = null;
    target.offlineRl = null;
    target.feedbackRl = null;
    target.settingRl = null;
  }
}
