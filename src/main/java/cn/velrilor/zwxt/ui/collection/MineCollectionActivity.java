/*
 * Shows the user's subscriptions as a paged list with view and delete actions. onCreate wires
 * pull-to-refresh and load-more, then requests page 1; each page arrives as a plain list and goes
 * to the inherited loadMore helper. Tapping a row records the item and its adapter position in
 * lookBean and deletePosition, then shows a two-entry bottom sheet. Viewing opens the item's guide
 * URLs through JumpUtils; deleting asks for confirmation, posts the item's id, and on success
 * removes the stored row from the adapter without reloading.
 */
package cn.velrilor.zwxt.ui.collection;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.ColletListBean;
import cn.velrilor.zwxt.entity.ButtomSheetEntity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.view.ActionButtomSheet;
import cn.velrilor.zwxt.view.PtrClassicRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 */
public class MineCollectionActivity extends TitleBaseActivity {

    private ActionButtomSheet actionSheet;
    private List<ButtomSheetEntity> buttomSheetEntities = new ArrayList<>();

    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private MineCollectionAdapter mMineCollectionAdapter;
    /**
     * Adapter position of the last tapped row, used by deleteById's success callback; it is set on
     * every tap, whichever action follows.
     */
    private int deletePosition;
    /**
     * Last tapped item, read by the reused sheet listener and by deleteById.
     */
    private ColletListBean lookBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collection);
        initViews();
        initListener();

        queryFirstPage();
    }

    @Override
    protected void initViews() {
        String title = getIntent().getExtras().getString("title");
        setHeaderTitle(title);

        ptrFrame = (PtrClassicRefreshLayout) this.findViewById(R.id.ptrFrame);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);

        mMineCollectionAdapter = new MineCollectionAdapter();
        recyclerView.setAdapter(mMineCollectionAdapter);

        // Two entries, 1001 to view and 1002 to delete; clearing first stops them from being added
        // twice.
        buttomSheetEntities.clear();
        buttomSheetEntities.add(new ButtomSheetEntity(1001, "查看", "#4E8CEE"));
        buttomSheetEntities.add(new ButtomSheetEntity(1002, "删除", "#D70000"));
    }

    @Override
    protected void initListener() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });

        mMineCollectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                queryNextPage();
            }
        }, recyclerView);

        mMineCollectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ColletListBean obj = (ColletListBean) adapter.getItem(position);
                // Both values are saved here because the sheet listener is created once and reads
                // them only when an entry is chosen.
                deletePosition = position;
                lookBean = obj;
                lookFile();
            }
        });
    }

    /**
     * 开始加载
     */
    public void queryFirstPage() {
        // Resetting the counter makes a refresh restart from the first page.
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        // The counter moves before the request, so the first load-more after page 1 asks for page
        // 2.
        currentPage++;
        loadData();
    }

    private void loadData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("pageSize", Constants.pageSize);
        httpParams.put("currentPage", currentPage);
        // The response is parsed straight into a list of items, with no wrapper object.
        HttpManager.post(HttpApi.getColletList).upJson(httpParams).execute(new ProgressDialogCallBack<List<ColletListBean>>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                loadError(ptrFrame, mMineCollectionAdapter, e);
            }

            @Override
            public void onSuccess(List<ColletListBean> list) {
                loadMore(ptrFrame, recyclerView, mMineCollectionAdapter, list);
            }
        });
    }

    public void lookFile() {
        // The sheet is created on the first tap and reused after that.
        if (actionSheet == null) {
            actionSheet = new ActionButtomSheet(this, false);//new ButtomSheet
            actionSheet.setEntityList(buttomSheetEntities, new BaseQuickAdapter.OnItemClickListener() {//item的数据、item点击
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    actionSheet.dismiss();
                    ButtomSheetEntity obj = (ButtomSheetEntity) adapter.getItem(position);
                    switch (obj.getCode()) {
                        case 1001://查看指南服务事项
                            // Both the guide URL and the collect web URL are passed along, and
                            // JumpUtils chooses how to open them.
                            JumpUtils.actionGuideHttpUrl(MineCollectionActivity.this, lookBean.getWorkGuideUrl(), lookBean.getCollectWebUrl());
                            break;
                        case 1002:
                            // The prompt names the item by its title, and deleteById runs only
                            // from the dialog's confirm callback.
                            AlertDialogUtils.alertDialog(MineCollectionActivity.this, "是否删除订阅：" + lookBean.getCollectTitle() + "?", new AlertDialogUtils.OnClickListener() {
                                @Override
                                public void onClick() {
                                    deleteById();
                                }
                            });
                            break;
                    }
                }
            });
        }
        actionSheet.show();
    }

    private void deleteById() {
        HttpParams httpParams = new HttpParams();
        // The server deletes by the id of the last tapped item.
        httpParams.put("id", lookBean.getId());
        HttpManager.post(HttpApi.delCollet).upJson(httpParams).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                // The row is removed locally at the saved position instead of reloading the page.
                mMineCollectionAdapter.remove(deletePosition);
            }
        });
    }
}
