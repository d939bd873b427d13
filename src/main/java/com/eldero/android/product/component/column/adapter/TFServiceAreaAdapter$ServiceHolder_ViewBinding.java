/*
 * Binds and clears the item_bg image of a TFServiceAreaAdapter.ServiceHolder. The constructor
 * needs item_bg to exist and to be an ImageView, and unbind sets it to null and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.eldero.android.product.component.column.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class TFServiceAreaAdapter$ServiceHolder_ViewBinding implements Unbinder {

    private TFServiceAreaAdapter.ServiceHolder target;

    public TFServiceAreaAdapter$ServiceHolder_ViewBinding(TFServiceAreaAdapter.ServiceHolder target, View source) {
        this.target = target;
        target.item_bg = (ImageView) Utils.findRequiredViewAsType(source,R.id.item_bg, "field 'item_bg'", ImageView.class);
    }

    @Override
    public void unbind() {
        TFServiceAreaAdapter.ServiceHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_bg = null;
    }
}
