/*
 * Shows a paged, pull-to-refresh list of services and opens a guide page when an item is tapped.
 * onCreate reads the list kind (isHot) and the index from the intent extras, builds the views,
 * attaches listeners and loads page 1. Pull-to-refresh and load-more both set the inherited
 * currentPage and then call loadData. loadData picks one of two request families by isHot and,
 * inside each, one of two endpoints by index. Each response is handed to the inherited loadMore or
 * loadError together with the refresh layout and the adapter.
 */
package cn.velrilor.zwxt.ui.work;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.HotServiceListBean;
import cn.velrilor.zwxt.bean.ServicesHomeBean;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.view.PtrClassicRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class WorkListActivity extends TitleBaseActivity {
    private WorkListAdapter mWorkListAdapter;
    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private int index = 0;
    private boolean isHot = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        // getExtras() must not be null here. A missing "isHot" key makes getBoolean return false,
        // which replaces the field's default of true.
        isHot = getIntent().getExtras().getBoolean("isHot");
        // A missing "index" key yields 0, which selects the first endpoint of each pair.
        index = getIntent().getExtras().getInt("index");
        // initViews must run before initListener, because the listeners are attached to ptrFrame
        // and to the adapter that initViews creates.
        initViews();
        initListener();
        queryFirstPage();
    }

    @Override
    protected void initViews() {
        setHeaderTitle(getIntent().getExtras().getString("title"));
        ptrFrame = (PtrClassicRefreshLayout) findViewById(R.id.ptrFrame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mWorkListAdapter = new WorkListAdapter();
        recyclerView.setAdapter(mWorkListAdapter);
    }

    @Override
    protected void initListener() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content can be pulled down, so a pull on a
                // list that is scrolled partway does not reload it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });
        mWorkListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                queryNextPage();
            }
        }, recyclerView);

        mWorkListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes the adapter holds HotServiceListBean items. Both load paths
                // pass lists of that type to loadMore.
                HotServiceListBean bean = (HotServiceListBean) adapter.getItem(position);
                JumpUtils.actionGuide(WorkListActivity.this, bean.getWorkGuideUrl(), bean.getEventId(),
                        bean.getShardKey(), bean.getApplyObject());
            }
        });
    }

    public void queryFirstPage() {
        // Resetting to 1 makes a refresh request the first page again, whatever page load-more had
        // reached.
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        // The page number goes up before the request is sent, so loadData always asks for the page
        // after the last one requested.
        currentPage++;
        loadData();
    }

    private void loadData() {
        // Choosing here lets refresh and load-more share one entry point for both list kinds.
        if (isHot) {
            getHotServiceList();
        } else {
            getServicesHome();
        }
    }


    private void getHotServiceList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("pageSize", Constants.pageSize);
        jsonObject.addProperty("currentPage", currentPage);
        // Index 0 selects the personal endpoint; any other value selects the legal one. Paging
        // fields go in the JSON body, for example {"currentPage":2,
        // "pageSize":Constants.pageSize}.
        HttpManager.post(index == 0 ? HttpApi.getPersonalHotServiceList : HttpApi.getLegalHotServiceList)
                .upJson(jsonObject)
                .execute(new ProgressDialogCallBack<List<HotServiceListBean>>(progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // super.onError runs first, then loadError gets the refresh layout and the
                        // adapter so it can handle the failed page.
                        loadError(ptrFrame, mWorkListAdapter, e);
                    }


                    @Override
                    public void onSuccess(List<HotServiceListBean> list) {
                        loadMore(ptrFrame, recyclerView, mWorkListAdapter, list);
                    }
                });
    }

    public void getServicesHome() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("pageSize", Constants.pageSize);
        jsonObject.addProperty("currentPage", currentPage);
        // This request also sends the "onlineItemType" extra. If that key is absent, getString
        // returns null and Gson stores a JSON null.
        jsonObject.addProperty("onlineItemType", getIntent().getExtras().getString("onlineItemType"));
        HttpManager.post(index == 0 ? HttpApi.personServicesHome : HttpApi.legalServicesHome)
                .upJson(jsonObject)
                .execute(new ProgressDialogCallBack<List<ServicesHomeBean>>(progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        loadError(ptrFrame, mWorkListAdapter, e);
                    }

                    @Override
                    public void onSuccess(List<ServicesHomeBean> list) {
                        // Only the nested list of the first element is shown. An empty response
                        // still calls loadMore with an empty list, so the page is handled the same
                        // way in both cases.
                        if (list.size() > 0) {
                            loadMore(ptrFrame, recyclerView, mWorkListAdapter, list.get(0).getList());
                        } else {
                            loadMore(ptrFrame, recyclerView, mWorkListAdapter, new ArrayList<HotServiceListBean>());
                        }
                    }
                });
    }
}
