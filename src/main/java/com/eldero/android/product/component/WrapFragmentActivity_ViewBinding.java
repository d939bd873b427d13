/*
 * Binds and clears the top bar field of WrapFragmentActivity for ButterKnife. The constructor
 * looks up top_toolbar in source and throws if it is absent or not a JmTopBar. unbind nulls the
 * field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.eldero.android.product.component;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class WrapFragmentActivity_ViewBinding implements Unbinder {
    private WrapFragmentActivity target;

    public WrapFragmentActivity_ViewBinding(WrapFragmentActivity target, View source) {
        this.target = target;

        target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    }

    @Override
    public void unbind() {
        WrapFragmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopToolBar = null;
    }
}
