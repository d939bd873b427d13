/*
 * Looks up the title and time labels, the tag label and the image of a tagged row, and stores them
 * in TagHolder. The tag label comes from item_tag rather than the source id. unbind clears all
 * four fields.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNewAdapter$TagHolder_ViewBinding implements Unbinder {
	/**
	 * Holder receiving the views; cleared on unbind.
	 */
	private InfoListNewAdapter.TagHolder target;

	public InfoListNewAdapter$TagHolder_ViewBinding(InfoListNewAdapter.TagHolder target, View source) {
		this.target = target;

		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_time, "field 'timeTv'", TextView.class);
		// The tag view must be a TextView, since the holder sets its text and color.
		target.tagTv = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'tagTv'", TextView.class);
		target.mImageView = Utils.findRequiredViewAsType(source, R.id.infolist_item_image, "field 'mImageView'", ImageView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.TagHolder target = this.target;
		// A repeated unbind throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.timeTv = null;
		target.tagTv = null;
		target.mImageView = null;
	}
}
