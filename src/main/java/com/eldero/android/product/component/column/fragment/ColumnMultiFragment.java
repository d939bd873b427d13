/*
 * Shows one level of a category's child resources in a vertical list, with a "loading" dialog and
 * an empty-data view. The factory methods store cateId, parId and needRequest in the arguments,
 * and initView reads them before initData uses them. With needRequest set, children are loaded
 * using cateId as both ids and the categories are loaded too; otherwise only children are loaded
 * using parId. When showResources arrives, the list is filled, the dialog closes and the empty
 * view is toggled. A tap opens ColumnMultiActivity for items whose resource type and inventtype
 * are both "1", and WrapFragmentActivity.startColumn for any other item.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.activity.ColumnMultiActivity;
import com.eldero.android.product.component.column.adapter.ColumnMultiAdapter;

import java.util.List;

/**
 * 栏目逐层切换 布局
 */
public class ColumnMultiFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.View {
    @BindView(R.id.column_rv)
    RecyclerView columnRv;
    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;
    private TipDialog mTipDialog;
    public static final String CATE_ID = "CATE_ID";
    public static final String PARID = "PARID";
    public static final String NEED_REQUEST = "NEED_REQUEST";
    /**
     * These defaults hold when the fragment has no arguments; missing keys fall back to the same
     * values in initView.
     */
    private String cateId = "";
    private String parId = "";
    private boolean needRequest = true;

    /**
     * 传入栏目ID
     */
    public static ColumnMultiFragment newInstance(String cateId, String parId) {
        // Used for nested levels: needRequest is false, so only the child resources under parId
        // are requested.
        return newInstanceWithFlag(cateId, parId, false);
    }

    public static ColumnMultiFragment newInstanceNeedRequest(String cateId) {
        // Top-level entry: parId is empty and needRequest is true, so initData uses cateId for
        // both ids.
        return newInstanceWithFlag(cateId, "", true);
    }

    public static ColumnMultiFragment newInstanceWithFlag(String cateId, String parId, boolean needRequest) {
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        args.putString(PARID, parId);
        args.putBoolean(NEED_REQUEST, needRequest);
        ColumnMultiFragment fragment = new ColumnMultiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ColumnMultiAdapter mAdapter;

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    protected void initView(View view) {
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            cateId = mBundle.getString(CATE_ID, "");
            parId = mBundle.getString(PARID, "");
            needRequest = mBundle.getBoolean(NEED_REQUEST, true);
        }
        columnRv.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ColumnMultiAdapter();
        columnRv.setAdapter(mAdapter);
        // Built once per view and reused; initData shows it and showResources dismisses it.
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(getContext());
        builder.setIconType(1);
        builder.setTipWord("加载中");
        mTipDialog = builder.create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initData() {
        // The empty view is hidden while loading so it cannot flash before the first result
        // arrives.
        mTipDialog.show();
        nodataExp.setVisibility(View.GONE);
        if (needRequest) {
            presenter.loadChildResources(cateId, cateId);
            presenter.loadCategories(cateId);
        } else {
            presenter.loadChildResources(cateId, parId);
        }
    }

    @Override
    public void showResources(List<ResourceBean> resourceBeans) {
        mAdapter.setList(resourceBeans);
        mTipDialog.dismiss();
        // For example, an empty result gives size 0 and shows the empty view, while 3 items hide
        // it.
        nodataExp.setVisibility(mAdapter.getSize() > 0 ? View.GONE : View.VISIBLE);
        // The lambda captures this call's resourceBeans, so positions index the list that was just
        // set on the adapter.
        mAdapter.setOnItemClickListener((view, position) -> {
            if ("1".equals(resourceBeans.get(position).getResourceType()) && "1".equals(resourceBeans.get(position).getInventtype())) {
                ColumnMultiActivity.launch(getActivity(), cateId, resourceBeans.get(position).getResourceId(), resourceBeans.get(position).getResourceName());
            } else {
                WrapFragmentActivity.startColumn(getActivity(), resourceBeans.get(position));
            }
        });
    }


    @Override
    public void showFilteredResources(List<ResourceBean> resourceBeans) {

    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
