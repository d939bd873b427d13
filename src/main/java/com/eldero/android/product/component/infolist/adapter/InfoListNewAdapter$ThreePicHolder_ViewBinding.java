/*
 * Looks up the title, time and source labels and three ImageViews of a three-picture row, and
 * stores them in ThreePicHolder. The three images come from imageView1 to imageView3. unbind sets
 * all six fields back to null.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNewAdapter$ThreePicHolder_ViewBinding implements Unbinder {
	/**
	 * Holder whose fields are assigned; null once unbound.
	 */
	private InfoListNewAdapter.ThreePicHolder target;

	public InfoListNewAdapter$ThreePicHolder_ViewBinding(InfoListNewAdapter.ThreePicHolder target, View source) {
		this.target = target;

		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_time, "field 'timeTv'", TextView.class);
		target.sourceTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_source, "field 'sourceTv'", TextView.class);
		// All three image ids must be present, since the holder sets size and content on each of
		// them.
		target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'mImageView1'", ImageView.class);
		target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mImageView2'", ImageView.class);
		target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'mImageView3'", ImageView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.ThreePicHolder target = this.target;
		// Unbinding twice throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.timeTv = null;
		target.sourceTv = null;
		target.mImageView1 = null;
		target.mImageView2 = null;
		target.mImageView3 = null;
	}
}
