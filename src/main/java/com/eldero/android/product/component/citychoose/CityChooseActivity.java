/*
 * Screen for choosing a city. ButterKnife binds a top bar and two RecyclerViews from
 * activity_city_choose, while data loading, view setup and the presenter hook have empty bodies.
 * Of the view-contract callbacks, only toastMessage does anything, showing text through
 * ToastUtils.
 */
package com.eldero.android.product.component.citychoose;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class CityChooseActivity extends BaseActivity2 {

    /**
     * The three fields are assigned directly by CityChooseActivity_ViewBinding and set back to
     * null on unbind, so they cannot be private.
     */
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.city_chooes_list)
    RecyclerView rvCityLeft;
    @BindView(R.id.city_list)
    RecyclerView rvCityRight;
    

    @Override
    protected int getContentViewId() {
        return R.layout.activity_city_choose;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void setPresenter() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
