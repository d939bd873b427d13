/*
 * Fills the title, time, source and image fields of the single-picture holder shared by the
 * left-picture, right-picture and comment-count rows, and clears them on unbind. Every layout used
 * with this holder must contain all four ids.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNewAdapter$OnePicHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being filled; set to null when unbound.
	 */
	private InfoListNewAdapter.OnePicHolder target;

	public InfoListNewAdapter$OnePicHolder_ViewBinding(InfoListNewAdapter.OnePicHolder target, View source) {
		this.target = target;

		// A missing id or wrong view type throws, and the message uses the quoted field name.
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_time, "field 'timeTv'", TextView.class);
		target.sourceTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_source, "field 'sourceTv'", TextView.class);
		target.mImageView = Utils.findRequiredViewAsType(source, R.id.infolist_item_image, "field 'mImageView'", ImageView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.OnePicHolder target = this.target;
		// A repeat unbind is refused.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.timeTv = null;
		target.sourceTv = null;
		target.mImageView = null;
	}
}
