/*
 * Shows one message passed in the intent extras under "bean" and reports it to the server as read
 * when it is not already marked "1". When CacheUtils.getUser() is non-null, a header action sheet
 * offers a single delete entry. A successful delete sets RESULT_OK and finishes, which
 * MessageActivity uses to drop the row from its list.
 */
package cn.velrilor.zwxt.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.MessageBean;
import cn.velrilor.zwxt.entity.ButtomSheetEntity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.view.ActionButtomSheet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 消息详情
 */

public class MessageDetailsActivity extends TitleBaseActivity {

    private MessageBean bean;
    private ActionButtomSheet actionSheet;
    private List<ButtomSheetEntity> buttomSheetEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        // Must run before initViews and makeIsRead, which both dereference bean. The extras are
        // expected to hold the Serializable put there by MessageActivity.
        bean = (MessageBean)getIntent().getExtras().getSerializable("bean");
        initViews();
        initListener();
        makeIsRead();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("消息");
        TextView tvTimeFormat = findViewById(R.id.tvTimeFormat);
        tvTimeFormat.setText(bean.getTimeFormat());
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(bean.getTitle());
        TextView tvConstant = findViewById(R.id.tvConstant);
        tvConstant.setText(bean.getConstant());

        // Cleared so a repeated initViews does not duplicate the single delete entry. Code 1001 is
        // the value the click switch matches.
        buttomSheetEntities.clear();
        buttomSheetEntities.add(new ButtomSheetEntity(1001, "删除", "#D70000"));
    }

    @Override
    protected void initListener() {
        if(CacheUtils.getUser() != null){
            setRightHeader(R.mipmap.res_right_acttion_01, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built lazily on the first tap and reused for later taps.
                    if(actionSheet == null){
                        actionSheet = new ActionButtomSheet(MessageDetailsActivity.this,false);
                        actionSheet.setEntityList(buttomSheetEntities, new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                actionSheet.dismiss();
                                ButtomSheetEntity buttomSheetEntity = (ButtomSheetEntity)adapter.getItem(position);
                                switch (buttomSheetEntity.getCode()){
                                    case 1001://删除
                                        deleteMsg();
                                        break;
                                }
                            }
                        });
                    }
                    actionSheet.show();
                }
            });
        }
    }

    /**
     * 设置消息已读
     */
    private void makeIsRead(){
        // Already-read messages skip the request; e.g. isRead "0" posts, while "1" returns here.
        if("1".equals(bean.getIsRead())) return;
        HttpParams params = new HttpParams();
        params.put("msgId",bean.getId());
        params.put("isSystemMsg",bean.getIsSystemMsg());
        // Uses SimpleCallBack rather than ProgressDialogCallBack, and both callbacks are empty, so
        // marking a message read shows no dialog and a failure is silently ignored.
        HttpManager.post(HttpApi.makeIsRead).upJson(params).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(Object bean) {

            }
        });
    }

    /**
     * 删除消息
     */
    private void deleteMsg(){
        HttpParams params = new HttpParams();
        // Identifies the message by id plus isSystemMsg, the same pair makeIsRead sends.
        params.put("msgId",bean.getId());
        params.put("isSystemMsg",bean.getIsSystemMsg());
        HttpManager.post(HttpApi.deleteMsg).upJson(params).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object bean) {
                // RESULT_OK tells MessageActivity.onActivityResult to remove the selected row. On
                // error the screen stays open with a toast instead.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
