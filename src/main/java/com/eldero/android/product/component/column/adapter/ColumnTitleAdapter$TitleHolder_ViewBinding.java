/*
 * Binds and clears the titleTv view of a ColumnTitleAdapter.TitleHolder. The constructor looks up
 * column_title_tv and fails if it is missing or is not a TextView; unbind sets the field to null
 * and may run only once, because a second call throws IllegalStateException.
 */
package com.eldero.android.product.component.column.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class ColumnTitleAdapter$TitleHolder_ViewBinding implements Unbinder {

    private ColumnTitleAdapter.TitleHolder target;

    public ColumnTitleAdapter$TitleHolder_ViewBinding(ColumnTitleAdapter.TitleHolder target, View source) {
        this.target = target;
        target.titleTv = (TextView) Utils.findRequiredViewAsType(source,R.id.column_title_tv, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ColumnTitleAdapter.TitleHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
    }
}
