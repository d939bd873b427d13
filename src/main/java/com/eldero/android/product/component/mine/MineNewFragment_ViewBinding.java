package com.eldero.android.product.component.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Looks up both views by id. findRequiredViewAsType throws if a view is missing or of another
 * type.
 */
public class MineNewFragment_ViewBinding implements Unbinder {
    private MineNewFragment target;

    public MineNewFragment_ViewBinding(MineNewFragment target, View source) {
        this.target = target;

        target.mineRv = Utils.findRequiredViewAsType(source, R.id.mine_rv,
                "field 'mineRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh,
                "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MineNewFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mineRv = null;
        target.refreshLayout = null;
    }

}
