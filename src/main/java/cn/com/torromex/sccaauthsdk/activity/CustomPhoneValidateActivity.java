/*
 * Lets the user enter a phone number, request an SMS code for it, and hand the number, code and
 * request uuid back to the caller. Tapping getSmsCode sends the code and stores the uuid from the
 * reply in a field. Tapping personNextBtn reads that uuid. So a code must be requested
 * successfully before the next step can pass. When the need_validate extra is true, the code is
 * checked with the server first. Otherwise the values go back at once, under result code 100 in
 * both cases.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

public class CustomPhoneValidateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays empty until a send succeeds, and the next-step branch treats empty as "no SMS sent
     * yet". A failed resend does not clear it, so an earlier uuid is kept.
     */
    private String uuid = "";
    private EditText smsCode;
    private EditText phoneNumber;

    private boolean need_validate;
    private String smsCodeText = "";
    private String phoneNumberText = "";

    private Button personNextBtn;
    private TextView getSmsCode;

    @Override
    public void onClick(View v) {
        // Read on every click, so both branches use the text as it is now.
        phoneNumberText = phoneNumber.getText().toString();
        if (v.getId() == R.id.getSmsCode)
        {
            LogUtils.debug("获取短信验证码");
            progressView.show();
            // The scene string "validatePerson" is also passed to validateSmsCode below, so
            // sending and checking use the same value.
            SccaAuthSdkUtils.sendSmsCode(phoneNumberText,getSmsCode,this,"validatePerson",new SmsCallBack() {
                @Override
                public void success(JSONObject body) {
                    // The uuid is read from the reply's "data" object, not from the top level.
                    JSONObject jsonobject = SccaAuthSdkUtils.getJSONObject("data", body);
                    uuid = SccaAuthSdkUtils.getJsonString("uuid", jsonobject);
                    progressView.dismiss();
                }

                @Override
                public void fail(String errorMsg) {
                    progressView.dismiss();
                }
            });
        }
        else if (v.getId() == R.id.personNextBtn)
        {
            LogUtils.debug("进入下一步操作,需要检查短信有没有发送");
            smsCodeText = smsCode.getText().toString();
            // The uuid is checked before the code, so a user who never requested a code gets the
            // send prompt rather than the empty-code prompt.
            if (TextUtils.isEmpty(uuid)){
                LogUtils.warn("当前短信还没有发送，请检查!");
                SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate),this);
                return;
            }
            else if (TextUtils.isEmpty(smsCodeText))
            {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.no_sms_code),this);
                return;
            }

            // need_validate is false unless the extra is set, and then the caller receives the
            // code and uuid without any server check.
            if (!need_validate)
            {
                LogUtils.debug("当前不需要进行校验，直接返回到上一个界面");
                Intent intent = new Intent();
                intent.putExtra("phoneNumber",phoneNumberText);
                intent.putExtra("code",smsCodeText);
                intent.putExtra("uuid",this.uuid);
                // Result code 100 with extras phoneNumber, code and uuid is the same contract as
                // the validated path below.
                setResult(100,intent);
                finish();
                return;
            }

            progressView.show();
            SccaAuthSdkUtils.validateSmsCode(phoneNumberText, this, "validatePerson", this.uuid, smsCodeText, new SmsCallBack() {
                @Override
                public void success(JSONObject body) {
                    progressView.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("phoneNumber",phoneNumberText);
                    intent.putExtra("code",smsCodeText);
                    intent.putExtra("uuid",uuid);
                    setResult(100,intent);
                    finish();
                }

                @Override
                public void fail(String errorMsg) {
                    progressView.dismiss();
                    // On failure the activity stays open, so the user can correct the code and tap
                    // again.
                    SccaAuthSdkUtils.toast(errorMsg, CustomPhoneValidateActivity.this);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_custom_phone_validate);
        super.setTitleText(R.string.phone_validate);

        personNextBtn = findViewById(R.id.personNextBtn);
        personNextBtn.setOnClickListener(this);

        getSmsCode = findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);

        smsCode = findViewById(R.id.smsCode);
        phoneNumber = findViewById(R.id.phoneNumber);

        need_validate = getIntent().getBooleanExtra("need_validate",false);
    }
}
