/*
 * Assigns the fragment's toolbar and grid fields from views found by id in the inflated layout,
 * failing if either view is missing or of the wrong type. unbind clears both fields and throws if
 * the bindings were already cleared.
 */
package com.eldero.android.product.component.column.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.eldero.android.product.widget.HomeToolBar;

public class ColumnLevelFragment_ViewBinding implements Unbinder {

    private ColumnLevelFragment target;

    public ColumnLevelFragment_ViewBinding(ColumnLevelFragment target, View source) {
        this.target = target;

        target.mHomeToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mHomeToolBar'", HomeToolBar.class);
        target.columnRv = Utils.findRequiredViewAsType(source, R.id.column_rv, "field 'columnRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ColumnLevelFragment target = this.target;
        // Clearing target before the fields makes any repeated call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHomeToolBar = null;
        target.columnRv = null;
    }
}
