/*
 * Collects a user's housing provident fund account for verification. It loads the list of fund
 * centers from the server, lets the user pick one in a bottom sheet, and posts the fund card
 * number with the cached identity to the accumulation endpoint. onCreate wires the views and
 * listeners, then fetches the center list at once; the list fills entityList in place and
 * preselects its first entry on tvAreaCode. Name and ID number are taken from the views' tags, not
 * their text, so submitting depends on initViews finding a cached user. A successful submit
 * returns RESULT_OK to the caller and closes the screen.
 */
package cn.velrilor.zwxt.ui.auth.authinfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.AccumulationListBean;
import cn.velrilor.zwxt.entity.DataButtomSheetEntity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.CursorEditText;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.SelectButtomSheet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 公积金中心
 * accumulation 提交公积金
 * accumulationList 公积金列表查询
 */
public class AccumulationAuthActivity extends TitleBaseActivity {
   
    private CursorEditText etRealName;
    /**
     * These show masked values, while the tag of each holds the full value that is sent to the
     * server (see initViews).
     */
    private CursorEditText etIdNumber,etAccumulationNumber;

    /**
     * Built on the first pick and reused afterwards.
     */
    private SelectButtomSheet mButtomSheet;
    /**
     * Shows the chosen center's name. Its tag holds that center's code as a String and stays null
     * until a list load succeeds or the user picks a center.
     */
    private TextView tvAreaCode;
    /**
     * The bottom sheet is handed this same object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<DataButtomSheetEntity> entityList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accumulation_auth);
        initViews();
        initListener();
        accumulationList();
    }

    @Override
    protected void initViews() {
        // Callers must start this screen with extras that carry a title. With no extras,
        // getExtras() returns null and this line throws.
        setHeaderTitle(getIntent().getExtras().getString("title"));
        tvAreaCode=findViewById(R.id.tvAreaCode);
        etRealName = findViewById(R.id.etRealName);
        etIdNumber = findViewById(R.id.etIdNumber);
        etAccumulationNumber=findViewById(R.id.etAccumulationNumber);

        // Tags are set only when the cached user has an ID number. Otherwise they stay null and
        // isVal rejects the form, even if text has been typed.
        if(!TextUtils.isEmpty(CacheUtils.getUser().getIdNumber())){
            etRealName.setText(CacheUtils.getUser().getHideRealName());
            etIdNumber.setText(CacheUtils.getUser().getHideIdNumber());
            etRealName.setTag(CacheUtils.getUser().getRealName());
            etIdNumber.setTag(CacheUtils.getUser().getIdNumber());
        }
    }

    @Override
    protected void initListener() {
        tvAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed or empty first load leaves the list empty, so a tap retries the fetch
                // instead of opening an empty sheet.
                if(entityList!=null&&entityList.size()>0){
                    buttomSheetShow();
                }else{
                    accumulationList();
                }
            }
        });
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVal()) {
                    loadData();
                }
            }
        });
    }

    public void accumulationList(){
        JsonObject httpParameter=new JsonObject();
        // The request body is an empty JSON object.
        PostRequest request= HttpManager.post(HttpApi.accumulationList).upJson(httpParameter);
        request.execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object bean) {
                if (bean == null) {
                    toast("未查询到公积金中心，请稍后再试");
                    return;
                }
                Gson gson=new Gson();
                // The response is turned back into text with toString() and parsed as a JSON array
                // of centers, so this relies on toString() yielding JSON.
                List<AccumulationListBean> accumulationListBeans=gson.fromJson(bean.toString(),new TypeToken<List<AccumulationListBean>>(){}.getType());
                if(accumulationListBeans==null||accumulationListBeans.size()==0){
                    toast("未查询到公积金中心，请稍后再试");
                    return;
                }
                // Clearing first keeps a retry from appending duplicate centers.
                entityList.clear();
                for (AccumulationListBean accumulationListBean:accumulationListBeans){
                    DataButtomSheetEntity entity=new DataButtomSheetEntity(accumulationListBean.getCenterName(),accumulationListBean.getCenterCode());
                    entityList.add(entity);
                }
                // Preselects the first center so the form can be submitted without opening the
                // sheet. For example, a two-center reply shows the first center's name and tags
                // its code.
                tvAreaCode.setText(entityList.get(0).getTitle());
                tvAreaCode.setTag(entityList.get(0).getObject().toString());
            }
        });
    }

    /*选择公积金中心*/
    public void buttomSheetShow(){
        // The sheet is created once, and entityList is passed to it on that first call only.
        if(mButtomSheet==null){
            mButtomSheet=new SelectButtomSheet(this,"请选择公积金中心");
            mButtomSheet.setEntityList(entityList, new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mButtomSheet.dismiss();
                    DataButtomSheetEntity entity= (DataButtomSheetEntity) adapter.getItem(position);
                    tvAreaCode.setText(entity.getTitle());
                    // Keeps the tag in step with the shown name, because loadData sends the tag,
                    // not the text.
                    tvAreaCode.setTag(entity.getObject().toString());
                }
            });
        }
        mButtomSheet.show();
    }

    public void loadData(){
        HttpParams params = new HttpParams();
        // Each getTag() here is non-null only because isVal passed first in the click handler.
        params.put("idCardNumber",etIdNumber.getTag().toString());
        params.put("realName", etRealName.getTag().toString());
        params.put("areaCode", tvAreaCode.getTag().toString());
        params.put("accumulationNumber", etAccumulationNumber.getText().toString());
        params.put("channelId", Constants.channelId);
        PostRequest request = HttpManager.post(HttpApi.accumulation).upJson(params);
        request.execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object bean) {
                toast("认证成功");
                // Tells the starting screen that the fund check passed, before closing.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    public boolean isVal() {
        if(etRealName.getTag()==null){
            toast("姓名不能为空");
            return false;
        }
        // Checks the full ID number held in the tag, not the masked text on screen.
        if (etIdNumber.getTag()==null||!Validator.isIDCard(etIdNumber.getTag().toString())){
            toast("不是有效的证件号码");
            return false;
        }
        if (TextUtils.isEmpty(etAccumulationNumber.getText())){
            toast("公积金卡号不能为空");
            return false;
        }
        // 公积金中心列表未加载成功时尚未选择中心
        if (tvAreaCode.getTag()==null){
            toast("请选择公积金中心");
            return false;
        }
        return true;
    }
}
