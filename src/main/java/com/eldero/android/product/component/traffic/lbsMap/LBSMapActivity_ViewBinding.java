/*
 * Attaches the activity's top bar field to the view with id top_toolbar, failing if that view is
 * absent or not a JmTopBar, and clears the field again on unbind.
 */
package com.eldero.android.product.component.traffic.lbsMap;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class LBSMapActivity_ViewBinding implements Unbinder {
    private LBSMapActivity target;

    public LBSMapActivity_ViewBinding(LBSMapActivity target, View source) {
        this.target = target;

        target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    }

    @Override
    public void unbind() {
        LBSMapActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopToolBar = null;
    }
}
