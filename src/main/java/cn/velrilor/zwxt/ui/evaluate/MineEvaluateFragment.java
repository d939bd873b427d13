/*
 * Shows a paged, pull-to-refresh list of evaluation records filtered by the status string in the
 * fragment arguments. The first page is requested by lazyLoad or by a pull-down, and later pages
 * by the adapter's load-more callback. Both paths go through loadData, which posts the page size,
 * page number and status. It then hands the returned list or error to helpers on mActivity,
 * together with the refresh layout and the adapter. Tapping a child view of a row opens that
 * record's URL with its affair and event codes.
 */
package cn.velrilor.zwxt.ui.evaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.LazyBaseFragment;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.EvaluateBean;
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

import java.util.List;

/**
 * Each instance lists one status. Each instance keeps its own page counter and copies it to
 * mActivity before handing a result to the shared helpers.
 */
public class MineEvaluateFragment extends LazyBaseFragment {

    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private MineEvaluateAdapter mMineEvaluateAdapter;
    private String status = "";
    private int currentPage = 1;

    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);
        // The arguments must be set and hold a "status" string, because getArguments() is
        // dereferenced directly and a missing bundle throws before any view is bound.
        status = getArguments().getString("status");
        ptrFrame = (PtrClassicRefreshLayout) view.findViewById(R.id.ptrFrame);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter is built with the same status string that filters the request.
        mMineEvaluateAdapter = new MineEvaluateAdapter(status);
        recyclerView.setAdapter(mMineEvaluateAdapter);
        onVisible();
    }

    @Override
    protected void initListener(View view) {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list content cannot scroll further up, so
                // ordinary scrolling inside the list does not trigger a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });

        mMineEvaluateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                queryNextPage();
            }
        }, recyclerView);

        mMineEvaluateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to EvaluateBean, so the adapter is expected to hold only those
                // beans.
                EvaluateBean evaluateBean = (EvaluateBean) adapter.getItem(position);
                JumpUtils.actionEvaluateUrl(mActivity, evaluateBean.getUrl(), evaluateBean.getAffairCode(), evaluateBean.getEventCode());
            }
        });
    }

    /**
     * This resets the counter. For example, after pages 1 to 3 have loaded, a refresh asks
     * for page 1 again.
     */
    public void queryFirstPage() {
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        // The counter is advanced before the request is sent. For example, after page 2 has
        // loaded, a load-more sets it to 3 and requests page 3.
        currentPage += 1;
        loadData();
    }

    private void loadData() {
        HttpParams params = new HttpParams();
        params.put("pageSize", Constants.pageSize);
        // The page is captured in a final local because the callbacks run later, when a refresh or
        // another load-more may already have changed currentPage. The callbacks then report the
        // page this request actually asked for.
        final int page = currentPage;
        params.put("currentPage", page);
        params.put("status", status); // 0待评价 10审核中 90 已评价

        HttpManager.post(HttpApi.getEvaluate)
                .upJson(params)
                .execute(new ProgressDialogCallBack<List<EvaluateBean>>(mActivity.progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        mActivity.currentPage = page;
                        mActivity.loadError(ptrFrame, mMineEvaluateAdapter, e);
                    }

                    @Override
                    public void onSuccess(List<EvaluateBean> list) {
                        mActivity.currentPage = page;
                        mActivity.loadMore(ptrFrame, recyclerView, mMineEvaluateAdapter, list);
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        // The first lazy load always starts from page 1.
        queryFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_evaluate;
    }
}
