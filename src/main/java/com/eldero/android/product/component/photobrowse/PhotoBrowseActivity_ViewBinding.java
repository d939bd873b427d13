/*
 * Binds the photo browser screen's twelve view fields to the views in a given root view, then
 * clears them again on unbind. The constructor looks up each id and assigns the result straight
 * into the activity's fields. unbind nulls the same fields so the activity no longer holds its
 * views. The two steps must happen in that order, and unbind works only once per binding.
 */
package com.eldero.android.product.component.photobrowse;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.eldero.android.complat.widget.JmTopBar;

public class PhotoBrowseActivity_ViewBinding implements Unbinder {
  private PhotoBrowseActivity target;

  /**
   * Each lookup uses ButterKnife's required-view helper, which throws if the id is missing from
   * source or the view is not of the given class. The quoted field name is used only in that error
   * message.
   */
  public PhotoBrowseActivity_ViewBinding(PhotoBrowseActivity target, View source) {
    this.target = target;

    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.picture_viewPager, "field 'viewPager'", ViewPager.class);
    target.picture_count = Utils.findRequiredViewAsType(source, R.id.picture_count, "field 'picture_count'", TextView.class);
    target.picture_title = Utils.findRequiredViewAsType(source, R.id.picture_title, "field 'picture_title'", TextView.class);
    target.picture_text = Utils.findRequiredViewAsType(source, R.id.picture_text, "field 'picture_text'", TextView.class);
    target.picbuttom = Utils.findRequiredViewAsType(source, R.id.picture_bottom, "field 'picbuttom'", RelativeLayout.class);
    target.commentr1 = Utils.findRequiredViewAsType(source, R.id.commentr1, "field 'commentr1'", RelativeLayout.class);
    target.picture_comment = Utils.findRequiredViewAsType(source, R.id.picture_comment, "field 'picture_comment'", Button.class);
    target.picture_down = Utils.findRequiredViewAsType(source, R.id.picture_down, "field 'picture_down'", Button.class);
    target.picture_collect = Utils.findRequiredViewAsType(source, R.id.picture_collect, "field 'picture_collect'", Button.class);
    target.picture_share = Utils.findRequiredViewAsType(source, R.id.picture_share, "field 'picture_share'", Button.class);
    target.commentNumTxt = Utils.findRequiredViewAsType(source, R.id.comment_num_txt, "field 'commentNumTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoBrowseActivity target = this.target;
    // A second unbind finds target already null and throws here, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before nulling the fields is what makes the check above fail on
    // any later call.
    this.target = null;

    target.mTopToolBar = null;
    target.viewPager = null;
    target.picture_count = null;
    target.picture_title = null;
    target.picture_text = null;
    target.picbuttom = null;
    target.commentr1 = null;
    target.picture_comment = null;
    target.picture_down = null;
    target.picture_collect = null;
    target.picture_share = null;
    target.commentNumTxt = null;
  }
}
