/*
 * Shows a paged list of track records of one type, which comes from the fragment's arguments. The
 * first page loads lazily and again on pull-to-refresh, and later pages load when the adapter asks
 * for more. Each request posts the page size, page and type to the track endpoint. On success or
 * error it copies the requested page into mActivity.currentPage and passes the result to
 * mActivity.loadMore or loadError, together with the refresh layout and adapter. Tapping an item
 * opens its guide and track web URLs through JumpUtils.
 */
package cn.velrilor.zwxt.ui.foot;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.LazyBaseFragment;
import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.TrackBean;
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

public class FootPrintFragment extends LazyBaseFragment {
    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private FootPrintAdapter mFootPrintAdapter;
    /**
     * Starts at 1 and is reset to 1 by queryFirstPage; queryNextPage raises it before loading, so
     * the first load-more after page 1 sends page 2.
     */
    private int currentPage = 1;

    @Override
    protected void lazyLoad() {
        queryFirstPage();
    }

    @Override
    protected void initViews(View contentView) {
        showTitleHeaderBar(false);
        ptrFrame = (PtrClassicRefreshLayout) contentView.findViewById(R.id.ptrFrame);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        mFootPrintAdapter = new FootPrintAdapter();
        recyclerView.setAdapter(mFootPrintAdapter);
        onVisible();
    }

    @Override
    protected void initListener(View contentView) {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list's content can be pulled down, which the
                // library's default check decides.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });

        mFootPrintAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                queryNextPage();
            }
        }, recyclerView);

        mFootPrintAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds only while every adapter item is a TrackBean.ListBean.
                TrackBean.ListBean listBean = (TrackBean.ListBean) adapter.getItem(position);
                JumpUtils.actionGuideHttpUrl(mActivity, listBean.getWorkGuideUrl(), listBean.getTrackWebUrl());
            }
        });
    }

    public void queryFirstPage() {
        // Each fragment keeps its own page counter and copies it to mActivity for its own
        // responses, so tabs sharing the same mActivity do not move each other's page number.
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        currentPage = currentPage + 1;
        loadData();
    }

    private void loadData() {
        // The page is captured in a final local, so each callback reports the page it actually
        // requested even if a refresh resets currentPage before the response arrives.
        final int page = currentPage;
        HttpParams httpParams = new HttpParams();
        httpParams.put("pageSize", Constants.pageSize);
        httpParams.put("currentPage", page);
        // The fragment must be created with arguments holding a "type" string, because
        // getArguments() is dereferenced directly.
        httpParams.put("type", getArguments().getString("type"));
        HttpManager.post(HttpApi.getMyTrack).upJson(httpParams).execute(new ProgressDialogCallBack<TrackBean>(mActivity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The page is set before loadError so that the activity's shared handler works
                // with this request's page.
                mActivity.currentPage = page;
                mActivity.loadError(ptrFrame, mFootPrintAdapter, e);
            }

            @Override
            public void onSuccess(TrackBean trackBean) {
                mActivity.currentPage = page;
                mActivity.loadMore(ptrFrame, recyclerView, mFootPrintAdapter, trackBean.getList());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the ptrFrame and recyclerView ids that initViews looks up.
        return R.layout.fragment_foot_print;
    }
}
