/*
 * Shows the current user's favourite info items in a single list and opens an item when it is
 * tapped. The user's id is read once in initData. onResume passes that id to the presenter, so the
 * list is fetched again each time the screen returns to the foreground. The presenter answers
 * through showList with the items, or through showEmptyView, which clears the adapter and shows a
 * placeholder instead.
 */
package com.eldero.android.product.component.favorite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.favorite.contract.FavoriteContract;
import com.eldero.android.product.component.favorite.presenter.FavoritePresenter;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.product.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity2<FavoritePresenter> implements FavoriteContract.View {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.infolist)
    SingleLayoutListView mListView;
    private InfoListAdapter mListAdapter;
    /**
     * Starts empty and is replaced by the current user's uuid in initData; onResume sends whatever
     * value it holds to the presenter.
     */
    private String userId = "";

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void initData() {
        userId = new UserModel().getCurrentUser().getUuid();
    }

    @Override
    protected void initView() {
        mTopToolBar.setTitle(R.string.favorite_title);
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        // Loading more, auto loading and pull to refresh are all switched off, since each resume
        // loads the whole list in one request.
        mListView.setCanLoadMore(false);
        mListView.setAutoLoadMore(false);
        mListView.setCanRefresh(false);
        mListAdapter = new InfoListAdapter(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The clicked position is one ahead of the adapter index, so position 1 opens the
            // first item in the adapter's list.
            InfoBean infoBean = (InfoBean) mListAdapter.getInternetlist().get(i - 1);
            ListIntentMethod.openInfo(FavoriteActivity.this, infoBean, "");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.requestList(userId);
    }

    @Override
    public void setPresenter() {
        presenter = new FavoritePresenter();
    }

    @Override
    public void toastMessage(String msg) {

    }

    @Override
    public void showList(List<InfoBean> infos) {
        mListAdapter.setInternetlist(infos);
    }

    @Override
    public void showEmptyView() {
        mListAdapter.setInternetlist(new ArrayList<>());
        // The placeholder is inflated and added to the list's parent only on the first call; later
        // calls find it already set and only clear the adapter.
        if (mListView.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.favorite_nodata_bg, mListView, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(params);
            ((ViewGroup) (mListView.getParent())).addView(emptyView);
            mListView.setEmptyView(emptyView);
        }
    }
}
