/*
 * Registers a personal account from the real name, ID type and number, phone, SMS code and
 * password, then offers face verification in a dialog. Sending the SMS code stores the uuid from
 * the server reply, and _doRegister refuses to submit without it. Choosing verification checks
 * permissions, then starts ID-card OCR for identity-card types or a SenseTime liveness check for
 * other types. OCR success hands off to IdCardShowActivity, and liveness success updates the auth
 * level. Declining, cancelling OCR, a code-0 result on request 118 or a finished level update all
 * end in _registerCallBack, which refreshes the user and then calls the configured
 * registerCallBack or opens PersonProfileActivity.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人注册
 */
public class PersonRegisterActivity extends BaseActivity implements View.OnClickListener, OcrResultListener {


	private EditText registerPhone;

	private EditText registerSmsCode;

	private EditText registerPassword;

	private EditText registerPasswordConfirm;

	private Button registerBtn;

	private TextView getRegisterSmsCode;

	private LinearLayout idTypeLayout;

	/**
	 * 证件类型点击选择
	 */
	private TextView idType;

	/**
	 * 证件类型选择弹框
	 */
	private a_2 uiActionSheetView = null;



	/**
	 * 真实姓名输入框
	 */
	private EditText realName;

	/**
	 * 证件号码输入框
	 */
	private EditText idCardNumber;


	/**
	 * Empty until the SMS-code request succeeds; _doRegister will not submit while it is empty and
	 * sends it together with the typed code.
	 */
	private String uuid = "";


	private void initViews() {
		registerPhone = (EditText) findViewById(R.id.registerPhone);
		registerSmsCode = (EditText) findViewById(R.id.registerSmsCode);
		registerPassword = (EditText) findViewById(R.id.registerPassword);
		registerPasswordConfirm = (EditText) findViewById(R.id.registerPasswordConfirm);
		registerBtn = (Button) findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(this);
		getRegisterSmsCode = (TextView) findViewById(R.id.getRegisterSmsCode);
		getRegisterSmsCode.setOnClickListener(this);
		idTypeLayout = (LinearLayout) findViewById(R.id.idTypeLayout);
		idTypeLayout.setOnClickListener(this);
		idType = (TextView) findViewById(R.id.idType);
		uiActionSheetView = new a_2(this);

		realName = (EditText) findViewById(R.id.realName);

		idCardNumber = (EditText) findViewById(R.id.idCardNumber);

	}

	/**
	 * Snapshot of the phone field taken on each register tap; the user refresh, the OCR hand-off
	 * and the auth level update all use this snapshot, not the live field.
	 */
	private String registerPhoneText = "";


	/**
	 * 注册动作
	 */
	private void _doRegister() {
		// Checks run in this order: name, ID type, nation, ID number, phone, uuid, the code and
		// both passwords, password match, then the agreement checkbox. The first failure shows its
		// message and stops.
		String name = realName.getText().toString();
		registerPhoneText = registerPhone.getText().toString();
		String smsCodeText = registerSmsCode.getText().toString();
		String passwordText = registerPassword.getText().toString();

		String passwordConfirmText = registerPasswordConfirm.getText().toString();


		// agreeRegisterCheckbox, idCardTypeText, nationText and progressView are not declared in
		// this class, so they come from BaseActivity.
		boolean checked = agreeRegisterCheckbox.isChecked();
		if (SccaAuthSdkUtils.checkEditTextEmpty(this, realName) == false) {
			return;
		}

		// idCardTypeText is filled only when a type is picked in the idTypeLayout handler; until
		// then the user gets a toast and nothing is sent.
		if (TextUtils.isEmpty(idCardTypeText)) {

			SccaAuthSdkUtils.toast(getResources().getString(R.string.offline_zjlx_hint), this);


		} else {

			if (!super.checkNation()) {
				return;
			}

			if (SccaAuthSdkUtils.checkEditTextEmpty(this, idCardNumber) == false) {
				return;
			}

			if (SccaAuthSdkUtils.checkEditTextEmpty(this, registerPhone) == false) {
				return;
			}

			// Without a uuid no SMS code has been issued yet, so the user is asked to request one
			// first.
			if (TextUtils.isEmpty(uuid)) {
				LogUtils.debug("短信还没有发送!");
				SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);

			} else if (SccaAuthSdkUtils.checkEditTextEmpty(this, registerSmsCode, registerPassword, registerPasswordConfirm) == false) {
				return;
			} else if (!passwordText.equals(passwordConfirmText)) {
				LogUtils.debug("密码和确认密码不一样，请检查!");
				SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), this);


			} else if (checked != true) {
				SccaAuthSdkUtils.toast(getResources().getString(R.string.register_check_protocal_tips), this);
			} else if (!passwordText.equals(passwordConfirmText)) {
				LogUtils.debug("密码和确认密码不一样，请检查!");
				SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), this);
			} else {
				Map<String, String> params = new HashMap<>();
				// The phone number is sent as both username and nickname.
				params.put("username", registerPhoneText);
				params.put("nickname", registerPhoneText);
				params.put("password", passwordText);
				params.put("uuid", uuid);
				params.put("code", smsCodeText);
				params.put("realName", name);
				params.put("idNumber", idCardNumber.getText().toString());
				params.put("idType", idCardTypeText);
				params.put("dataSource", SccaAuthConfig.NORMAL_DATA_SOURCE);
				params.put("nation", nationText);

				progressView.show();
				SccaAuthApi.persionRegister(this, params, new HttpCallBack() {
					@Override
					public void success(JSONObject data) {
						progressView.dismiss();

						LogUtils.debug("进入实名认证");

						// Confirm goes on to face verification through checkPermission; cancel
						// skips it and finishes through _registerCallBack.
						SccaAuthSdkUtils.showDialog("恭喜您，注册成功！是否要进行人脸认证", "温馨提示", "确定", "取消", new DialogListener() {
							@Override
							public void confirm() {
								checkPermission();
							}
						}, new DialogListener() {
							@Override
							public void confirm() {

								_registerCallBack();
							}
						}, PersonRegisterActivity.this);
					}

					@Override
					public void fail(String msg) {
						progressView.dismiss();
						SccaAuthSdkUtils.toast(msg, PersonRegisterActivity.this);
					}
				});
			}
		}
	}

	/**
	 * 检查权限
	 */
	private void checkPermission() {
		// If the permission is missing it is requested, and permissionCallBack below calls
		// startAuth to resume the flow.
		if (SccaAuthSdkUtils.checkOcrPermission(this)) {
			startAuth();
		} else {
			SccaAuthSdkUtils.requestPermissions(this);
		}
	}

	/**
	 * 开始认证
	 */
	private void startAuth() {

		// Identity-card types are scanned by OCR first; any other type goes straight to the
		// liveness check with the typed name and number.
		boolean isIdTypeIdentity = SccaAuthSdkUtils.isIdTypeIdentity(idCardTypeText);
		if (isIdTypeIdentity) {
			_startIDCardOcr();

		} else {
			String val = realName.getText().toString();
			startSenseTimeLiveCheck(val, idCardNumber.getText().toString());
		}
	}

	/**
	 * 注册回调
	 */
	private void _registerCallBack() {
		try {
			progressView.show();
			// Refreshes the user by the registered phone before leaving. On success the host's
			// registerCallBack runs if set; otherwise ActivityManager.logout runs before
			// PersonProfileActivity opens.
			SccaAuthApi.personUserSearch(PersonRegisterActivity.this, registerPhoneText, new HttpCallBack() {
				@Override
				public void success(JSONObject data) {
					progressView.dismiss();
					LogUtils.debug("刷新用户成功");
					if (SccaAuthConfig.registerCallBack != null) {
						SccaAuthConfig.registerCallBack.success();
					} else {
						ActivityManager.getInstance().logout();

						SccaAuthSdkUtils.startActivity(PersonRegisterActivity.this, PersonProfileActivity.class);
					}
				}

				@Override
				public void fail(String msg) {
					progressView.dismiss();
					LogUtils.debug("用户信息刷新失败:" + msg);
					SccaAuthSdkUtils.toast(msg, PersonRegisterActivity.this);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			progressView.dismiss();
			SccaAuthSdkUtils.toast("未知异常", this);

		}
	}

	/**
	 * 开始IDCard识别
	 */
	private void _startIDCardOcr() {

		// This activity is passed as the OcrResultListener, so results return to onSuccess, onFail
		// and onOCRCancel.
		OcrManager.getInstance().startOcrScan(this, SccaAuthConfig.ocrType, this);
	}

	/**
	 * 出入境认证页面返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.debug("resultCode：" + resultCode + "    requestCode:" + requestCode);
		// Only request 118 with result code 0 (Activity.RESULT_CANCELED) is handled, and it
		// completes registration through _registerCallBack; other codes are only logged.
		if (requestCode == 118) {

			if (resultCode == 0) {
				if (resultCode == 0) {
					LogUtils.debug("出入境直接返回了");

					this._registerCallBack();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.registerBtn) {
			this._doRegister();
		} else if (view.getId() == R.id.getRegisterSmsCode) {
			String phoneNumber = registerPhone.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				SccaAuthSdkUtils.toast("请填写手机号", this);
			} else {
				// Only numbers starting with "1" are length-checked: "1380013" (7 digits) is
				// rejected, while a number not starting with "1" passes at any length.
				if (phoneNumber.startsWith("1") && phoneNumber.length() != 11) {
					SccaAuthSdkUtils.toast("请填写正确的手机号", this);
				} else {
					progressView.show();
					SccaAuthSdkUtils.sendSmsCode(phoneNumber, getRegisterSmsCode, this, "regitserSms", new SmsCallBack() {
						@Override
						public void success(JSONObject response) {
							progressView.dismiss();
							JSONObject data = SccaAuthSdkUtils.getJSONObject("data", response);
							// Each successful send overwrites uuid, so the uuid of the latest code
							// is what gets submitted; a failed send only hides the progress view
							// and keeps the earlier uuid.
							uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
						}

						@Override
						public void fail(String msg) {
							progressView.dismiss();
						}
					});
				}
			}
		} else if (view.getId() == R.id.idTypeLayout) {
			LogUtils.debug("选择证件类型.....");
			uiActionSheetView.a(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL, new a_2.f_2() {
				@Override
				public void onClick(int index) {
					// One index selects from both arrays: the label shown comes from
					// PERSON_IDCARD_TYPE_SELECT_VAL and the value submitted from
					// PERSON_IDCARD_TYPE_VAL, so the two must stay aligned.
					idType.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[index]);
					idCardTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[index];
					nationShow();
				}
			});

			uiActionSheetView.b();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scca_activity_register);

		super.setTitleText(R.string.person_register_text);


		this.initViews();

	}

	@Override
	public void onSuccess(Activity mActivity, OcrScanResultEntity entity) {
		LogUtils.debug("OCR识别成功");
		LogUtils.debug("ocrScanResultEntity.getName();:" + entity.getName());
		Intent intent = new Intent(this, IdCardShowActivity.class);
		// The OCR screen is closed and its result cached with saveRegisterOcrCache before
		// IdCardShowActivity opens with opType "register" and the typed phone, ID number and name.
		mActivity.finish();

		CacheUtils.saveRegisterOcrCache(this, entity);
		intent.putExtra("phoneNumber", registerPhoneText);
		intent.putExtra("opType", "register");
		intent.putExtra("idNumber", idCardNumber.getText().toString());
		intent.putExtra("realName", realName.getText().toString());


		startActivity(intent);
	}

	@Override
	public void permissionCallBack() {
		super.permissionCallBack();
		// Runs after the permission request started in checkPermission, continuing into startAuth.
		this.startAuth();
	}

	@Override
	public void onFail(Activity mActivity, String errorRespose) {
		// OCR starts here only after a successful registration, so a failure just shows its
		// message and leaves the user on this page.
		LogUtils.warn("OCR识别返回错误:" + errorRespose);
		SccaAuthSdkUtils.toast(errorRespose, this);
	}

	@Override
	public void onGetOCRtSecretFail(String message) {
		SccaAuthSdkUtils.toast(message, this);
	}

	@Override
	public void senseTimeCallBack(boolean isSuccess, String authCode, String message) {
		super.senseTimeCallBack(isSuccess, authCode, message);
		if (isSuccess) {
			// Liveness success records the auth level with the phone snapshot, the typed ID number
			// and name, the authCode and the ID type; once that succeeds registration finishes
			// through _registerCallBack.
			super.updateSenseTimeLevel(registerPhoneText, idCardNumber.getText().toString(), realName.getText().toString(), authCode, idCardTypeText, new HttpCallBack() {
				@Override
				public void success(JSONObject data) {
					_registerCallBack();
				}

				@Override
				public void fail(String msg) {
					SccaAuthSdkUtils.toast(msg, PersonRegisterActivity.this);
				}
			});
		} else {
			SccaAuthSdkUtils.toast(message, this);
		}
	}

	@Override
	public void onOCRCancel() {
		LogUtils.debug("PersonRegisterActivity OCR 取消");
		// Cancelling OCR still completes the flow, since the account already exists at this point.
		this._registerCallBack();
	}
}
