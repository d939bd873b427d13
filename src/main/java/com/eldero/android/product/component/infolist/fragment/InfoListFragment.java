/*
 * Shows a list of InfoBean items for one resource id in a SingleLayoutListView, with refresh,
 * automatic load-more and an optional search bar, and serves as the view for InfoListPresenter.
 * initView reads the fragment arguments and picks InfoListTwoAdapter when commonType is "5" and
 * InfoListAdapter otherwise. It also wires the list callbacks to the presenter. Only the adapter
 * created there is non-null, so every later use of an adapter repeats the same test. loadData then
 * asks the presenter for cached items followed by fresh ones. The presenter answers through the
 * InfoListContract.View callbacks below, which fill or extend the adapter and toggle the loading
 * dialog and the no-data view.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.eldero.android.complat.b.BaseFragment2;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListContract;
import com.eldero.android.product.component.infolist.InfoListPresenter;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListTwoAdapter;
import com.eldero.android.product.component.search.SearchActivity;
import com.eldero.android.product.widget.SingleLayoutListView;
import com.eldero.android.product.widget.TopPromptMessage;

import java.util.List;

public class InfoListFragment extends BaseFragment2<InfoListPresenter> implements InfoListContract.View{
    /**
     * Argument keys read back in initView: callers put the resource id, the type string and the
     * search flag under these names.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String COMMON_TYPE = "COMMON_TYPE";
    public static final String IS_SEARCH = "IS_SEARCH";

    @BindView(R.id.infolist)
    SingleLayoutListView infoLv;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.list_topmessage)
    TopPromptMessage listtopmessage;
    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;

    /**
     * Set only from the arguments. Without arguments they stay null and 0, so a null commonType
     * fails the "5" test and the list adapter is used.
     */
    private String resourceId;
    private String commonType;
    private int isSearch;

    private InfoListAdapter mListAdapter; // 数据适配器
    private InfoListTwoAdapter mListTwoAdapter;//数据适配器
    /**
     * Built at the end of initView, shown by loadData and dismissed only through hideEmptyView or
     * showEmptyView3.
     */
    private TipDialog mTipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            resourceId = arguments.getString(RESOURCE_ID, "");
            commonType = arguments.getString(COMMON_TYPE, "");
            isSearch = arguments.getInt(IS_SEARCH, 0);
        }

        // Any non-zero isSearch shows the search bar: 1 gives VISIBLE, while 0 gives GONE.
        searchRl.setVisibility(isSearch==0?View.GONE:View.VISIBLE);

        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        BaseAdapter adapter;
        // Only one of the two adapters is created here and the other field stays null, which is
        // why every later adapter access repeats this same test.
        if ("5".equals(commonType)) {
            mListTwoAdapter = new InfoListTwoAdapter(getActivity());
            adapter = mListTwoAdapter;
        }else{
            mListAdapter = new InfoListAdapter(getActivity());
            adapter = mListAdapter;
        }
        infoLv.setAdapter(adapter);

        // Opens SearchActivity for this resource id, passed under the "resourceid" extra.
        searchRl.setOnClickListener(v->{
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchActivity.class);
            intent.putExtra("resourceid", resourceId);
            startActivity(intent);
        });

        // A refresh reloads from the start with AppConfig.maxCount items, and the result replaces
        // the adapter contents in showInfoList.
        infoLv.setOnRefreshListener(() -> presenter.loadInfos(resourceId, AppConfig.maxCount, false));

        // Load-more pages on from the last item held: its orderId, topId and time form the anchor
        // sent to loadMoreInfos. With an empty adapter a new InfoBean is used, so its default
        // values are sent instead.
        infoLv.setOnLoadListener(() -> {
            InfoBean oldbean = new InfoBean();
            if ("5".equals(commonType)) {
                if(mListTwoAdapter.getRefreshList().size()>0){
                    oldbean = mListTwoAdapter.getRefreshList().get(mListTwoAdapter.getRefreshList().size()-1);
                }
            }else{
                if(mListAdapter.getInternetlist().size()>0){
                    oldbean = mListAdapter.getInternetlist().get(mListAdapter.getCount()-1);
                }
            }
            String oldorderid = String.valueOf(oldbean.getOrderId());
            String oldtopid = String.valueOf(oldbean.getTopId());
            String oldAppendid = oldbean.getTime();
            presenter.loadMoreInfos(resourceId,oldtopid, oldorderid, oldAppendid, 2, AppConfig.maxCount);
        });

        // Fast repeated taps are dropped. In the "5" mode taps do nothing; otherwise the item at
        // position minus one in the adapter list is opened.
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!"5".equals(commonType)) {
                ListIntentMethod.openInfo(getActivity(), mListAdapter.getInternetlist().get(position - 1), "");
            }
        });

        // A type 1 dialog with a loading message. It must exist before loadData runs, because
        // loadData shows it without a null check.
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(getContext());
        builder.setType(1);
        builder.setMessage("加载中");
        mTipDialog = builder.build();
    }

    @Override
    protected void loadData() {
        // Hides the no-data view and requests cached items, then a fresh load; the loading dialog
        // stays up until a callback dismisses it.
        mTipDialog.show();
        nodataExp.setVisibility(View.GONE);
        presenter.loadCachedInfos(resourceId,AppConfig.maxCount,false);
        presenter.loadInfos(resourceId,AppConfig.maxCount,false);
    }

    public void releaseVideos() {
        // Only the list adapter handles media. The guard also keeps mListAdapter, which is null in
        // the "5" mode, from being used.
        if (!"5".equals(commonType)) {
            cn.jzvd.JZVideoPlayer.releaseAllVideos();
            mListAdapter.pauseAudio();
        }
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showCachedInfoList(List<InfoBean> list) {
        // Cached data always dismisses the dialog and hides the no-data view, even when the cached
        // list is empty.
        hideEmptyView();
        if ("5".equals(commonType)) {
            mListTwoAdapter.setData(list);
        } else {
            mListAdapter.setInternetlist(list);
        }
    }


    @Override
    public void showCachedBanners(List<InfoBean> list, List<String> titles, List<String> imgs) {
        //没有headview
    }

    @Override
    public void showInfoList(List<InfoBean> list) {
        // Ends any refresh or load-more in progress, then replaces the adapter data. The no-data
        // view shows only when the adapter holds no items afterwards.
        infoLv.setLoadFailed(false);
        infoLv.finishRefresh();
        infoLv.finishLoadMore();
        if ("5".equals(commonType)) {
            mListTwoAdapter.setData(list);
            if(mListTwoAdapter.getRefreshList()!=null&&mListTwoAdapter.getRefreshList().size()>0){
                hideEmptyView();
            }else{
                showEmptyView3();
            }
        } else {
            mListAdapter.setInternetlist(list);
            if(mListAdapter.getInternetlist()!=null&&mListAdapter.getInternetlist().size()>0){
                hideEmptyView();
            }else{
                showEmptyView3();
            }
        }
    }

    @Override
    public void appendInfoList(List<InfoBean> list) {
        // An empty or null page marks load-more as failed and tells the user there is nothing
        // more; a non-empty page clears that state.
        if (list == null || list.size()<=0) {
            infoLv.setLoadFailed(true);
            ToastUtils.show("没有更多内容");
        }else{
            infoLv.setLoadFailed(false);
        }
        infoLv.finishLoadMore();
        if ("5".equals(commonType)) {
            mListTwoAdapter.appendData(list);
        } else {
            mListAdapter.addItems(list);
        }
    }

    @Override
    public void showBanners(List<InfoBean> list, List<String> titles, List<String> imgs) {
        //没有headview
    }


    @Override
    public void showLoadError() {
        // The network toast appears only when there is no connection. The list keeps its items and
        // the load-more state is reset.
        if(!NetworkUtils.isNetworkConnected()){
            ToastUtils.show(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.finishLoadMore();
    }

    @Override
    public void showError() {
        // Leaves what the adapter already holds untouched, for example cached items, and shows the
        // no-data view only if it holds none.
        if ("5".equals(commonType)) {
            if(mListTwoAdapter.getRefreshList()!=null&&mListTwoAdapter.getRefreshList().size()>0){
                hideEmptyView();
            }else{
                showEmptyView3();
            }
        } else {
            if(mListAdapter.getInternetlist()!=null&&mListAdapter.getInternetlist().size()>0){
                hideEmptyView();
            }else{
                showEmptyView3();
            }
        }
        infoLv.setLoadFailed(false);
        infoLv.finishRefresh();
    }


    @Override
    public void showUpdateTip(String message) {
        // The prompt hides itself 2000 ms later through a callback posted on the same view.
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.setPrompt(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000L);
    }

    /**
     * 全页面错误
     */
    private void showEmptyView3() {
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏数据错误界面
     */
    private void hideEmptyView() {
        mTipDialog.dismiss();
        nodataExp.setVisibility(View.GONE);
    }
}
