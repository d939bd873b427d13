/*
 * Hosts one fragment under a top bar, chosen by which bundle the launching intent carries. Each of
 * the three static starters puts a Bundle under its own key, for a channel, a resource column or a
 * topic. initView looks for all three, and each one present adds its fragment to wrap_fl.
 * FragmentFactory builds the channel and column fragments, while initZt picks topic fragments
 * itself. The from value of a topic launch is kept so that pressing back in a push-opened topic
 * also starts the home activity.
 */
package com.eldero.android.product.component;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.eldero.android.product.config.AppConfig;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class WrapFragmentActivity extends BaseActivity2 {

    /**
     * The BUNDLE_ keys name the intent extra holding each Bundle. The other keys name values
     * inside those Bundles.
     */
    public static final String BUNDLE_COLUMN = "BUNDLE_COLUMN";
    public static final String BUNDLE_CHANNEL = "BUNDLE_CHANNEL";
    public static final String BUNDLE_ZT = "BUNDLE_ZT";
    public static final String COLUMN_ENTITY = "COLUMN_ENTITY";
    public static final String CHANNEL_ENTITY = "CHANNEL_ENTITY";
    public static final String TYPE = "TYPE";
    public static final String ZT_ID = "ZT_ID";
    public static final String ZT_NAME = "ZT_NAME";
    public static final String FROM = "FROM";

    /**
     * 启动带Frament的Activity，这个是启动频道的方法
     */
    public static void startChannel(Activity context, ChannelBean channelBean){
        Bundle bundle = new Bundle();
        bundle.putParcelable(CHANNEL_ENTITY , channelBean);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_CHANNEL,bundle);
        intent.setClass(context, WrapFragmentActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动带Fragment的Activity，这个是启动栏目的方法
     */
    public static void startColumn(Activity context, ResourceBean resourceBean){
        Bundle bundle = new Bundle();
        bundle.putParcelable(COLUMN_ENTITY, resourceBean);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_COLUMN,bundle);
        intent.setClass(context,WrapFragmentActivity.class);
        context.startActivity(intent);
    }

    /**
     *启动带Fragment的专题
     * @param type 1为有封面样式，2为无封面样式
     */
    public static void startZt(Context context, String ztId, String zname,int type,String from){
        Bundle bundle = new Bundle();
        bundle.putString(ZT_ID, ztId);
        bundle.putString(ZT_NAME, zname);
        bundle.putInt(TYPE, type);
        bundle.putString(FROM, from);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_ZT,bundle);
        intent.setClass(context,WrapFragmentActivity.class);
        // For a push launch, NEW_TASK lets a non-Activity context start the activity, and
        // CLEAR_TOP clears activities above an existing instance in the task.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    private Bundle columnBundle;
    private Bundle channelBundle;
    private Bundle ztBundle;
    /**
     * Set only by initZt. It stays null for channel and column launches, so the push check in
     * onBackPressed never matches for them.
     */
    private String from;

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;


    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        // The three checks are independent, so an intent carrying more than one bundle adds one
        // fragment per bundle into the same container.
        columnBundle = getIntent().getBundleExtra(BUNDLE_COLUMN);
        channelBundle = getIntent().getBundleExtra(BUNDLE_CHANNEL);
        ztBundle = getIntent().getBundleExtra(BUNDLE_ZT);
        if (columnBundle != null){
            initColumn();
        }
        if (channelBundle != null){
            initChannel();
        }
        if (ztBundle != null){
            initZt();
        }

        // The top bar's left button runs the same back handling as the system back key.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {

    }

    private void initColumn(){
        ResourceBean resourceBean = columnBundle.getParcelable(COLUMN_ENTITY);
        if (resourceBean == null){
            return;
        }
        mTopToolBar.setTitle(resourceBean.getResourceName());
        Fragment fragment = FragmentFactory.createFragment(resourceBean);
        if (fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.wrap_fl , fragment);
            transaction.commit();
        }
    }

    private void initChannel(){
        ChannelBean channelBean = channelBundle.getParcelable(CHANNEL_ENTITY);
        if (channelBean == null){
            return;
        }
        mTopToolBar.setTitle(channelBean.getName());
        Fragment fragment = FragmentFactory.createFragment(channelBean);
        if (fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.wrap_fl , fragment);
            transaction.commit();
        }
    }

    private void initZt(){
        // A missing TYPE reads as 0 and adds no fragment. A missing id or name reads as an empty
        // string.
        int type = ztBundle.getInt(TYPE);
        String ztId = ztBundle.getString(ZT_ID, "");
        mTopToolBar.setTitle(ztBundle.getString(ZT_NAME, ""));
        from = ztBundle.getString(FROM, "");
        RxFragment fragment = null;
        switch (type) {
            case 1:
                fragment = ColumnScrollFragment.newInstanceWithToolbar(ztId, false);
                break;
            case 2:
                fragment = InfoListNewFragment.newInstance(ztId, "", 0);
                break;
            default:
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.wrap_fl , fragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer handles back, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // For a push launch, the home activity is started by its class name from AppConfig before
        // super finishes this one.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityClassName));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }
}
