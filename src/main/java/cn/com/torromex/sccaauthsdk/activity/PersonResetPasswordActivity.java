/*
 * Resets a user's password after SMS verification. Tapping the code view runs sendLoginSMS, which
 * checks the phone number, requests a code and stores the uuid from the reply. Tapping the reset
 * button runs resetPwd, which checks the form and the stored uuid, then calls
 * SccaAuthApi.personResetPasswordNet. The uuid field links the two flows, so an SMS request must
 * succeed before a reset can be sent. On success the page sets a result for its caller and closes.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 重置密码页面
 */
public class PersonResetPasswordActivity extends BaseActivity implements View.OnClickListener{
	private TextView getResetPassSmsCode;
	private EditText phoneNumber,smsCode,password,passwordConfirm;
	private Button resetBtn;
	/**
	 * Empty until an SMS request succeeds; resetPwd refuses to submit while it is still empty.
	 */
	private String uuid = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_person_resetpass);
        this.setTitleText(R.string.reset_password_title);
        initViews();
        
    }
    
    /**
	 * 初始化
	 */
	private void initViews(){
		getResetPassSmsCode = (TextView) findViewById(R.id.getResetPassSmsCode);
		// The code view and the reset button share this activity as listener; onClick tells them
		// apart by view id.
		getResetPassSmsCode.setOnClickListener(this);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		smsCode = (EditText) findViewById(R.id.smsCode);
		password = (EditText) findViewById(R.id.password);
		passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);
		resetBtn = (Button) findViewById(R.id.resetBtn);
		resetBtn.setOnClickListener(this);
	}
	
	/**重置密码*/
	private void resetPwd(){
        String pn = phoneNumber.getText().toString(),
                sc = smsCode.getText().toString(),
                pwd = password.getText().toString(),
                pwdc = passwordConfirm.getText().toString();
        if(!SccaAuthSdkUtils.isPhone11Num(pn)){
        	SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
        	return;
        }
        
        // Password equality is checked before emptiness, so two empty password fields pass here
        // and are caught by checkEditTextEmpty; passwordConfirm need not be passed there because
        // it already equals password.
        if(!pwd.equals(pwdc)){
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips),this);
            return;
        }else if(!SccaAuthSdkUtils.checkEditTextEmpty(this, phoneNumber,smsCode,password)){
            return;
        }
        
        // A filled form without a requested code stops here with a prompt to send the SMS first.
        if(TextUtils.isEmpty(uuid)){
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate),this);
            return;
        }
        // Both callback paths dismiss this progress view, so it never stays on screen after a
        // reply.
        progressView.show();
        SccaAuthApi.personResetPasswordNet(this, pn, uuid, sc, pwd, "false", new HttpCallBack() {
			public void success(JSONObject data) {
				progressView.dismiss();
				try {
					String status = data.getString("status");
					// Only status "0x0000" counts as success; any other status, or a reply without
					// a status key (JSONException), shows the failure toast and keeps the page
					// open.
					if(status.equals("0x0000")){
						SccaAuthSdkUtils.toast("修改密码成功",PersonResetPasswordActivity.this);
						// This result makes the selection page close as well.
						setResult(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS);
		                finish();
					}else{
						SccaAuthSdkUtils.toast("修改密码失败",PersonResetPasswordActivity.this);
					}
				} catch (JSONException e) {
					LogUtils.warn("数据转换失败", e);
					SccaAuthSdkUtils.toast("修改密码失败",PersonResetPasswordActivity.this);
				}
			}
			public void fail(String error) {
				progressView.dismiss();
				SccaAuthSdkUtils.toast(error,PersonResetPasswordActivity.this);
			}
		});
	}
	
	/**发送登录验证短信验证码*/
	private void sendLoginSMS(){
	        String phoneNumber=this.phoneNumber.getText().toString();
	        if(!SccaAuthSdkUtils.isPhone11Num(phoneNumber)){
	        	SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
	        	return;
	        }
	        progressView.show();
	        SccaAuthSdkUtils.sendSmsCode(phoneNumber, getResetPassSmsCode, PersonResetPasswordActivity.this, "getResetPassSmsCode",new SmsCallBack() {
	            public void success(JSONObject object) {
	            	progressView.dismiss();
	                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", object);
	                // Each successful request overwrites the uuid, so the reset uses the one from
	                // the latest request.
	                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);//返回唯一的uuid值
	                
	            }
	            public void fail(String error) {
	            	// On failure the progress view is closed without a message here, and uuid
	            	// keeps its earlier value.
	            	progressView.dismiss();
	            }
	        });
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.getResetPassSmsCode){
		    sendLoginSMS();
		}else if(v.getId() == R.id.resetBtn){
			resetPwd();
		}
	}
	
}
