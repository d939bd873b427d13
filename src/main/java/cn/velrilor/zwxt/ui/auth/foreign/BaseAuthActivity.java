/*
 * Verifies a mainland identity from a real name and an ID-card number. The submit button runs
 * isVal, and only if it passes does loadData post the name, number, device IP address and channel
 * id to the ID-card endpoint. On server success the activity returns RESULT_OK and finishes. The
 * launching screen started it with CALLBACK_REFRESH and takes that reply as its signal to close
 * too.
 */
package cn.velrilor.zwxt.ui.auth.foreign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DeviceUtils;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.EditTextWithDel;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 基础认证
 *
 */
public class BaseAuthActivity extends TitleBaseActivity {


    private EditTextWithDel userName;
    private EditTextWithDel userNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_auth);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("实名认证");

        userName = findViewById(R.id.userName);
        userNumber = findViewById(R.id.userNumber);
    }

    @Override
    protected void initListener() {
        // 提交审核
        findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVal()) {
                    loadData();
                }
            }
        });
    }

    /**
     * 验证是否可以提交
     */
    public boolean isVal() {
        // The name only needs to be non-empty, while the number must pass Validator.isIDCard. The
        // first failure shows a toast and blocks submission.
        if (TextUtils.isEmpty(userName.getText())) {
            toast("请输入真实姓名");
            return false;
        } else if (!Validator.isIDCard(userNumber.getText().toString())) {
            toast("请输入有效身份证号码");
            return false;
        }

        return true;
    }

    /**
     * 提交实名认证
     */
    public void loadData() {
        HttpParams params = new HttpParams();
        params.put("idCardNumber", userNumber.getText().toString());
        // location carries the device IP address reported by DeviceUtils.
        params.put("location", DeviceUtils.getIPAddress(this));
        params.put("realName", userName.getText().toString());
        params.put("channelId", Constants.channelId);

        HttpManager.post(HttpApi.iDCard)
                .upJson(params)
                .execute(new ProgressDialogCallBack<Object>(progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // On error the server's message is shown and the form stays open for
                        // correction.
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        toast("认证成功");
                        // The result is set before finish so the caller's onActivityResult
                        // receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
