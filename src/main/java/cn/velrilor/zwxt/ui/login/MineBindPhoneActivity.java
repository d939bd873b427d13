/*
 * Lets the user bind a phone number during WeChat sign-in: one button asks HttpManager.normal for
 * an SMS code, and another validates the form and posts the binding request. The request combines
 * the typed number and code with the WeChat code and temp id from the CommonBean passed in the
 * launching intent. A successful response is saved as the token before the inherited loadUserData
 * is called.
 */
package cn.velrilor.zwxt.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.CommonBean;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.EditTextWithDel;

import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

public class MineBindPhoneActivity extends TitleBaseActivity {

    private EditTextWithDel etPhone;
    private EditText etCode;
    private TextView tvCode;
    private CommonBean commonBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_mine_bind_phone);
        // The launching intent must carry a CommonBean under the "bean" key; loadBindData reads
        // its WeChat code and temp id, so a missing bean fails only when Bind is pressed.
        commonBean = (CommonBean) getIntent().getExtras().getSerializable("bean");
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("绑定手机号");
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        tvCode = findViewById(R.id.tvCode);
    }

    @Override
    protected void initListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation uses the trimmed number, but the request below receives the text as
                // typed.
                if (!Validator.isMobile(etPhone.getText().toString().trim())) {
                    toast("请输入有效的手机号码!");
                    return;
                }
                // The code button itself is handed over along with the number and the fixed "1002"
                // argument.
                HttpManager.normal(MineBindPhoneActivity.this, tvCode, etPhone.getText().toString(), "1002");
            }
        });
        findViewById(R.id.tvBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVal()) {
                    loadBindData();
                }
            }
        });
    }

    /**
     * Checks stop at the first failure, so an invalid number shows only its own toast even when
     * the code field is also empty.
     */
    public boolean isVal() {
        if (!Validator.isMobile(etPhone.getText().toString().trim())) {
            toast("请输入有效的手机号码");
            return false;
        }
        // Only emptiness is checked; a code of spaces passes and is sent as is.
        if (TextUtils.isEmpty(etCode.getText())) {
            toast("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * 微信绑定
     */
    private void loadBindData() {
        // The loading indicator is dismissed in onError; onSuccess leaves it to the calls that
        // follow.
        showLoading();
        HttpParams params = new HttpParams();
        params.put("weChatCode", commonBean.getWeChatCode());
        params.put("phoneNumber", etPhone.getText().toString());
        params.put("smsCode", etCode.getText().toString());
        params.put("tempId", commonBean.getTempId());
        params.put("channelId", Constants.channelId);
        params.put("authClient", Constants.authClient);
        PostRequest post = HttpManager.post(HttpApi.bindPhoneNumber);
        // The params are sent as a JSON body, and the response is parsed into a CommonBean.
        post.upJson(params).execute(new SimpleCallBack<CommonBean>() {
            @Override
            public void onError(ApiException e) {
                dismissLoading();
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(CommonBean bean) {
                // The token is stored first, then loadUserData runs with -1 and an empty string.
                CacheUtils.saveToken(bean);
                loadUserData(-1, "");
            }
        });
    }
}
