/*
 * Lists the user's uploaded files with pull-to-refresh and paging, and lets the user view or
 * delete one. Paging works as in the logistics lists, but currentPage lives on this activity, and
 * loading starts as soon as onCreate has set up views and listeners. Tapping a row records the
 * item and its position in lookBean and deletePosition, then opens one reusable bottom sheet. Its
 * "查看" choice downloads the file by id and name; "删除" asks for confirmation and calls deleteById,
 * which on success removes the row at the recorded position.
 */
package cn.velrilor.zwxt.ui.material;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.MaterialBean;
import cn.velrilor.zwxt.entity.ButtomSheetEntity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.Constants;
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

public class MaterialActivity extends TitleBaseActivity {

    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private MaterialAdapter mMaterialAdapter;
    private ActionButtomSheet actionSheet;
    /**
     * Fixed action list for the sheet; the codes 1001 and 1002 tie each entry to a case in
     * lookFile's switch.
     */
    private List<ButtomSheetEntity> buttomSheetEntities = new ArrayList<>();
    /**
     * Position of the last tapped row, read only when a delete succeeds; it must still point at
     * the same row by then.
     */
    private int deletePosition;
    private MaterialBean.ListBean lookBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        initViews();
        initListener();
        // Loads page one once the adapter, refresh handler and load-more listener are all in
        // place.
        queryFirstPage();
    }

    @Override
    protected void initViews() {
        setHeaderTitle(getIntent().getExtras().getString("title"));
        ptrFrame = findViewById(R.id.ptrFrame);
        recyclerView = findViewById(R.id.recyclerView);
        mMaterialAdapter = new MaterialAdapter();
        recyclerView.setAdapter(mMaterialAdapter);
        // Clearing first keeps the list at exactly two entries if initViews runs again.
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
        mMaterialAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                queryNextPage();
            }
        }, recyclerView);
        mMaterialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MaterialBean.ListBean item = (MaterialBean.ListBean) adapter.getItem(position);
                // Both fields are overwritten on every tap and read later by the sheet and delete
                // callbacks, so they refer to the most recently tapped row.
                deletePosition = position;
                lookBean = item;
                lookFile();
            }
        });
    }

    public void queryFirstPage() {
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        currentPage++;
        loadData();
    }

    private void loadData() {
        HttpParams params = new HttpParams();
        params.put("pageSize", Constants.pageSize);
        params.put("currentPage", currentPage);

        HttpManager.post(HttpApi.getMyProfile).upJson(params).execute(new ProgressDialogCallBack<MaterialBean>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                loadError(ptrFrame, mMaterialAdapter, e);
            }

            @Override
            public void onSuccess(MaterialBean bean) {
                loadMore(ptrFrame, recyclerView, mMaterialAdapter, bean.getList());
            }
        });
    }

    public void lookFile() {
        // The sheet and its listener are built only once. The listener reads lookBean when an
        // action is picked, not when it is created, so reuse still acts on the latest row.
        if (actionSheet == null) {
            actionSheet = new ActionButtomSheet(this, false);

            actionSheet.setEntityList(buttomSheetEntities, new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The sheet closes before the download or the confirm dialog starts.
                    actionSheet.dismiss();
                    ButtomSheetEntity item = (ButtomSheetEntity) adapter.getItem(position);
                    switch (item.getCode()) {
                        case 1001:
                            HttpManager.download(MaterialActivity.this, lookBean.getId(), lookBean.getFileName());
                            break;
                        case 1002:
                            // deleteById runs only from this dialog's onClick; the prompt names
                            // the file so the user sees which one goes.
                            AlertDialogUtils.alertDialog(MaterialActivity.this, "是否删除文件：" + lookBean.getFileName() + "?", new AlertDialogUtils.OnClickListener() {
                                @Override
                                public void onClick() {
                                    deleteById();
                                }
                            });
                            break;
                        default:
                            break;

                    }
                }
            });
        }
        actionSheet.show();
    }


    private void deleteById() {
        HttpParams params = new HttpParams();
        // The server deletes by the tapped item's id.
        params.put("id", lookBean.getId());

        HttpManager.post(HttpApi.deleteById).upJson(params).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // On failure only a message is shown and the list is left as it was.
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                // Drops just that row locally instead of reloading the page, e.g. tapping position
                // 3 then confirming removes index 3.
                mMaterialAdapter.remove(deletePosition);
            }
        });
    }
}
