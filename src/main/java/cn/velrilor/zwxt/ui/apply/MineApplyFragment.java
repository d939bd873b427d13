/*
 * Shows the user's applications for one status filter and loads them page by page from the
 * apply-list endpoint. The filter comes from the fragment arguments. Pull-to-refresh and the lazy
 * first load both go through queryFirstPage, and scrolling to the end goes through queryNextPage;
 * both end in loadData, which posts pageSize, page and status. Each response is handed to
 * mActivity together with the page it was requested for. Row clicks and the adapter's action
 * buttons open a web view at an address extended with the record's id and shard key.
 */
package cn.velrilor.zwxt.ui.apply;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.velrilor.zwxt.LazyBaseFragment;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.MineApplyBean;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.view.PtrClassicRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Description: 我的申请列表fragment
 */
public class MineApplyFragment extends LazyBaseFragment {
    private RecyclerView recyclerView;
    private MineApplyAdapter mMineApplyAdapter;
    private PtrClassicRefreshLayout ptrFrame;
    private String status = "";//状态（0-草稿，10-待处理，30-办理中，40-已完成，50-已取消)
    /**
     * Page counter of this fragment's list.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_apply;
    }

    @Override
    protected void initViews(View rootView) {
        showTitleHeaderBar(false);
        // Expects arguments holding a "status" entry; its value is sent unchanged as the request's
        // status filter.
        status = getArguments().getString("status");
        ptrFrame = rootView.findViewById(R.id.ptrFrame);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        mMineApplyAdapter = new MineApplyAdapter();
        recyclerView.setAdapter(mMineApplyAdapter);
        onVisible();
    }

    @Override
    protected void initListener(View rootView) {
        //下拉刷新
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the list cannot scroll further up, as decided by the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });

        //上拉加载
        mMineApplyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                queryNextPage();
            }
        }, recyclerView);
        //点击按钮打开对应网页
        mMineApplyAdapter.setListener(new MineApplyAdapter.addOnClickListener() {
            @Override
            public void OnClickListener(BaseQuickAdapter adapter, View view, int position, String url) {
                // The position indexes the adapter's current data, so the record is looked up at
                // click time.
                MineApplyBean.ListBean item = (MineApplyBean.ListBean) adapter.getData().get(position);
                StringBuffer data = new StringBuffer();
                // Example: url "u", id 7 and shard key "k" give "u?applyId=7&shardKey=k"; "?" is
                // always prepended, whatever the url already holds.
                data.append("?applyId=").append(item.getId()).append("&shardKey=").append(item.getShardKey());
                JumpUtils.actionWebView(mActivity, url + data.toString());
            }
        });
        mMineApplyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MineApplyBean.ListBean item = (MineApplyBean.ListBean) adapter.getData().get(position);
                // Rows whose view address is null or empty do nothing on click.
                if (TextUtils.isEmpty(item.getAffairApplyView3Url())) {
                    return;
                }
                StringBuffer data = new StringBuffer();
                data.append("?applyId=").append(item.getId()).append("&shardKey=").append(item.getShardKey());
                JumpUtils.actionWebView(mActivity, item.getAffairApplyView3Url() + data.toString());
            }
        });
    }

    public void queryFirstPage() {
        // Each fragment keeps its own page counter and hands it to the host activity when a
        // response arrives.
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        // The counter moves before the request is sent, so it already holds the requested page
        // while the call is pending.
        currentPage++;
        loadData();
    }

    private void loadData() {
        HttpParams params = new HttpParams();
        params.put("pageSize", Constants.pageSize);
        // Copied to a final local so each callback reports the page its own request asked for,
        // even if a later refresh or load-more has moved currentPage on.
        final int page = currentPage;
        params.put("currentPage", page);
        params.put("status", status);
        // The request runs under mActivity's progress dialog through ProgressDialogCallBack.
        HttpManager.post(HttpApi.getApplyList).upJson(params).execute(new ProgressDialogCallBack<MineApplyBean>(mActivity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The page is reported on failure as well as on success, and before the hand-off
                // to loadError.
                mActivity.currentPage = page;
                mActivity.loadError(ptrFrame, mMineApplyAdapter, e);
            }

            @Override
            public void onSuccess(MineApplyBean mData) {
                mActivity.currentPage = page;
                // Only the list from the response is passed on, together with the refresh frame,
                // the list view and the adapter.
                mActivity.loadMore(ptrFrame, recyclerView, mMineApplyAdapter, mData.getList());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The deferred first load is an ordinary first-page query.
        queryFirstPage();
    }
}
