/*
 * Outer list adapter: each row is a group with a title and a nested RecyclerView that gets a new
 * AuthCentreAdapter on every bind. Item clicks are stored here and forwarded to the inner adapters
 * instead of the group rows.
 */
package cn.velrilor.zwxt.ui.auth;

import android.support.v7.widget.RecyclerView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.AuthListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 认证中心列表Header
 */
public class AuthCentreHeaderAdapter extends BaseQuickAdapter<AuthListBean,BaseViewHolder>{
    private OnItemClickListener onItemClickListener;
    public AuthCentreHeaderAdapter() {
        super(R.layout.item_auth_centre_header);
    }

    @Override
    protected void convert(BaseViewHolder holder, AuthListBean item) {
        holder.setText(R.id.tvTitle,item.getName());
        // A new inner adapter per bind means a recycled row rebuilds its list from item.getList().
        AuthCentreAdapter mAuthCentreAdapter = new AuthCentreAdapter();
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setAdapter(mAuthCentreAdapter);
        mAuthCentreAdapter.setNewData(item.getList());
        // The listener is copied at bind time, so one set after rows are bound reaches only rows
        // bound afterwards.
        mAuthCentreAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
