/*
 * Binds the article screen's views to the fields of an ArticleFragment, and later releases them,
 * in the Butter Knife binder style. The constructor looks up each view in the given root by
 * resource id and stores it on the fragment. unbind clears those same fields. The two lists must
 * stay in step: any field added to one needs a matching line in the other. The binder is meant to
 * be constructed once and unbound at most once.
 */
package com.eldero.android.product.component.article;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;

public class ArticleFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views. unbind sets this to null, which is how a second
   * unbind is detected.
   */
  private ArticleFragment target;

  /**
   * A lookup throws an exception naming the field when the id is absent from source or the view is
   * not of the requested class. A layout missing any of these views therefore fails at binding
   * time instead of leaving a field null.
   */
  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;

    target.top_toolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'top_toolbar'", JmTopBar.class);
    target.voice_btn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'voice_btn'", LinearLayout.class);
    target.bg_btn = Utils.findRequiredViewAsType(source, R.id.bg_btn, "field 'bg_btn'", LinearLayout.class);
    // Some ids differ from their field names: font_set feeds setFontBtn, and iscommentr1 feeds
    // commentR1. Renaming either side means updating this line.
    target.setFontBtn = Utils.findRequiredViewAsType(source, R.id.font_set, "field 'setFontBtn'", LinearLayout.class);
    target.commentR1 = Utils.findRequiredViewAsType(source, R.id.iscommentr1, "field 'commentR1'", LinearLayout.class);
    target.commentNumTxt = Utils.findRequiredViewAsType(source, R.id.comment_num_txt, "field 'commentNumTxt'", TextView.class);
    target.commentBtn = Utils.findRequiredViewAsType(source, R.id.content_comment, "field 'commentBtn'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.content_share, "field 'shareBtn'", LinearLayout.class);
    target.collectBtn = Utils.findRequiredViewAsType(source, R.id.content_collect, "field 'collectBtn'", ImageView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.webview_linearlayout, "field 'mLinearLayout'", LinearLayout.class);
    // This is the one lookup without a type check, because the field holds a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.ll_color = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'll_color'", LinearLayout.class);
    target.color01 = Utils.findRequiredViewAsType(source, R.id.color01, "field 'color01'", RelativeLayout.class);
    target.color02 = Utils.findRequiredViewAsType(source, R.id.color02, "field 'color02'", RelativeLayout.class);
    target.color03 = Utils.findRequiredViewAsType(source, R.id.color03, "field 'color03'", RelativeLayout.class);
    target.color04 = Utils.findRequiredViewAsType(source, R.id.color04, "field 'color04'", RelativeLayout.class);
    target.color05 = Utils.findRequiredViewAsType(source, R.id.color05, "field 'color05'", RelativeLayout.class);
    target.ll_text_size = Utils.findRequiredViewAsType(source, R.id.ll_text_size, "field 'll_text_size'", LinearLayout.class);
    target.size01 = Utils.findRequiredViewAsType(source, R.id.size01, "field 'size01'", TextView.class);
    target.size02 = Utils.findRequiredViewAsType(source, R.id.size02, "field 'size02'", TextView.class);
    target.size03 = Utils.findRequiredViewAsType(source, R.id.size03, "field 'size03'", TextView.class);
    target.size04 = Utils.findRequiredViewAsType(source, R.id.size04, "field 'size04'", TextView.class);
    target.size05 = Utils.findRequiredViewAsType(source, R.id.size05, "field 'size05'", TextView.class);
    target.size06 = Utils.findRequiredViewAsType(source, R.id.size06, "field 'size06'", TextView.class);
    target.nodataExp = Utils.findRequiredViewAsType(source, R.id.nodata_exp, "field 'nodataExp'", EmptyExpection.class);
    // The stub itself is bound here, before any inflation. Inflating a ViewStub removes it from
    // the hierarchy, so this field keeps referring to the stub object.
    target.videoVs = Utils.findRequiredViewAsType(source, R.id.video_viewstub, "field 'videoVs'", ViewStub.class);
  }

  @Override
  public void unbind() {
    ArticleFragment target = this.target;
    // A second call to unbind throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference first. The local copy above is still used to clear the
    // fragment's fields.
    this.target = null;

    // Nulling every bound view lets the fragment outlive its view hierarchy without holding on to
    // the old views.
    target.top_toolbar = null;
    target.voice_btn = null;
    target.bg_btn = null;
    target.setFontBtn = null;
    target.commentR1 = null;
    target.commentNumTxt = null;
    target.commentBtn = null;
    target.shareBtn = null;
    target.collectBtn = null;
    target.mLinearLayout = null;
    target.view = null;
    target.ll_color = null;
    target.color01 = null;
    target.color02 = null;
    target.color03 = null;
    target.color04 = null;
    target.color05 = null;
    target.ll_text_size = null;
    target.size01 = null;
    target.size02 = null;
    target.size03 = null;
    target.size04 = null;
    target.size05 = null;
    target.size06 = null;
    target.nodataExp = null;
    target.videoVs = null;
  }
}
