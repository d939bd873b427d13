/*
 * Hosts the article detail screen. launch packs the article bean, an origin tag and a site id into
 * an Intent. initData reads those extras back and builds an ArticleFragment in R.id.wrap_fl. The
 * origin kept in from decides both the launch flags and whether going back also opens the home
 * screen.
 */
package com.eldero.android.product.component.article;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.config.AppConfig;

public class ArticleActivity extends BaseActivity2 {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    /**
     * Origin tag copied from the FROM extra in initData and read again in onBackPressed.
     */
    private String from;

    public static void launch(Context context, InfoBean entity, String from, String id) {
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", entity);
        intent.putExtra("FROM", from);
        intent.putExtra("MESSAGE_SITE_ID", id);
        intent.setClass(context, ArticleActivity.class);
        // With from equal to "push", NEW_TASK is added because Android needs it when context is
        // not an Activity, and CLEAR_TOP removes any activities above an existing ArticleActivity
        // in that task.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void initData() {
        // Kept in a field so onBackPressed can still check the origin after setup.
        from = getIntent().getStringExtra("FROM");

        // launch never puts INFO_TYPE, VIDEO_URL or VIDEO_IMG, so on that path getStringExtra
        // returns null for each and the fragment gets nulls for them.
        ArticleFragment fragment = ArticleFragment.newInstance(
                getIntent().getParcelableExtra("INFO_ENTITY"),
                getIntent().getStringExtra("INFO_TYPE"),
                getIntent().getStringExtra("VIDEO_URL"),
                getIntent().getStringExtra("VIDEO_IMG"),
                getIntent().getStringExtra("MESSAGE_SITE_ID"),
                from
        );

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in wrap_fl before adding this one.
        transaction.replace(R.id.wrap_fl, fragment);
        transaction.commit();
    }

    @Override
    protected void initView() {
        StatusBarUtil2.setStatusBarColor(this, Color.WHITE, true);
        mTopToolBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, for example to leave full screen, return
        // at once so the article stays open.
        if (JZVideoPlayer.backPress()) return;
        // opened from a push notification: bring up the home screen
        if ("push".equals(from)) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(getPackageName(), AppConfig.homeActivityClassName);
            intent.setComponent(componentName);
            // Home is started before super.onBackPressed runs, so a user who came from a
            // notification lands on the home screen.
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
