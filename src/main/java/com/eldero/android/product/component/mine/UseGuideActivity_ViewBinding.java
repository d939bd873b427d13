/*
 * Butter Knife binding that sets the activity's top bar from R.id.top_toolbar when constructed and
 * nulls it on unbind; calling unbind twice throws IllegalStateException.
 */
package com.eldero.android.product.component.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class UseGuideActivity_ViewBinding implements Unbinder {
    private UseGuideActivity target;

    public UseGuideActivity_ViewBinding(UseGuideActivity target, View source) {
        this.target = target;

        target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    }

    @Override
    public void unbind() {
        UseGuideActivity target = this.target;
        // target is nulled on the first unbind, so this check catches a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopToolBar = null;
    }
}
