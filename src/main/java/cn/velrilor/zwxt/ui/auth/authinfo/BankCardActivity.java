/*
 * Runs bank card verification. The user picks a certificate type from a fixed list and enters a
 * card number and a reserved phone number; the form is then posted, with the cached name and ID
 * number, to the unionpay endpoint. onCreate must call initData before initViews, because
 * initViews reads the first list entry to preselect the type. Name and ID come from view tags set
 * from the cached user, and the type code comes from tvCertType's tag. On success the screen
 * returns RESULT_OK and finishes.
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
import cn.velrilor.zwxt.entity.DataButtomSheetEntity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.CursorEditText;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.SelectButtomSheet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡认证
 */
public class BankCardActivity extends TitleBaseActivity {
    /**
     * Its text shows the chosen type name and its tag holds that type's code string, for example
     * "01" right after initViews.
     */
    private TextView tvCertType;

    /**
     * Text shows masked values; the tags hold the full name and ID number that are sent.
     */
    private CursorEditText etRealName, etIdNumber;
    private CursorEditText etBankCard,etPhoneNumber;

    private SelectButtomSheet mButtomSheet;
    /**
     * Filled once by initData with eight fixed type entries, which the sheet lists in this order.
     */
    private List<DataButtomSheetEntity> entityList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        // Must run before initViews, which would throw IndexOutOfBoundsException on
        // entityList.get(0) if the list were still empty.
        initData();
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle(getIntent().getExtras().getString("title"));
        etRealName = findViewById(R.id.etRealName);
        tvCertType = findViewById(R.id.tvCertType);
        etIdNumber = findViewById(R.id.etIdNumber);
        etBankCard = findViewById(R.id.etBankCard);
        etPhoneNumber=findViewById(R.id.etPhoneNumber);
        // Defaults to the first entry, so certType is set even if the sheet is never opened.
        tvCertType.setText(entityList.get(0).getTitle());
        tvCertType.setTag(entityList.get(0).getObject().toString());
        // Without a cached ID number both tags stay null, and isVal stops the submit at the name
        // check.
        if(!TextUtils.isEmpty(CacheUtils.getUser().getIdNumber())){
            etRealName.setText(CacheUtils.getUser().getHideRealName());
            etIdNumber.setText(CacheUtils.getUser().getHideIdNumber());
            etRealName.setTag(CacheUtils.getUser().getRealName());
            etIdNumber.setTag(CacheUtils.getUser().getIdNumber());
        }
    }

    @Override
    protected void initListener() {
        tvCertType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on the first tap only and reused after that, so the list is bound once.
                if (mButtomSheet == null) {
                    mButtomSheet = new SelectButtomSheet(BankCardActivity.this, "请选择证件类型");
                    mButtomSheet.setEntityList(entityList, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            mButtomSheet.dismiss();
                            DataButtomSheetEntity entity = (DataButtomSheetEntity) adapter.getItem(position);
                            tvCertType.setText(entity.getTitle());
                            // loadData sends this tag, not the text, as certType.
                            tvCertType.setTag(entity.getObject().toString());
                        }
                    });
                }
                mButtomSheet.show();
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

    public void initData() {
        entityList.add(new DataButtomSheetEntity("身份证", "01"));
        entityList.add(new DataButtomSheetEntity("军官证", "02"));
        entityList.add(new DataButtomSheetEntity("护照", "03"));
        entityList.add(new DataButtomSheetEntity("港澳证", "04"));
        entityList.add(new DataButtomSheetEntity("台胞证", "05"));
        entityList.add(new DataButtomSheetEntity("警官证", "06"));
        entityList.add(new DataButtomSheetEntity("士兵证", "07"));
        entityList.add(new DataButtomSheetEntity("其他证件", "99"));
    }

    public void loadData(){
        HttpParams params = new HttpParams();
        // The tags read here are non-null only because isVal passed first.
        params.put("idCardNumber",etIdNumber.getTag().toString());
        params.put("bankCard",etBankCard.getText().toString());
        params.put("certType", tvCertType.getTag().toString());
        params.put("realName", etRealName.getTag().toString());
        // The reserved phone number is sent under the userName key.
        params.put("userName", etPhoneNumber.getText().toString());
        params.put("channelId", Constants.channelId);
        PostRequest request = HttpManager.post(HttpApi.unionpay).upJson(params);
        request.execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object bean) {
                toast("认证成功");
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
        // Only presence is checked here; no format check runs for any certificate type.
        if(etIdNumber.getTag()==null){
            toast("证件号码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etBankCard.getText())){
            toast("银行卡号不能为空");
            return false;
        }
        // The phone number must pass Validator.isMobile before the form is sent.
        if (!Validator.isMobile(etPhoneNumber.getText().toString())) {
            toast("预留手机号不能为空");
            return false;
        }
        return true;
    }
}
