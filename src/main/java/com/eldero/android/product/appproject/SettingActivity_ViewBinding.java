/*
 * Binds the settings screen's views into fields of a SettingActivity and releases them again. The
 * constructor finds each view by resource id inside the given root view and casts it to the
 * field's type. unbind sets every one of those fields back to null and drops the activity
 * reference. The two methods must stay in step: a field added to one list belongs in the other,
 * and unbind may run only once per binding instance.
 */
package com.eldero.android.product.appproject;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.UpdateVersionView;

public class SettingActivity_ViewBinding implements Unbinder {

    /**
     * Held only from construction until unbind; null afterwards marks the binding as cleared.
     */
    private SettingActivity target;

    /**
     * findRequiredViewAsType throws if an id is absent from source or the view has a different
     * type, so a layout missing any of these ids cannot be bound at all. The quoted string names
     * the field in that error message.
     */
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
        target.fontsizeL1 = Utils.findRequiredViewAsType(source, R.id.fontsize_l1, "field 'fontsizeL1'", LinearLayout.class);
        target.zhong = Utils.findRequiredViewAsType(source, R.id.zhong, "field 'zhong'", TextView.class);
        target.pushLl = Utils.findRequiredViewAsType(source, R.id.push_ll, "field 'pushLl'", LinearLayout.class);
        // The resource id (push_chooseimg) does not match the field name here, so renaming either
        // side means updating this line by hand.
        target.push_bg = Utils.findRequiredViewAsType(source, R.id.push_chooseimg, "field 'push_bg'", ImageView.class);
        target.clearCacheL1 = Utils.findRequiredViewAsType(source, R.id.clear_cache_l1, "field 'clearCacheL1'", LinearLayout.class);
        target.cacheSizeTv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'cacheSizeTv'", TextView.class);
        target.checkUpdateLl = Utils.findRequiredViewAsType(source, R.id.check_update_ll, "field 'checkUpdateLl'", LinearLayout.class);
        target.checkUpdateNew = Utils.findRequiredViewAsType(source, R.id.check_update_new, "field 'checkUpdateNew'", TextView.class);
        target.checkVersionTv = Utils.findRequiredViewAsType(source, R.id.check_version_tv, "field 'checkVersionTv'", TextView.class);
        // The id ends in the digit one while the field ends in a lowercase L; keep both spellings
        // as they are when editing.
        target.shareappLl = Utils.findRequiredViewAsType(source, R.id.shareapp_l1, "field 'shareappLl'", LinearLayout.class);
        target.ahoutusL1 = Utils.findRequiredViewAsType(source, R.id.ahoutus_l1, "field 'ahoutusL1'", LinearLayout.class);
        target.updateVersionView = Utils.findRequiredViewAsType(source, R.id.update_version, "field 'updateVersionView'", UpdateVersionView.class);
        target.guide_l1 = Utils.findRequiredViewAsType(source, R.id.guide_l1, "field 'guide_l1'", LinearLayout.class);
        target.greenfinger_ll = Utils.findRequiredViewAsType(source, R.id.greenfinger_ll, "field 'greenfinger_ll'", LinearLayout.class);
        target.normal_question_ll = Utils.findRequiredViewAsType(source, R.id.normal_question_ll, "field 'normal_question_ll'", LinearLayout.class);
        target.ll_gesture_unlocking = Utils.findRequiredViewAsType(source, R.id.ll_gesture_unlocking, "field 'll_gesture_unlocking'", LinearLayout.class);
        target.ll_fingerprint_unlock = Utils.findRequiredViewAsType(source, R.id.ll_fingerprint_unlock, "field 'll_fingerprint_unlock'", LinearLayout.class);
        target.iv_gesture_unlocking = Utils.findRequiredViewAsType(source, R.id.iv_gesture_unlocking, "field 'iv_gesture_unlocking'", ImageView.class);
        target.iv_fingerprint_unlock = Utils.findRequiredViewAsType(source, R.id.iv_fingerprint_unlock, "field 'iv_fingerprint_unlock'", ImageView.class);
        target.change_pwd_ll = Utils.findRequiredViewAsType(source, R.id.change_pwd_ll, "field 'change_pwd_ll'", LinearLayout.class);
        target.change_phone_number = Utils.findRequiredViewAsType(source, R.id.change_phone_number, "field 'change_phone_number'", LinearLayout.class);
        target.loginout_l1 = Utils.findRequiredViewAsType(source, R.id.loginout_l1, "field 'loginout_l1'", LinearLayout.class);
        target.tv_mine_loginout = Utils.findRequiredViewAsType(source, R.id.tv_mine_loginout, "field 'tv_mine_loginout'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local before clearing it, so the lines below can still reach the
        // activity.
        SettingActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field leaves the activity holding no references to views of the layout
        // being torn down.
        target.mTopToolBar = null;
        target.fontsizeL1 = null;
        target.zhong = null;
        target.pushLl = null;
        target.push_bg = null;
        target.clearCacheL1 = null;
        target.cacheSizeTv = null;
        target.checkUpdateLl = null;
        target.checkUpdateNew = null;
        target.checkVersionTv = null;
        target.shareappLl = null;
        target.ahoutusL1 = null;
        target.updateVersionView = null;
        target.guide_l1 = null;
        target.greenfinger_ll = null;
        target.normal_question_ll = null;
        target.ll_gesture_unlocking = null;
        target.ll_fingerprint_unlock = null;
        target.iv_gesture_unlocking = null;
        target.iv_fingerprint_unlock = null;
        target.change_pwd_ll = null;
        target.change_phone_number = null;
        target.loginout_l1 = null;
        target.tv_mine_loginout = null;
    }
}
