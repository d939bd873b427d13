/*
 * Deprecated second step of an organisation registration. The organisation details arrive as a map
 * in the Intent extras, and this page collects phone, SMS code and password. Tapping the SMS link
 * checks the phone number and calls sendSmsCode, whose success callback stores the uuid from the
 * response. The register button runs doOrgRegister, which reads the map and then checks agreement,
 * blank fields, password match and the uuid, in that order.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 在编辑基本信息之后, 填写相关的注册信息时使用
 */
@Deprecated
public class OrgRegisterFinishActivity extends BaseActivity implements View.OnClickListener {

    private EditText registerPhone;
    private EditText registerSmsCode;
    private EditText registerPassword;
    private EditText registerPasswordConfirm;
    private Button registerBtn;
    private TextView getRegisterSmsCode;
    private CheckBox agreeRegister;

    // 界面传递而来的构造信息
    private Map<String, String> orgRegisterInfo = null;
    /**
     * Stays empty until an SMS request succeeds. doOrgRegister treats an empty value as "no SMS
     * sent" and stops.
     */
    private String uuid = "";

    // 提交
    private void doOrgRegister() {
        // 参数信息
        String userName = orgRegisterInfo.get("userName");
        // Keys in the incoming map: "userName", "idCard", "orgName", "orgCode" and "orgType". A
        // missing key gives null.
        String idcard = orgRegisterInfo.get("idCard");
        String orgName = orgRegisterInfo.get("orgName");
        String orgCode = orgRegisterInfo.get("orgCode");
        String legalTypeCode = orgRegisterInfo.get("orgType");

        // 注册参数
        String phone = registerPhone.getText().toString();
        String smsCode = registerSmsCode.getText().toString();
        String password = registerPassword.getText().toString();
        String passwordConfirm = registerPasswordConfirm.getText().toString();
        // 协议检测
        if (!agreeRegister.isChecked()) {
            // Agreement is checked first, so an unchecked box is reported even when other fields
            // are empty too.
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_check_protocal_tips), this);
            return;
        }

        if (SccaAuthSdkUtils.isAnyBlank(phone, smsCode, password, passwordConfirm)) {
            LogUtils.warn(getResources().getString(R.string.param_error));
            SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error), this);
            return;
        }

        // The passwords are compared exactly, with no trimming.
        if (!password.equals(passwordConfirm)) {
            LogUtils.warn("两次密码不匹配");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.input_new_password_again_hint), this);
            return;
        }

        // Checked last, so a user who filled everything in but never requested a code is told to
        // send the SMS.
        if (TextUtils.isEmpty(uuid)) {
            LogUtils.debug("短信还没有发送!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;
        }
    }

    /**
     * Called only when orgRegisterInfo is present. Otherwise no view is bound and no click is
     * wired.
     */
    private void initViews() {
        registerPhone = findViewById(R.id.registerPhone);
        registerSmsCode = findViewById(R.id.registerSmsCode);
        registerPassword = findViewById(R.id.registerPassword);
        registerPasswordConfirm = findViewById(R.id.registerPasswordConfirm);
        registerBtn = findViewById(R.id.registerBtn);
        registerBtn.setOnClickListener(this);

        getRegisterSmsCode = findViewById(R.id.getRegisterSmsCode);
        getRegisterSmsCode.setOnClickListener(this);

        agreeRegister = findViewById(R.id.agreeRegister);

    }

    /**
     * 页面响应事件信息
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The phone is read before the branch because only the SMS branch uses it directly.
        String phone = registerPhone.getText().toString();
        if (v.getId() == R.id.registerBtn) {
            LogUtils.debug("法人完成注册");
            doOrgRegister();
        } else if (v.getId() == R.id.getRegisterSmsCode) {
            LogUtils.debug("发送短信");
            if (TextUtils.isEmpty(phone)) {
                SccaAuthSdkUtils.toast("请填写手机号", OrgRegisterFinishActivity.this);
                return;
            }
            // Requires exactly 11 characters starting with "1". For example "12345678901" passes,
            // while a 10-character value or one starting with "2" is rejected.
            if (phone.length() != 11 || !phone.startsWith("1")) {
                SccaAuthSdkUtils.toast("请填写正确的手机号", OrgRegisterFinishActivity.this);
                return;
            }
            // 显示加载中信息
            progressView.show();
            // 发送短信
            String type = "regitserSms";
            // The TextView is passed along with the phone and the "regitserSms" type string. The
            // progress view is shown before the call and closed in both callbacks.
            SccaAuthSdkUtils.sendSmsCode(phone, getRegisterSmsCode, OrgRegisterFinishActivity.this, type, new SmsCallBack() {
                @Override
                public void fail(String msg) {
                    // On failure only the progress view is closed, and uuid keeps its previous
                    // value.
                    progressView.dismiss();
                }

                @Override
                public void success(JSONObject result) {
                    progressView.dismiss();
                    JSONObject data = SccaAuthSdkUtils.getJSONObject("data", result);
                    // 保存返回的uuid，提交注册时校验
                    uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
                }

            });
        } else {
            return;
        }
    }

    /**
     * 页面初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_register_b);
        setTitleText(R.string.legal_person_register_text);

        Bundle orgInfo = getIntent().getExtras();
        // The map is read from the extras under "orgRegisterInfo" with an unchecked cast. If it is
        // null, a toast is shown and initViews is skipped.
        orgRegisterInfo = (Map<String, String>) (orgInfo.get("orgRegisterInfo"));
        if (orgRegisterInfo == null) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.must_org_auth), OrgRegisterFinishActivity.this);
        } else {
            initViews();
        }
    }

}
