/*
 * Confirms the cached login user by SMS code. The screen opens with the user's masked phone
 * number. Sending a code stores the uuid from the response, and the auth request needs that uuid,
 * the typed code and a user name. If the phone field still shows the cached masked number, the
 * real cached number is sent in its place; otherwise the typed text is sent. A successful auth
 * returns AUTH_REAL_REQUEST_RESULT_CODE to the caller and closes the screen.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

public class TelcomAuthActivity extends BaseActivity {
    private EditText phone;
    private Button doAuth;
    private TextView getSmsCode;
    private EditText smsCode;
    /**
     * Read from the cache in initViews and dereferenced right away, so the screen expects a cached
     * login user.
     */
    LoginUserInfo loginUserInfo = null;
    /**
     * Set only by a successful SMS send, and _doAuth refuses to run while it is empty, so a code
     * must be requested before auth.
     */
    private String uuid;

    private void initViews() {
        loginUserInfo = CacheUtils.getLoginUserInfo(this);
        this.smsCode = (EditText) findViewById(R.id.smsCode);
        this.phone = (EditText) findViewById(R.id.phone);
        // The field starts out masked, and both _sendSms and _doAuth check for this text to decide
        // whether to use the real cached number.
        this.phone.setText(loginUserInfo.getDisplaySensitivePhone());

        this.doAuth = (Button) findViewById(R.id.doAuth);
        this.doAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _doAuth();
            }
        });
        this.getSmsCode = (TextView) findViewById(R.id.getSmsCode);
        this.getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _sendSms();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.scca_activity_telcom_auth);
        super.setTitleText(R.string.telcom_title);
        initViews();
    }

    /**
     * 发送短信
     */
    private void _sendSms() {
        String phone = loginUserInfo.getPhoneNumber();
        String _phone = this.phone.getText().toString();
        // If the cached number is empty, or the field no longer equals the masked display, the
        // typed text is sent instead. An unedited field sends the cached number.
        if (TextUtils.isEmpty(phone) || !loginUserInfo.getDisplaySensitivePhone().equals(_phone)) {
            phone = _phone;
        }
        // Both callbacks dismiss the progress view, so it closes on success and on failure.
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(phone, getSmsCode, this,"", new SmsCallBack() {
            @Override
            public void success(JSONObject resp) {
                progressView.dismiss();
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", resp);
                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(message, TelcomAuthActivity.this);
            }
        });
    }

    private void _doAuth() {
        String realname = loginUserInfo.getRealName();
        String idcard = loginUserInfo.getIdNumber();
        String phone = loginUserInfo.getPhoneNumber();


        String sms = this.smsCode.getText().toString();

        String userName = this.phone.getText().toString();
        //初始登录用户名
        if (!TextUtils.isEmpty(phone) && SccaAuthSdkUtils.phoneNumberD(phone).equals(userName)) {
            userName = phone;
        }
        // Checks run in this order: user name, then SMS code, then uuid. Only the first missing
        // value is reported.
        if (TextUtils.isEmpty(userName)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.username_hint), TelcomAuthActivity.this);
            return;
        }

        if (TextUtils.isEmpty(sms)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.smscode_hint), TelcomAuthActivity.this);
            return;
        }

        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), TelcomAuthActivity.this);
            return;
        }

        progressView.show();
        SccaAuthApi.telcomAuth(this, uuid, sms, userName, new HttpCallBack() {
            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                // Sets the result code before finish so the calling activity receives it.
                setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                finish();
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(message, TelcomAuthActivity.this);
            }
        });
    }
}
