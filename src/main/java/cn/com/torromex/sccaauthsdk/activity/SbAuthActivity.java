/*
 * Runs a social-security card check for the logged-in user. initViews loads the cached
 * LoginUserInfo and fills the name and ID fields with masked display values. _doSbAuth decides
 * whether to send the stored real values or the typed ones. It then calls SccaAuthApi.sbAuth with
 * the cached phone number. On success it returns AUTH_REAL_REQUEST_RESULT_CODE to the caller and
 * closes.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

/**
 * 
 * @description 社保认证页面
 */
public class SbAuthActivity extends BaseActivity {
	private EditText sb_kh,sb_bh;//卡号，编号
	private EditText xm,sfzh;
	private Button doSbAuth;
	LoginUserInfo loginUserInfo = null;
	/**
	 * 初始化
	 * @param savedInstanceState
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_sb_auth);
        super.setTitleText(R.string.sb_auth);
        initViews();
    }
	private void initViews() {
		loginUserInfo = CacheUtils.getLoginUserInfo(SbAuthActivity.this);
		
		sb_kh = (EditText)this.findViewById(R.id.sb_kh);
		xm = (EditText)this.findViewById(R.id.xm);
		sfzh = (EditText) this.findViewById(R.id.sfzh);
		// These fields show masked values rather than the real ones; _doSbAuth compares against
		// the same masked values to see whether the user edited them.
		xm.setText(loginUserInfo.getDisplaySensitiveName());
		sfzh.setText(loginUserInfo.getDisplaySensitiveIdCard());
		sb_bh = (EditText)this.findViewById(R.id.sb_bh);
		sb_kh = (EditText)this.findViewById(R.id.sb_kh);
		doSbAuth = (Button) this.findViewById(R.id.doSbAuth);
		doSbAuth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				_doSbAuth();
			}
		});
	}
	private void _doSbAuth() {
		String name = loginUserInfo.getRealName();
		String idcard = loginUserInfo.getIdNumber();
		loginUserInfo.getBaseAuth();
		String edt_sb_bh = sb_bh.getText().toString();
		String edt_sb_kh = sb_kh.getText().toString();
		String edt_xm = xm.getText().toString();
		String edt_sfzh = sfzh.getText().toString();
		// If the field still matches the masked display name, the stored real name is sent; if the
		// user changed it, or no real name is stored, the typed text is sent instead. The ID
		// number follows the same rule.
		if(TextUtils.isEmpty(name)||!loginUserInfo.getDisplaySensitiveName().equals(edt_xm)){
			name = edt_xm;
		}
		if(TextUtils.isEmpty(idcard)||!loginUserInfo.getDisplaySensitiveIdCard().equals(edt_sfzh)){
			idcard = edt_sfzh;
		}
		// All four values must be non-blank; otherwise a parameter-error toast appears and no
		// request is made.
		if(SccaAuthSdkUtils.isAnyBlank(name,idcard,edt_sb_bh,edt_sb_kh)){
			SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error),SbAuthActivity.this);//参数有误
		}else{
			progressView.show();
			SccaAuthApi.sbAuth(SbAuthActivity.this, name, idcard, edt_sb_bh,loginUserInfo.getPhoneNumber(), edt_sb_kh, new HttpCallBack() {
				public void success(JSONObject data) {
                	progressView.dismiss();
					// Tells the calling screen the check succeeded; on failure the server's error
					// is shown and the page stays open.
					SbAuthActivity.this.setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
					finish();
				}
				public void fail(String error) {
                	progressView.dismiss();
					SccaAuthSdkUtils.toast(error,SbAuthActivity.this);
				}
			});
		}
	}
}
