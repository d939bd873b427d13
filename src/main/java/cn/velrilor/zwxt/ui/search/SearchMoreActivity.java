/*
 * Lists all results of one category for a term passed in by the caller, paging through the search
 * endpoint. onCreate reads the tip and category extras, gives both to SearchMoreAdapter, then
 * loads page one. Pull-to-refresh calls queryFirstPage, and the adapter's load-more callback calls
 * queryNextPage. Both set the inherited currentPage counter and then call loadData. Each reply
 * goes to the inherited loadMore or loadError along with the refresh layout and the adapter.
 * Category 1 selects the guide list, and any other value selects the service list.
 */
package cn.velrilor.zwxt.ui.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.SearchResultBean;
import cn.velrilor.zwxt.bean.ThImplementListListBean;
import cn.velrilor.zwxt.bean.ThirdPartyAddrconfigListBean;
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

/**
 * 搜索更多页面
 */
public class SearchMoreActivity extends TitleBaseActivity {

    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private SearchMoreAdapter mSearchMoreAdapter;
    private String tip = "";
    private int category = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more);
        // Expects both extras, as SearchMatterActivity's two "more" links supply them. The tip
        // becomes the searchName of every page request.
        tip = getIntent().getExtras().getString("tip");
        category = getIntent().getExtras().getInt("category", 0);

        initViews();
        initListener();
        queryFirstPage();
    }

    @Override
    protected void initViews() {
        // Category 1 gets the guide title, and any other value gets the service title.
        setHeaderTitle(category == 1 ? "相关事项指南" : "相关便民服务");
        ptrFrame = findViewById(R.id.ptrFrame);
        recyclerView = findViewById(R.id.recyclerView);
        mSearchMoreAdapter = new SearchMoreAdapter();
        recyclerView.setAdapter(mSearchMoreAdapter);
        // Set before any data arrives, so the first rows already know which bean type to cast to
        // and what text to highlight.
        mSearchMoreAdapter.setDesData(tip, category);
    }

    @Override
    protected void initListener() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });
        mSearchMoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                queryNextPage();
            }
        }, recyclerView);

        mSearchMoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For a category other than 1 or 2, a tap does nothing.
                switch (category){
                    case 1:
                        ThImplementListListBean thImplementListListBean = (ThImplementListListBean) adapter.getItem(position);
                        JumpUtils.actionGuide(SearchMoreActivity.this, thImplementListListBean.getWorkGuideUrl(),
                                thImplementListListBean.getEventId(), thImplementListListBean.getShardKey(), thImplementListListBean.getApplyObject());
                        break;
                    case 2:
                        ThirdPartyAddrconfigListBean thirdPartyAddrconfigListBean = (ThirdPartyAddrconfigListBean) adapter.getItem(position);
                        JumpUtils.actionConvenientService(SearchMoreActivity.this, thirdPartyAddrconfigListBean.getAppId(), thirdPartyAddrconfigListBean.getUrl(),
                                thirdPartyAddrconfigListBean.getIsLogin(), thirdPartyAddrconfigListBean.getIsAuth());
                        break;
                }
            }
        });
    }

    public void queryFirstPage() {
        // Resets the page counter before requesting, so a refresh always asks for page 1.
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        // The counter is advanced before the request, so the load asks for the page after the last
        // one requested.
        currentPage++;
        loadData();
    }

    public void loadData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("searchName", tip);
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("areaLevel", CacheUtils.getAreaCode().getAreaLevel());
        jsonObject.addProperty("category", category);
        Log.e("1111-->",category+"===");
        // The page size here comes from Constants, not the fixed 3 used by the search screen's
        // preview.
        jsonObject.addProperty("pageSize", Constants.pageSize);
        jsonObject.addProperty("currentPage", currentPage);

        HttpManager.post(HttpApi.toSearch).upJson(jsonObject).execute(new ProgressDialogCallBack<SearchResultBean>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                loadError(ptrFrame, mSearchMoreAdapter, e);
            }

            @Override
            public void onSuccess(SearchResultBean searchResultBean) {
                // Category 1 pages the guide list, and any other value pages the service list. The
                // chosen list is handed to the inherited loadMore.
                loadMore(ptrFrame, recyclerView, mSearchMoreAdapter,
                        category == 1 ? searchResultBean.getThImplementListList() : searchResultBean.getThirdPartyAddrconfigList());
            }
        });
    }

}
