/*
 * Runs personal registration: the user enters a phone number, password and confirmation, drags a
 * slider check, requests and enters an SMS code, ticks the agreement, and submits. onCreate binds
 * the views, wires the listeners, then opens a dialog. The phone number is always read from
 * etPhone's tag, not its visible text. The slider's progress and ivVerOk's visibility act as
 * shared state: both the code request and isVal read them. Submitting runs isVal, then
 * loginRegister, whose success handler caches the user and token.
 */
package cn.velrilor.zwxt.ui.register.person;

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
import cn.velrilor.zwxt.bean.CommonBean;
import cn.velrilor.zwxt.entity.LoginUserEntity;
import cn.velrilor.zwxt.utils.CacheUtils;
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

/**
 * 个人注册
 */
public class PersonRegisterActivity extends TitleBaseActivity {

    /**
     * Slider check: progress 100 means the slider was dragged fully, and ivVerOk becoming visible
     * means the check has finished.
     */
    private VerificationSeekBar seekBar;
    private TextView tvDes;
    private ImageView ivVerOk;
    private LinearLayout llPregress;
    private PasswordValEditText etPwd;
    private ProgressBar pwdBar;
    private TextView tvPwdStrength;
    private EditText etCode;
    private PasswordValEditText etSurePwd;
    private TextView tvCode;
    private CheckBox cbRead;
    private ClearPhoneEditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_register);
        // initViews must run before initListener, because the listeners dereference the fields it
        // assigns; swapping them would throw a NullPointerException.
        initViews();
        initListener();
        DialogUtils.showCancelDialog(this, getString(R.string.frame_register_persion));
    }

    protected void initViews() {
        setHeaderTitle("个人注册");
        seekBar=(VerificationSeekBar)findViewById(R.id.seekBar);
        tvDes=(TextView)findViewById(R.id.tvDes);
        ivVerOk=(ImageView)findViewById(R.id.ivVerOk);
        llPregress=(LinearLayout)findViewById(R.id.llPregress);
        etPwd=(PasswordValEditText)findViewById(R.id.etPwd);
        pwdBar=(ProgressBar)findViewById(R.id.pwdBar);
        tvPwdStrength=(TextView)findViewById(R.id.tvPwdStrength);
        etCode=(EditText)findViewById(R.id.etCode);
        etSurePwd=(PasswordValEditText)findViewById(R.id.etSurePwd);
        tvCode=(TextView)findViewById(R.id.tvCode);
        cbRead=(CheckBox)findViewById(R.id.cbRead);
        etPhone=(ClearPhoneEditText)findViewById(R.id.etPhone);
    }

    protected void initListener() {
        // The slider updates these three views itself, and ivVerOk's visibility is what later
        // checks read as the result.
        seekBar.setOnSeekBarChangeListener(tvDes,llPregress,ivVerOk);
        // Gives the password field the strength label and bar to update as the user types;
        // isPwdVal later reports whether the password passed.
        etPwd.setVerificationPwd(this, tvPwdStrength, pwdBar);
        etPhone.setOnTestSusee(new ClearPhoneEditText.onTestSusee() {
            @Override
            public void susse(String phone) {
                // Once the phone field reports input, only a number that passes isMobile is
                // checked for existing registration; otherwise a toast is shown.
                if (Validator.isMobile(etPhone.getTag().toString())) {
                    HttpManager.isRegister(PersonRegisterActivity.this, etPhone.getTag().toString());
                } else {
                    toast("请输入有效的手机号码");
                }
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validator.isMobile(etPhone.getTag().toString())) {
                    // The code request needs a valid phone, then a full slider, then a finished
                    // check, in that order, and each failure shows its own toast.
                    if(seekBar.getProgress()!=100){
                        toast("请拖动滑块完成验证");
                    }else if(ivVerOk.getVisibility()==View.GONE){
                        toast("正在校验，请稍后！");
                    }else{
                        HttpManager.normal(PersonRegisterActivity.this,tvCode,etPhone.getTag().toString(),"1001");
                    }

                } else {
                    toast("请输入有效的手机号码");
                }
            }
        });
        findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVal()) {
                    // closeInput runs before the request so the keyboard is hidden while the
                    // progress dialog is up.
                    closeInput();
                    loginRegister();
                }
            }
        });
        findViewById(R.id.tvProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a query such as "?code=" plus REAL_NAME_REG_AGREEMENT, appended directly
                // to agreementUrl.
                StringBuffer params = new StringBuffer();
                params.append("?code=").append(Constants.REAL_NAME_REG_AGREEMENT);
                JumpUtils.actionWebView(PersonRegisterActivity.this,  HttpApi.agreementUrl + params.toString());
            }
        });
    }

    public void loginRegister() {
        // The parameters are sent as a JSON body through upJson; nickName is a fixed prefix
        // followed by the phone number.
        HttpParams params = new HttpParams();
        params.put("userName", etPhone.getTag().toString());
        params.put("smsCode", etCode.getText().toString());
        params.put("nickName", "用户" + etPhone.getTag().toString());
        params.put("pwd", etPwd.getText().toString());
        params.put("channelId", Constants.channelId);
        params.put("authClient", Constants.authClient);
        HttpManager.post(HttpApi.register).upJson(params).execute(new ProgressDialogCallBack<CommonBean>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                // super.onError runs first so the base callback's own error handling runs before
                // the message toast.
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(CommonBean userBaseResultBean) {
                // Stores the login user first, then the token from the response, then shows a
                // dialog with the number the server returned.
                CacheUtils.saveLoginUser(new LoginUserEntity(0, etPhone.getTag().toString()));
                CacheUtils.saveToken(userBaseResultBean);
                DialogUtils.showAutoDialog(PersonRegisterActivity.this, userBaseResultBean.getNumber());
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears; the
     * SMS code is only checked for being non-empty.
     */
    public boolean isVal() {
        if (!Validator.isMobile(etPhone.getTag().toString())) {
            toast("请输入有效的手机号码");
            return false;
        }
        if (!etPwd.isPwdVal()) {
            toast(getResources().getString(R.string.frame_pwd_tip));
            return false;
        }
        // Exact string comparison; it is reached only after isPwdVal has passed for the first
        // field.
        if (!etSurePwd.getText().toString().equals(etPwd.getText().toString())) {
            toast("两次输入密码不一致");
            return false;
        }
        if (seekBar.getProgress()!= 100) {
            toast("请拖动滑块完成验证");
            return false;
        }
        if (ivVerOk.getVisibility()==View.GONE) {
            toast("正在校验，请稍后！");
            return false;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            toast("请输入验证码");
            return false;
        }
        if (!cbRead.isChecked()) {
            toast("请先阅读并同意《天府通办网注册协议》");
            return false;
        }
        return true;
    }
}
