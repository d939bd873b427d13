/*
 * Renders one tab of the work home page, personal when the index argument is 0 and legal-person
 * otherwise. initViews wires a linear hot list and a three-column category grid, then starts two
 * independent requests that fill them. refresh repeats both requests and first stores the swipe
 * layout so that either callback can stop its spinner. Each request picks its endpoint by index,
 * caches under its own URL and makes its section visible only after a successful reply. Click
 * handlers send hot items and category events to JumpUtils.actionGuide and open WorkListActivity
 * for full lists.
 */
package cn.velrilor.zwxt.ui.work;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.HotServiceListBean;
import cn.velrilor.zwxt.bean.ServicesHomeBean;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.view.CommSwipeRefreshLayout;
import cn.velrilor.zwxt.view.ScrollGridLayoutManager;
import cn.velrilor.zwxt.view.ScrollLinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class PersonalWorkFragment extends TitleBaseFragment {

    private LinearLayout llHot, llClassify;
    private PersonalWorkAdapter mPersonalWorkAdapter;
    private PersonalClassifyAdapter mPersonalClassifyAdapter;
    private CommSwipeRefreshLayout mSwipe;

    /**
     * Tab selector read from the arguments in initViews; 0 chooses the personal endpoints, any
     * other value the legal ones, and it is also passed on to WorkListActivity.
     */
    private int index = 0;

    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);

        // The arguments must be set before the view is built, as WorkFragment does; a Bundle
        // without the key returns 0, which selects the personal tab.
        index = getArguments().getInt("index");
        llHot = (LinearLayout) view.findViewById(R.id.llHot);
        llClassify = (LinearLayout) view.findViewById(R.id.llClassify);

        mPersonalWorkAdapter = new PersonalWorkAdapter();
        ((RecyclerView) view.findViewById(R.id.recyclerViewHot)).setLayoutManager(new ScrollLinearLayoutManager(getActivity()));
        ((RecyclerView) view.findViewById(R.id.recyclerViewHot)).setAdapter(mPersonalWorkAdapter);

        mPersonalClassifyAdapter = new PersonalClassifyAdapter();
        ((RecyclerView) view.findViewById(R.id.recyclerViewClassify)).setLayoutManager(new ScrollGridLayoutManager(getActivity(), 3));
        //添加默认的空布局
        View viewBlank = LayoutInflater.from(getActivity()).inflate(R.layout.layout_height_footer, null);
        mPersonalClassifyAdapter.addHeaderView(viewBlank);
        ((RecyclerView) view.findViewById(R.id.recyclerViewClassify)).setAdapter(mPersonalClassifyAdapter);
        // mSwipe stays null until refresh is called, so on this first load the callbacks' null
        // checks skip the spinner.
        getHotServiceList();
        getServicesHome();
    }

    @Override
    protected void initListener(View view) {
        // The hot section header opens the full hot list in WorkListActivity, flagged isHot and
        // carrying this tab's index.
        view.findViewById(R.id.llHotList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "热门办理");
                bundle.putBoolean("isHot", true);
                bundle.putInt("index", index);

                launchActivity(WorkListActivity.class, bundle);
            }
        });

        mPersonalWorkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotServiceListBean item = (HotServiceListBean) adapter.getItem(position);
                // A hot row jumps straight to its guide, passing its URL, event id, shard key and
                // apply object.
                JumpUtils.actionGuide(getActivity(), item.getWorkGuideUrl(), item.getEventId(), item.getShardKey(), item.getApplyObject());
            }
        });

        mPersonalClassifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ServicesHomeBean item = (ServicesHomeBean) adapter.getItem(position);
                // A card click opens the category's list by onlineItemType; the two event texts
                // open the first or second nested event.
                switch (view.getId()) {
                    case R.id.llClassify:
                        Bundle bundle = new Bundle();
                        bundle.putString("title", item.getTitle());
                        bundle.putString("onlineItemType", item.getOnlineItemType());
                        bundle.putBoolean("isHot", false);
                        bundle.putInt("index", index);

                        launchActivity(WorkListActivity.class, bundle);
                        break;
                    case R.id.tvEven01:
                        // An empty or null event list makes this click do nothing.
                        if (item.getList() == null || item.getList().size() == 0) {
                        } else {
                            HotServiceListBean bean = item.getList().get(0);
                            JumpUtils.actionGuide(getActivity(), bean.getWorkGuideUrl(), bean.getEventId(), bean.getShardKey(), bean.getApplyObject());
                        }
                        break;

                    case R.id.tvEven02:
                        if (item.getList() == null || item.getList().size() == 0) {
                        } else {
                            // The second event needs at least two entries, e.g. with a one-event
                            // list a tap on tvEven02 does nothing.
                            if (item.getList().size() > 1) {
                                HotServiceListBean bean = item.getList().get(1);
                                JumpUtils.actionGuide(getActivity(), bean.getWorkGuideUrl(), bean.getEventId(), bean.getShardKey(), bean.getApplyObject());
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches up to four hot services for this tab's area and page; a successful reply fills the
     * hot adapter and shows llHot.
     */
    public void getHotServiceList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("pageSize", 4);
        jsonObject.addProperty("currentPage", mActivity.currentPage);

        String urlStr = "";
        // Index 0 posts to the personal hot list and any other index to the legal one. The URL
        // doubles as the cache key, so the two tabs keep separate cached replies.
        if (index == 0) {
            urlStr = HttpApi.getPersonalHotServiceList;
        } else {
            urlStr = HttpApi.getLegalHotServiceList;
        }
        HttpManager.post(urlStr)//热门事项
                .cacheKey(urlStr)
                .cacheMode(CacheMode.FIRSTREMOTE)//先请求网络，失败再读缓存
                .cacheTime(-1)
                .upJson(jsonObject).execute(new SimpleCallBack<List<HotServiceListBean>>() {

            @Override
            public void onError(ApiException e) {
                // Either request may finish first, so each callback clears the spinner; the error
                // message is then shown as a toast.
                if (mSwipe != null) {
                    mSwipe.setRefreshing(false);
                }
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<HotServiceListBean> list) {
                if (mSwipe != null) {
                    mSwipe.setRefreshing(false);
                }
                llHot.setVisibility(View.VISIBLE);
                // The list is capped at four rows to match the requested pageSize, e.g. a reply of
                // six items shows only the first four.
                if (list.size() > 4) {
                    mPersonalWorkAdapter.setNewData(list.subList(0, 4));
                } else {
                    mPersonalWorkAdapter.setNewData(list);
                }
            }
        });
    }

    /**
     * Fetches this tab's topic categories with pageSize 2, choosing personal or legal by index and
     * caching per URL like the hot list. Success fills the grid and then shows llClassify.
     */
    public void getServicesHome() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("pageSize", 2);
        jsonObject.addProperty("currentPage", mActivity.currentPage);

        String urlStr = "";
        if (index == 0) {
            urlStr = HttpApi.personServicesHome;
        } else {
            urlStr = HttpApi.legalServicesHome;
        }
        HttpManager.post(urlStr)//主题分类
                .cacheKey(urlStr)
                .cacheMode(CacheMode.FIRSTREMOTE)//先请求网络，失败再读缓存
                .cacheTime(-1)
                .upJson(jsonObject).execute(new SimpleCallBack<List<ServicesHomeBean>>() {

            @Override
            public void onError(ApiException e) {
                if (mSwipe != null) {
                    mSwipe.setRefreshing(false);
                }
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<ServicesHomeBean> data) {
                if (mSwipe != null) {
                    mSwipe.setRefreshing(false);
                }
                mPersonalClassifyAdapter.setNewData(data);
                llClassify.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * WorkFragment calls this on pull-to-refresh and on resume; storing the swipe layout first
     * lets both request callbacks turn its refreshing indicator off.
     */
    public void refresh(CommSwipeRefreshLayout mSwipe) {
        this.mSwipe = mSwipe;
        getHotServiceList();
        getServicesHome();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_work;
    }
}
