/*
 * Checks by SMS that the logged-in account holder controls its phone before opening
 * PersonChangePassword. The number is not typed. It is read from the cached login info at start:
 * the person's phone number for USER accounts, or the organisation user's username otherwise.
 * Sending a code stores the returned uuid. The next button then requires that uuid and a non-empty
 * code before asking the server to validate them, with "validatePerson" used as the tag for both
 * calls.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

/**
 * 手机号验证页面.
 */
public class PhoneValidateActivity extends BaseActivity implements View.OnClickListener{
	private Button personNextBtn;//下一步
	private TextView getSmsCode;//获取验证码
	private EditText smsCode;//输入短信控件
	private TextView phoneNumber;//手机号码显示
	/**
	 * Only one of these two is loaded, chosen by the cached account type.
	 */
	private LoginUserInfo loginUserInfo = null;//登录对象
	private OrgUserInfo orgUserInfo = null;//组织登录对象
	private String uuid = "";//获取短信唯一识别码
	/**
	 * Stays empty if the cached user info is null.
	 */
	private String phoneNumberText = "";//完整的电话号码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scca_activity_phone_validate);
		super.setTitleText(R.string.phone_validate);
		initViews();
	}
	
	/**初始化*/
	private void initViews(){
		personNextBtn = (Button) findViewById(R.id.personNextBtn);
		personNextBtn.setOnClickListener(this);
		getSmsCode = (TextView) findViewById(R.id.getSmsCode);
		getSmsCode.setOnClickListener(this);
		smsCode = (EditText)findViewById(R.id.smsCode);
		phoneNumber = (TextView)findViewById(R.id.phoneNumber);
		//获取用户名或者手机号
		if(CacheUtils.getAccountType(this).equals(AccountType.USER.name())){
			loginUserInfo = CacheUtils.getLoginUserInfo(this);
			if(loginUserInfo!=null){
				phoneNumberText = loginUserInfo.getPhoneNumber();
			}
		}else{
			orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);
			if(orgUserInfo!=null){
				phoneNumberText = orgUserInfo.getUsername();
			}
		}
		// The number is displayed through phoneNumberD, while phoneNumberText keeps the full value
		// for the SMS calls.
		phoneNumber.setText(SccaAuthSdkUtils.phoneNumberD(phoneNumberText));
	}
	/**事件处理*/
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.getSmsCode){//获取验证短信
			LogUtils.debug("获取短信验证码");
			progressView.show();
			SccaAuthSdkUtils.sendSmsCode(phoneNumberText,getSmsCode,PhoneValidateActivity.this,"validatePerson", new SmsCallBack(){
				public void success(JSONObject object) {
					JSONObject data =  SccaAuthSdkUtils.getJSONObject("data", object);
					// Each successful send overwrites uuid; a failed send leaves the previous one
					// in place.
					uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
					progressView.dismiss();
				}
				public void fail(String error) {
					progressView.dismiss();
				}
			});
		}else if(v.getId() == R.id.personNextBtn){//下一步
			LogUtils.debug("进入下一步操作,需要检查短信有没有发送");
			String sms = smsCode.getText().toString();
			// The uuid check comes first, so an unsent code is reported even when a code has been
			// typed.
			if(TextUtils.isEmpty(uuid)){
				LogUtils.warn("当前短信还没有发送，请检查!");
				SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
			}else if(TextUtils.isEmpty(sms)){
				SccaAuthSdkUtils.toast(getResources().getString(R.string.no_sms_code), this);
			}else{
				progressView.show();
				SccaAuthSdkUtils.validateSmsCode(phoneNumberText, PhoneValidateActivity.this, "validatePerson", uuid, sms, new SmsCallBack() {
		            public void success(JSONObject data) {
		            	progressView.dismiss();
		            	// Opens PersonChangePassword without finishing this screen or setting a
		            	// result.
		            	SccaAuthSdkUtils.startActivity(PhoneValidateActivity.this, PersonChangePassword.class);
		            }

		            public void fail(String error) {
		            	progressView.dismiss();
		            	SccaAuthSdkUtils.toast(error,PhoneValidateActivity.this);
		            }
		        });
			}
		}
	}
}
