/*
 * Shows a paged list of messages fetched from the server. Pull-to-refresh reloads page one, and
 * the adapter's load-more callback appends further pages. Tapping a row's details view opens
 * MessageDetailsActivity for a result, and the tapped position is kept so the row can be removed
 * if that screen reports RESULT_OK. When CacheUtils.getUser() is non-null, a header button opens
 * an action sheet whose entries mark all messages read or delete them all, and each is followed by
 * a reload from page one. The inherited currentPage field carries the page number between
 * queryFirstPage, queryNextPage and loadData.
 */
package cn.velrilor.zwxt.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.MessageBean;
import cn.velrilor.zwxt.entity.ButtomSheetEntity;
import cn.velrilor.zwxt.utils.CacheUtils;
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

/**
 * @desc 消息
 */

public class MessageActivity extends TitleBaseActivity {

    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView  recyclerView;
    private MessageAdapter mMessageAdapter;

    /**
     * Action sheet entries. The integer code, not the list position, picks the action in the click
     * switch, so the entries can be reordered safely.
     */
    private List<ButtomSheetEntity> buttomSheetEntities = new ArrayList<>();
    private ActionButtomSheet actionSheet;

    /**
     * Row index of the last message opened. -1 means none has been opened, which keeps
     * onActivityResult from removing anything.
     */
    private int selectPosition = -1;//点击的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        initListener();
        queryFirstPage();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("消息");
        ptrFrame = findViewById(R.id.ptrFrame);
        recyclerView = findViewById(R.id.recyclerView);
        mMessageAdapter = new MessageAdapter();
        recyclerView.setAdapter(mMessageAdapter);

        buttomSheetEntities.clear();
        buttomSheetEntities.add(new ButtomSheetEntity(1001, "全部已读", "#4E8CEE"));
        buttomSheetEntities.add(new ButtomSheetEntity(1002, "全部删除", "#D70000"));
    }

    @Override
    protected void initListener() {
        if(CacheUtils.getUser() != null){
            setRightHeader(R.mipmap.res_right_acttion_01, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is built on the first tap and reused afterwards, so the entity
                    // list and its listener are attached only once.
                    if(actionSheet == null){
                        actionSheet = new ActionButtomSheet(MessageActivity.this,false);
                        actionSheet.setEntityList(buttomSheetEntities, new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                actionSheet.dismiss();
                                ButtomSheetEntity buttomSheetEntity = (ButtomSheetEntity)adapter.getItem(position);
                                switch (buttomSheetEntity.getCode()){
                                    case 1001://全部已读
                                        makeAllIsRead();
                                        break;
                                    case 1002://全部删除
                                        deleteAllMsg();
                                        break;
                                }
                            }
                        });
                    }
                    actionSheet.show();
                }
            });
        }
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the content cannot scroll further up, so pulling in
                // the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });

        mMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // queryNextPage advances currentPage before loading; e.g. after pages 1 and 2 have
                // loaded, the next request asks for page 3.
                queryNextPage();
            }
        }, recyclerView);

        mMessageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tvDetails child registered in MessageAdapter.convert triggers this
                // listener, and position indexes the adapter's data list directly.
                MessageBean bean = mMessageAdapter.getData().get(position);
                // Remembered so that a RESULT_OK from the details screen removes this same row.
                selectPosition = position;
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",bean);
                launchActivityByCode(MessageDetailsActivity.class,bundle,Constants.CALLBACK_RESULT);
                // An unread item is flipped to "1" locally and redrawn, so its unread marker
                // disappears without reloading the list.
                if("0".equals(bean.getIsRead())){
                    mMessageAdapter.getData().get(position).setIsRead("1");
                    mMessageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置第一页请求
     */
    public void queryFirstPage() {
        // Resetting to 1 makes pull-to-refresh and both bulk actions reload from the start of the
        // list.
        currentPage = 1;
        loadData();
    }

    /**
     * 设置下一页请求
     */
    public void queryNextPage() {
        currentPage += 1;
        loadData();
    }


    /**
     * 加载数据
     */
    private void loadData(){
        HttpParams params = new HttpParams();
        params.put("pageSize", Constants.pageSize);
        params.put("currentPage", currentPage);
        HttpManager.post(HttpApi.getMsg).upJson(params).execute(new ProgressDialogCallBack<List<MessageBean>>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                loadError(ptrFrame,mMessageAdapter,e);
            }

            @Override
            public void onSuccess(List<MessageBean> bean) {
                loadMore(ptrFrame,recyclerView,mMessageAdapter,bean);
            }
        });
    }

    /**
     * 全部消息已读
     */
    private void makeAllIsRead(){
        HttpParams params = new HttpParams();
        // Posts an empty JSON body, so no message ids are sent. On success page one is reloaded so
        // the list shows the server's updated read flags; on failure the error message is toasted.
        HttpManager.post(HttpApi.makeAllIsRead).upJson(params).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object bean) {
                queryFirstPage();
            }
        });
    }

    /**
     * 删除全部消息
     */
    private void deleteAllMsg(){
        HttpParams params = new HttpParams();
        // Same pattern as makeAllIsRead: an empty body, a toast on error, and a reload from page
        // one on success so the list is fetched again.
        HttpManager.post(HttpApi.deleteAllMsg).upJson(params).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object bean) {
                queryFirstPage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed. RESULT_OK is what MessageDetailsActivity sets after a successful
        // delete, and the request code ties the result to the launch in the item click listener.
        if(resultCode == RESULT_OK && requestCode == Constants.CALLBACK_RESULT){
            // Removes the deleted row locally, so the pages already loaded stay as they are
            // without a new request.
            if(selectPosition != -1){
                mMessageAdapter.remove(selectPosition);
            }
        }
    }
}
