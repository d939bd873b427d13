/*
 * Shows the signed-in user's subscribed columns in a list and lets them open, pin or unsubscribe a
 * column. A presenter loads the data and calls back into the view methods here, which fill the
 * adapter and switch between the progress bar, the rows and the no-data layout. A long press
 * stores the row index in poi and opens an options dialog. Pin and unsubscribe requests go back
 * through the presenter, and a successful unsubscribe removes the stored row. An RxBus "subscribe"
 * event reloads the whole list.
 */
package com.eldero.android.product.component.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.subscribe.SubscribeContract;
import com.eldero.android.product.component.subscribe.SubscribePresenter;
import com.eldero.android.product.component.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.widget.SingleLayoutListView;
import com.eldero.android.complat.widget.JmTopBar;

import java.util.List;

/**
 * 我的订阅页面
 * 显示我的栏目列表
 */
public class SubscribeMyListActivity extends BaseActivity2<SubscribePresenter> implements SubscribeContract.View {
    private static final String LOGID_ID = "LOGID_ID";
    //标题栏
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    //添加订阅
    @BindView(R.id.my_subscribe_add)
    TextView addTv;
    //列表
    @BindView(R.id.my_subscribe_info_list)
    SingleLayoutListView listview;
    //加载进度条
    @BindView(R.id.my_subscribe_progressbar)
    ProgressBar progressBar;
    //弹出的提示
    private AlertDialog mAlertDialog;
    //没有数据
    @BindView(R.id.nodata_layout)
    LinearLayout nodatalayout;
    //登录id
    private String loginId;
    //当前长按的订阅位置
    private int poi;
    //我的订阅列表
    private SubscribeMyListAdapter mAdapter;

    /**
     * 启动此页面的方法
     */
    public static void start(Activity context,String userid){
        Intent intent=new Intent();
        intent.putExtra(LOGID_ID,userid);
        // The user id travels as the LOGID_ID extra, which initView reads back into loginId.
        intent.setClass(context,SubscribeMyListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 订阅号设置框
     */
    private void showOptionsDialog(SubscribeInfoBean info) {
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        Window window = mAlertDialog.getWindow();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would otherwise cover the custom one.
        mAlertDialog.show();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.subscribe_dialog);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        WindowManager.LayoutParams params = window
                .getAttributes();
        // The dialog takes 85% of the screen width; on a 1080-pixel-wide display that is 918
        // pixels.
        params.width = (int) (metrics.widthPixels * 0.85);
        window.setAttributes(params);

        TextView dialog_title = (TextView) window
                .findViewById(R.id.dialog_title);
        TextView dialog_stick = (TextView) window
                .findViewById(R.id.dialog_stick);
        TextView dialog_cancle = (TextView) window
                .findViewById(R.id.dialog_cancle);
        ProgressBar dialogbar=(ProgressBar) window
                .findViewById(R.id.dialog_progressbar);

        dialog_title.setText(info.getResourcename());
        // A nonzero topid marks a pinned column, so the button offers to unpin it; zero offers to
        // pin it.
        dialog_stick.setText(info.getTopid() != 0 ? R.string.subscribe_top_cancle : R.string.subscribe_top);

        dialog_stick.setOnClickListener(v -> {
            // Sends the opposite of the current pin state, then asks for a fresh list so the new
            // order shows.
            presenter.updateSubscribeTopView(info.getResourceid(), info.getTopid() != 0 ? false
                    : true);
            presenter.loadMySubscribesView();
            mAlertDialog.dismiss();
        });

        dialog_cancle.setOnClickListener(v -> {
            // While the unsubscribe request runs, outside touches no longer close the dialog and
            // its own progress bar is shown.
            mAlertDialog.setCanceledOnTouchOutside(false);
            dialogbar.setVisibility(View.VISIBLE);
            presenter.toggleSubscribe(info.getResourceid(), loginId, 2, poi);
        });
    }

    @Override
    public void showSubscribeFailed(int poi, int type) {
        // On failure only the dialog closes and the rows are left as they were.
        mAlertDialog.dismiss();
    }

    @Override
    public void showSubscribeSuccess(int poi, int type) {
        mAlertDialog.dismiss();
        // Removes the row recorded as poi at long-press time, then recomputes the empty state.
        mAdapter.getList().remove(poi);
        mAdapter.notifyDataSetChanged();
        hideLoading();
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        // hideLoading reads mAdapter, so it needs the adapter created in initView.
        if(mAdapter.getList().size()>0){
            nodatalayout.setVisibility(View.GONE);
        }else{
            nodatalayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_my_infolist;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        presenter.loadMySubscribesView();
        // Class data is synced here too, though showClassifyList ignores the result on this page.
        presenter.syncSubscribeClasses("");
        //接收到订阅的消息时，刷新列表
        RxBus.getInstance().observeKey("subscribe").compose(bindToLifecycle()).subscribe(event->{
            presenter.loadMySubscribesView();
        });
    }

    @Override
    protected void initView() {
        // loginId comes only from the start extra and is reused for the sync and unsubscribe calls
        // and for SubscribeListActivity.
        loginId=getIntent().getStringExtra(LOGID_ID);
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        mTopToolBar.setOnRightClickListener(() -> SubscribeListActivity.start(this,loginId));
        progressBar.setVisibility(View.VISIBLE);
        // Paging and pull-to-refresh are switched off, so the list changes only through presenter
        // callbacks.
        listview.setCanLoadMore(false);
        listview.setAutoLoadMore(false);
        listview.setCanRefresh(false);
        mAdapter = new SubscribeMyListAdapter(this);
        listview.setAdapter(mAdapter);
        //长按弹出设置框
        listview.setOnItemLongClickListener((parent, view, position, id) ->{
            // List positions run one ahead of adapter rows, so position 1 maps to row 0.
            poi=position-1;
            SubscribeInfoBean info = mAdapter.getList().get(position-1);
            showOptionsDialog(info);
            return true;
        });
        //查看详情
        listview.setOnItemClickListener((parent, view, position, id) ->{
            SubscribeInfoBean info = mAdapter.getList().get(position-1);
            // Copies the subscription's column fields into a ResourceBean so the column page can
            // open without another lookup.
            ResourceBean rb=new ResourceBean();
            rb.setResourceId(info.getResourceid());
            rb.setResourceName(info.getResourcename());
            rb.setResourceType(info.getResourcetype());
            rb.setCommonType(info.getCommontype());
            rb.setHudongType(info.getHudongtype());
            rb.setHudongUrl(info.getHudongurl());
            rb.setIslogin(info.getIslogin());
            rb.setBannerid(info.getBannerid());
            rb.setWeibotype(info.getWeibotype());
            // Integer.valueOf converts the search flag to the boxed integer the bean setter takes.
            rb.setIssearch(Integer.valueOf(info.getIssearch()));
            WrapFragmentActivity.startColumn(this, rb);
        });
        addTv.setOnClickListener(v ->{
            SubscribeListActivity.start(this,loginId);
        });
    }

    @Override
    public void showSubscribeInfoList(List<SubscribeInfoBean> list) {
        // A non-empty result starts a sync, and the final list arrives in showMySubscribeList. An
        // empty result clears the rows and shows the no-data layout.
        if (list != null && list.size() > 0) {
            presenter.syncMySubscribes(loginId);
        } else {
            mAdapter.getList().clear();
            mAdapter.notifyDataSetChanged();
            hideLoading();
        }
    }

    @Override
    public void showMySubscribeList(List<SubscribeInfoBean> list) {
        // Replaces the adapter rows with the synced list before the empty state is recomputed.
        mAdapter.setList(list);
        hideLoading();
    }

    @Override
    public void showClassifyList(List<SubscribeClassifyBean> mClassfyList) {

    }

    @Override
    public void setPresenter() {
        // The presenter is created here, and every load and toggle call above depends on it.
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
