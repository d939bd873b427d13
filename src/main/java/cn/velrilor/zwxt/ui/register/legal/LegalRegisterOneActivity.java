/*
 * Collects a legal-person registration form (phone, SMS code, password with confirmation, slider
 * check and agreement consent) and posts it, with identity fields taken from the launching
 * Intent's extras, to the legal registration endpoint. initViews binds the widgets and
 * initListener wires them. The submit button runs isVal and then loginRegister. Slider state is
 * shared by two checks: progress must be 100 and ivVerOk must not be GONE, both before an SMS code
 * is requested and before submitting.
 */
package cn.velrilor.zwxt.ui.register.legal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DialogUtils;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.ClearPhoneEditText;
import cn.velrilor.zwxt.view.PasswordValEditText;
import cn.velrilor.zwxt.view.VerificationSeekBar;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

public class LegalRegisterOneActivity extends TitleBaseActivity {
    /**
     * seekBar, tvDes, llPregress and ivVerOk are handed together to the slider's listener;
     * ivVerOk's visibility is then read as the signal that slider verification has finished.
     */
    private VerificationSeekBar seekBar;
    private TextView tvDes;
    private ImageView ivVerOk;
    private PasswordValEditText etPwd;
    private PasswordValEditText etSurePwd;
    private LinearLayout llPregress;
    private ProgressBar pwdBar;
    private TextView tvPwdStrength;
    /**
     * The phone number is always read from this view's tag rather than its visible text.
     */
    private ClearPhoneEditText etPhone;
    private EditText etCode;
    private TextView tvCode;
    private CheckBox cbRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_register_one);
        // initViews must run before initListener, because every listener dereferences the fields
        // bound there.
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("法人注册");
        seekBar = (VerificationSeekBar) findViewById(R.id.seekBar);
        tvDes = (TextView) findViewById(R.id.tvDes);
        ivVerOk = (ImageView) findViewById(R.id.ivVerOk);

        llPregress = (LinearLayout) findViewById(R.id.llPregress);
        etPwd = (PasswordValEditText) findViewById(R.id.etPwd);
        pwdBar = (ProgressBar) findViewById(R.id.pwdBar);
        tvPwdStrength = (TextView) findViewById(R.id.tvPwdStrength);
        etCode = (EditText) findViewById(R.id.etCode);
        etSurePwd = (PasswordValEditText) findViewById(R.id.etSurePwd);
        tvCode = (TextView) findViewById(R.id.tvCode);
        cbRead = (CheckBox) findViewById(R.id.cbRead);
        etPhone = (ClearPhoneEditText) findViewById(R.id.etPhone);
    }

    @Override
    protected void initListener() {
        seekBar.setOnSeekBarChangeListener(tvDes, llPregress, ivVerOk);
        // etPwd reports strength into tvPwdStrength and pwdBar; its isPwdVal result gates
        // submission in isVal.
        etPwd.setVerificationPwd(this, tvPwdStrength, pwdBar);
        etPhone.setOnTestSusee(new ClearPhoneEditText.onTestSusee() {
            @Override
            public void susse(String text) {
                // Called when the phone view reports a completed entry; an invalid number only
                // shows a toast, and a valid one is passed to HttpManager.isLegalRegister.
                if (!Validator.isMobile(etPhone.getTag().toString())) {
                    toast("请输入有效的手机号码");
                    return;
                }
                HttpManager.isLegalRegister(LegalRegisterOneActivity.this, etPhone.getTag().toString());
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Validator.isMobile(etPhone.getTag().toString())) {
                    toast("请输入有效的手机号码");
                    return;
                }
                // A full slider is not enough on its own: while ivVerOk is still GONE the check is
                // treated as in progress and no code is requested.
                if (seekBar.getProgress() != 100) {
                    toast("请拖动滑块完成验证");
                    return;
                }
                if (ivVerOk.getVisibility() == View.GONE) {
                    toast("正在校验，请稍后！");
                    return;
                }
                // tvCode is passed along with the number and the literal "1005" to
                // HttpManager.normal.
                HttpManager.normal(LegalRegisterOneActivity.this, tvCode, etPhone.getTag().toString(), "1005");
            }
        });
        findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVal()) {
                    // The keyboard is closed before the request starts.
                    closeInput();
                    loginRegister();
                }
            }
        });
        findViewById(R.id.tvProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                // The agreement page URL is agreementUrl followed by "?code=" and the constant, so
                // it is opened with that single query parameter.
                sb.append("?code=" + Constants.REAL_NAME_REG_AGREEMENT);
                JumpUtils.actionWebView(LegalRegisterOneActivity.this, HttpApi.agreementUrl + sb.toString());
            }
        });
    }

    /**
     * 注册
     */
    public void loginRegister() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userName", etPhone.getTag().toString());
        httpParams.put("smsCode", etCode.getText().toString());
        httpParams.put("pwd", etPwd.getText().toString());
        // Every remaining field comes from the Intent extras; note that the extra "setupCode" is
        // sent under the key "setUpCode".
        httpParams.put("accountType", getIntent().getExtras().getString("accountType"));
        /**实名认证*/
        httpParams.put("realName", getIntent().getExtras().getString("realName"));
        httpParams.put("idNumber", getIntent().getExtras().getString("idNumber"));
        httpParams.put("providerName", getIntent().getExtras().getString("providerName"));
        httpParams.put("setUpCode", getIntent().getExtras().getString("setupCode"));

        httpParams.put("channelId", Constants.channelId);
        httpParams.put("authClient", Constants.authClient);

        // The parameters go out as a JSON body, and the callback is tied to progressDialog.
        HttpManager.post(HttpApi.registerLegal)
                .upJson(httpParams).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                // super.onError runs first, then the server's error message is shown as a toast.
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(final Object data) {
                // On success the response object's toString is shown in
                // DialogUtils.showAutoDialog.
                DialogUtils.showAutoDialog(LegalRegisterOneActivity.this, data.toString());
            }
        });
    }

    /**
     * 校验
     */
    public boolean isVal() {
        // The checks run in a fixed order and stop at the first failure, so the user sees only one
        // message per tap.
        if (!Validator.isMobile(etPhone.getTag().toString())) {
            toast("请输入有效的手机号码");
            return false;
        }
        if (!etPwd.isPwdVal()) {
            toast(getResources().getString(R.string.frame_pwd_tip));
            return false;
        }
        // The confirmation must equal the password exactly; password strength has already been
        // checked above.
        if (!etSurePwd.getText().toString().equals(etPwd.getText().toString())) {
            toast("两次输入密码不一致");
            return false;
        }
        if (seekBar.getProgress() != 100) {
            toast("请拖动滑块完成验证");
            return false;
        }
        if (ivVerOk.getVisibility() == View.GONE) {
            toast("正在校验，请稍后！");
            return false;
        }
        // The SMS code is only checked for being non-empty here.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            toast("请输入验证码");
            return false;
        }
        // Agreement consent is checked last, so it is only reported once every other field passes.
        if (!cbRead.isChecked()) {
            toast("请先阅读并同意《天府通办网注册协议》");
            return false;
        }
        return true;
    }
}
