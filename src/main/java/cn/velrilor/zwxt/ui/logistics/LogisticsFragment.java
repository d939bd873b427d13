/*
 * Loads logistics records for one status from the getMyLogistics endpoint, one page at a time,
 * into a pull-to-refresh list. The first lazy load or a pull-down gesture resets to page 1, and
 * the adapter's load-more trigger advances the page. Both paths go through loadData, which posts
 * the page size, page number and status as JSON. Results and errors are passed to helpers on the
 * hosting activity, together with the page the request used, while the activity's progress dialog
 * covers the request.
 */
package cn.velrilor.zwxt.ui.logistics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.LazyBaseFragment;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.LogisticsBean;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.view.PtrClassicRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * One tab of LogisticsActivity, filtered by the status argument. Each fragment keeps its own
 * paging counter and copies it to mActivity before handing a response to
 * the shared helpers.
 */
public class LogisticsFragment extends LazyBaseFragment {

    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private LogisticsAdapter mLogisticsAdapter;
    private String status = "";
    private int currentPage = 1;

    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);
        // The fragment must be created with a status argument. It is sent unchanged with every
        // request, so each tab queries only its own status.
        status = getArguments().getString("status");
        ptrFrame = view.findViewById(R.id.ptrFrame);
        recyclerView = view.findViewById(R.id.recyclerView);
        mLogisticsAdapter = new LogisticsAdapter();
        recyclerView.setAdapter(mLogisticsAdapter);
        onVisible();
    }

    @Override
    protected void initListener(View view) {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the list is scrolled to its top, as judged by the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });
        // Passing recyclerView lets the adapter watch scrolling and fire this listener when the
        // user nears the end of the list.
        mLogisticsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                queryNextPage();
            }
        }, recyclerView);
    }

    public void queryFirstPage() {
        // This fragment's own counter, so other tabs in the same activity do not change it.
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        // The page is incremented before the request. For example, after page 1 has loaded,
        // scrolling to the end requests page 2.
        currentPage++;
        loadData();
    }

    private void loadData() {
        HttpParams params = new HttpParams();
        params.put("pageSize", Constants.pageSize);
        // This copy is taken because the callback runs later. If a refresh resets currentPage to 1
        // in the meantime, the response still reports the page it actually fetched.
        final int page = currentPage;
        params.put("currentPage", page);
        params.put("status", status);

        HttpManager.post(HttpApi.getMyLogistics).upJson(params).execute(new ProgressDialogCallBack<LogisticsBean>(mActivity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The activity's field is written just before each helper call, since every tab
                // writes to that same field.
                mActivity.currentPage = page;
                mActivity.loadError(ptrFrame, mLogisticsAdapter, e);
            }

            @Override
            public void onSuccess(LogisticsBean bean) {
                mActivity.currentPage = page;
                mActivity.loadMore(ptrFrame, recyclerView, mLogisticsAdapter, bean.getList());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first load after the fragment becomes visible starts from page 1, the same as a
        // pull-down refresh.
        queryFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_logistics;
    }
}
