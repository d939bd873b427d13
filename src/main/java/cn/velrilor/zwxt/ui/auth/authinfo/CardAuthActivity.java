/*
 * Submits a hand-entered real name and ID card number to the idCard endpoint, with the device IP
 * address as the location. isVal gates loadData. On success the user data is refreshed, an
 * auth-result event is posted on the default EventBus, and RESULT_OK is returned before the screen
 * closes.
 */
package cn.velrilor.zwxt.ui.auth.authinfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DeviceUtils;
import cn.velrilor.zwxt.utils.Validator;

import com.sensetime.liveness.silent.MessageEvent;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 身份信息提交
 * idcard 提交身份信息接口
 */
public class CardAuthActivity extends TitleBaseActivity {

    /**
     * Values are read from the typed text, not from tags.
     */
    private EditText etUserName, etIdNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_auth);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // Callers must pass extras with a title; getExtras() returns null otherwise and this line
        // throws.
        setHeaderTitle(getIntent().getExtras().getString("title"));
        etUserName = findViewById(R.id.etUserName);
        etIdNumber = findViewById(R.id.etIdNumber);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVal()) {
                    loadData();
                }
            }
        });
    }


    public void loadData(){
        HttpParams params = new HttpParams();
        params.put("idCardNumber",etIdNumber.getText().toString());
        // The location field carries the value of DeviceUtils.getIPAddress for this context.
        params.put("location", DeviceUtils.getIPAddress(this));
        params.put("realName", etUserName.getText().toString());
        params.put("channelId", Constants.channelId);
        PostRequest request = HttpManager.post(HttpApi.iDCard).upJson(params);
        request.execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object bean) {
                toast("认证成功");
                refreshUserData();
                // Subscribers on the default EventBus receive CALLBACK_AUTH_RESULT with true,
                // separately from the result code set for the caller.
                EventBus.getDefault().post(new MessageEvent(Constants.CALLBACK_AUTH_RESULT,true));
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    public boolean isVal() {
        // The name only needs to be non-empty, while the ID must pass Validator.isIDCard.
        if (TextUtils.isEmpty(etUserName.getText())) {
            toast("姓名不能为空");
            return false;
        }
        if (!Validator.isIDCard(etIdNumber.getText().toString())) {
            toast("不是有效的身份证号码");
            return false;
        }
        return true;
    }
}
