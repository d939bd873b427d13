/*
 * Binds and clears the views of a TFColumnTitleAdapter.TitleHolder: titleTv from column_title_tv
 * and more_rl from more_rl. Both are required and type-checked, so a missing or mistyped view
 * fails at construction. unbind sets both fields to null and throws IllegalStateException if
 * called a second time.
 */
package com.eldero.android.product.component.column.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class TFColumnTitleAdapter$TitleHolder_ViewBinding implements Unbinder {

    private TFColumnTitleAdapter.TitleHolder target;

    public TFColumnTitleAdapter$TitleHolder_ViewBinding(TFColumnTitleAdapter.TitleHolder target, View source) {
        this.target = target;
        target.titleTv = (TextView) Utils.findRequiredViewAsType(source,R.id.column_title_tv, "field 'titleTv'", TextView.class);
        target.more_rl = (RelativeLayout) Utils.findRequiredViewAsType(source,R.id.more_rl, "field 'more_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TFColumnTitleAdapter.TitleHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.more_rl = null;
    }
}
