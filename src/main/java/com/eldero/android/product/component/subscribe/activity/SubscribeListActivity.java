/*
 * Shows a list of column categories beside a RecyclerView of the subscribable items in the
 * selected category, and lets the user subscribe to or drop an item. initView builds both adapters
 * and the loading dialog. initData then shows the dialog and asks the presenter for categories;
 * showClassifyList selects the first category and requests its items, which arrive in
 * showSubscribeInfoList. Subscribe clicks go to the presenter with the stored loginId, and the
 * outcome comes back through showSubscribeSuccess or showSubscribeFailed; success also posts a
 * "subscribe" event on RxBus. choicePoi is shared by the category click handler and
 * showClassifyList.
 */
package com.eldero.android.product.component.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.subscribe.SubscribeContract;
import com.eldero.android.product.component.subscribe.SubscribePresenter;
import com.eldero.android.product.component.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.component.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.complat.widget.JmTopBar;

import java.util.List;

/**
 * 订阅栏目列表页面
 * 分为栏目列表和栏目内容列表
 */
public class SubscribeListActivity extends BaseActivity2<SubscribePresenter> implements SubscribeContract.View {
    /**
     * Intent extra key for the login id; start writes it and initView reads it back, so both must
     * use this constant.
     */
    private static final String LOGID_ID = "LOGID_ID";
    //登录id，由启动方传入
    private String loginId;
    //用户最后选择的栏目
    private int choicePoi = 0;
    //加载框
    private TipDialog mTipDialog;
    //自定义标题
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    //栏目列表
    @BindView(R.id.subscribe_classify_listview)
    ListView classify_listview;
    //内容列表
    @BindView(R.id.subscribe_info_listview)
    RecyclerView info_listview;
    //适配器，栏目和内容
    private SubscribeClassifyAdapter classAdapter;
    private SubscribeListAdapter listAdapter;
    //无数据
    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;

    /**
     * 启动此页面的方法
     */
    public static void start(Activity context,String userid){
        // Builds an explicit intent that carries the user id under LOGID_ID; launching from an
        // Activity context needs no new-task flag.
        Intent intent=new Intent();
        intent.putExtra(LOGID_ID,userid);
        intent.setClass(context,SubscribeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showSubscribeFailed(int type,int poi) {
        // Reverts the row identified by type and poi through the adapter; these are the same two
        // values onSubscribeClick passed to toggleSubscribe.
        listAdapter.markUnsubscribed(type, poi);
    }

    @Override
    public void showSubscribeSuccess(int type,int poi) {
        listAdapter.markSubscribed(type, poi);
        // Posts the "subscribe" key with no payload; SubscribeMyListActivity observes this key and
        // reloads its list.
        RxBus.getInstance().postKey("subscribe",null);
    }

    @Override
    public void hideLoading() {
        // Besides closing the dialog, this sets the empty view from the category count alone: zero
        // categories shows nodataExp, one or more hides it, whatever the item list holds.
        mTipDialog.dismiss();
        if (classAdapter.getClassList().size() > 0) {
            nodataExp.setVisibility(View.GONE);
        } else {
            nodataExp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_infolist;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    protected void initData() {
        // mTipDialog is built at the end of initView, so initView must run before this method or
        // show() hits null. Categories and dimension sync are requested back to back, and only the
        // category result drives the item request.
        mTipDialog.show();
        presenter.loadClassifiesView();
        presenter.syncSubscribeDimensions();
    }

    @Override
    protected void initView() {
        // getStringExtra gives null when the launcher passed no LOGID_ID, and that null is then
        // forwarded to every toggleSubscribe call.
        loginId=getIntent().getStringExtra(LOGID_ID);
        classAdapter = new SubscribeClassifyAdapter(this);
        classify_listview.setAdapter(classAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        info_listview.setLayoutManager(layoutManager);
        info_listview.setItemAnimator(new DefaultItemAnimator());
        listAdapter = new SubscribeListAdapter();
        info_listview.setAdapter(listAdapter);
        //点击栏目
        classify_listview.setOnItemClickListener((parent, view, position, id) ->{
            // Stores the tapped index, requests that category's items by its class id, then moves
            // the highlight; for example, tapping the third row sets choicePoi to 2 and loads the
            // items of class list entry 2.
            choicePoi = position;
            presenter.loadSubscribeInfosView(classAdapter.getClassList().get(choicePoi).getClassid());
            classAdapter.setChoicePoi(choicePoi);
        });
        //点击订阅
        listAdapter.setListItemListener(new SubscribeListAdapter.ListItemListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onSubscribeClick(String id, int type, int poi) {
                presenter.toggleSubscribe(id, loginId, type, poi);
            }
        });
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(this);
        builder.setIconType(1);
        builder.setTipWord("加载中");
        mTipDialog = builder.create();
    }

    @Override
    public void showSubscribeInfoList(List<SubscribeInfoBean> infoList) {
        // Item results also close the loading dialog; a category tap loads items without showing
        // the dialog again, so this dismiss only matters for the first load.
        mTipDialog.dismiss();
        listAdapter.setList(infoList);
    }

    @Override
    public void showMySubscribeList(List<SubscribeInfoBean> mInfoList) {

    }

    @Override
    public void showClassifyList(List<SubscribeClassifyBean> mClassfyList) {
        // Each new category list resets the selection to the first entry, so index 0 sets the
        // highlight and supplies the class id for both the item load and the class sync. A null or
        // empty list skips all three calls and only ends loading, which then shows the empty view.
        choicePoi = 0;
        if (mClassfyList != null && mClassfyList.size() > 0) {
            classAdapter.setClassList(mClassfyList, choicePoi);
            presenter.loadSubscribeInfosView(mClassfyList.get(choicePoi).getClassid());
            presenter.syncSubscribeClasses(mClassfyList.get(choicePoi).getClassid());
        }
        hideLoading();
    }

    @Override
    public void setPresenter() {
        presenter=new SubscribePresenter();
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
