/*
 * Collects the last inputs of a legal-person registration (phone number, password entered twice,
 * slide verification, SMS code and agreement consent), checks them, and submits them together with
 * data passed in from the previous screen. initListener connects the slider, the password field
 * and the phone field to their own status views. A submit runs isVal first and only then
 * loginRegister. loginRegister attaches three image files named by intent extras and a JSON
 * payload encrypted with a newly generated random key, then posts everything to the register
 * endpoint.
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

import com.google.gson.JsonObject;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.encrypt.AESUtils;
import com.zhouyou.http.encrypt.RSAEncrypt;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.utils.AESConts;
import com.zhouyou.http.utils.ContsCacheUtils;
import com.zhouyou.http.utils.StringRandomUtils;

import java.io.File;

public class LegalRegisterFiveActivity extends TitleBaseActivity {
    private ProgressBar pwdBar;
    private VerificationSeekBar seekBar;
    private TextView tvDes,tvPwdStrength,tvCode;
    private ImageView ivVerOk;
    private LinearLayout llPregress;
    private ClearPhoneEditText etPhone;
    private PasswordValEditText etPwd,etSurePwd;
    private EditText etCode;
    private CheckBox cbRead;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_register_five);
        this.initViews();
        this.initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("法人注册");
        seekBar = (VerificationSeekBar) findViewById(R.id.seekBar);
        tvDes = (TextView) findViewById(R.id.tvDes);
        ivVerOk = (ImageView) findViewById(R.id.ivVerOk);
        llPregress = (LinearLayout) findViewById(R.id.llPregress);
        etPhone = (ClearPhoneEditText) findViewById(R.id.etPhone);
        etPwd = (PasswordValEditText) findViewById(R.id.etPwd);
        etCode = (EditText) findViewById(R.id.etCode);
        etSurePwd = (PasswordValEditText) findViewById(R.id.etSurePwd);
        tvPwdStrength = (TextView) findViewById(R.id.tvPwdStrength);
        tvCode = (TextView) findViewById(R.id.tvCode);
        cbRead = (CheckBox) findViewById(R.id.cbRead);
        pwdBar = (ProgressBar) findViewById(R.id.pwdBar);
    }

    @Override
    protected void initListener() {
        seekBar.setOnSeekBarChangeListener(tvDes,llPregress,ivVerOk);
        etPwd.setVerificationPwd(this,tvPwdStrength,pwdBar);
        etPhone.setOnTestSusee(new ClearPhoneEditText.onTestSusee() {
            @Override
            public void susse(String susse) {
                // The phone number is read from the view's tag, not its text, and the remote check
                // runs only once that tag passes Validator.isMobile.
                if(!Validator.isMobile(etPhone.getTag().toString())){
                    toast("请输入有效的手机号码");
                    return;
                }
                HttpManager.isLegalRegister(LegalRegisterFiveActivity.this,etPhone.getTag().toString());
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(!Validator.isMobile(etPhone.getTag().toString())){
                    toast("请输入有效的手机号码");
                    return;
                }
                // Requesting a code needs the slider dragged to exactly 100 and the ok icon shown;
                // a GONE icon means the slide check is still pending, so no code is requested
                // before it finishes.
                if(seekBar.getProgress()!=100){
                    toast("请拖动滑块完成验证");
                    return;
                }
                if(ivVerOk.getVisibility() == View.GONE){
                    toast("正在校验，请稍后！");
                    return;
                }
                HttpManager.normal(LegalRegisterFiveActivity.this,tvCode,etPhone.getTag().toString(),"1005");
            }
        });
        findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(isVal()){
                    closeInput();
                    loginRegister();
                }
            }
        });
        findViewById(R.id.tvProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The agreement page address is agreementUrl followed by the query ?code= and the
                // value of Constants.REAL_NAME_REG_AGREEMENT.
                StringBuffer mCode = new StringBuffer();
                mCode.append("?code=")
                        .append(Constants.REAL_NAME_REG_AGREEMENT);
                JumpUtils.actionWebView(LegalRegisterFiveActivity.this,HttpApi.agreementUrl+mCode.toString());
            }
        });

    }

    /**
     * The checks run in a fixed order and stop at the first failure, so one tap shows at most one
     * toast: phone, password rule, matching confirmation, slider, pending check, non-empty code,
     * then consent. Returns true only when all seven pass.
     */
    public boolean isVal(){
        if(!Validator.isMobile(etPhone.getTag().toString())){
            toast("请输入有效的手机号码");
            return false;
        }
        if(!etPwd.isPwdVal()){
            toast(getResources().getString(R.string.frame_pwd_tip));
            return false;
        }
        // Compared as plain strings after etPwd has passed its own rule, so the confirmation needs
        // no separate strength check.
        if(!etSurePwd.getText().toString().equals(etPwd.getText().toString())){
            toast("两次输入密码不一致");
            return false;
        }
        if(seekBar.getProgress()!=100){
            toast("请拖动滑块完成验证");
            return false;
        }
        if(ivVerOk.getVisibility() == View.GONE){
            toast("正在校验，请稍后！");
            return false;
        }
        if(TextUtils.isEmpty(etCode.getText().toString())){
            toast("请输入验证码");
            return false;
        }
        if(!cbRead.isChecked()){
            toast("请先阅读并同意《天府通办网注册协议》");
            return false;
        }
        return true;
    }
    /**
     * Requires the launching intent to carry string extras ivCertificates, ivPositive and ivBack
     * as file paths, plus providerName, setupCode, legalUser and legalIdNumber; each file is sent
     * under its own field with its own file name.
     */
    public void loginRegister(){
        File f = new File(getIntent().getExtras().getString("ivCertificates"));
        File f2 = new File(getIntent().getExtras().getString("ivPositive"));
        File f3 = new File(getIntent().getExtras().getString("ivBack"));
        HttpParams httpParams = new HttpParams();
        httpParams.put("imgId1", f, f.getName(), null);
        httpParams.put("imgId4", f2, f2.getName(), null);
        httpParams.put("imgId5", f3, f3.getName(), null);

        JsonObject params = new JsonObject();
        params.addProperty("phoneNumber",etPhone.getTag().toString());//手机号码
        params.addProperty("providerName",getIntent().getExtras().getString("providerName"));//企业名称
        params.addProperty("setupCode",getIntent().getExtras().getString("setupCode"));//统一社会信用代码
        params.addProperty("legalUser",getIntent().getExtras().getString("legalUser"));//法人姓名
        params.addProperty("legalIdNumber",getIntent().getExtras().getString("legalIdNumber"));//法人身份证号
        params.addProperty("pwd",etPwd.getText().toString());//密码
        params.addProperty("smsCode",etCode.getText().toString());//验证码
        params.addProperty("accountType","C04");
        // A new random string is cached on every submit and then read back three times: as input
        // to RSAEncrypt for the key field, as the AESUtils key over the JSON text for the data
        // field, and into AESConts.key. All three reads must see the same value, so the save has
        // to come before any of the fetches.
        ContsCacheUtils.saveKey(this, StringRandomUtils.getStringRandom());
        String key = "";
        String data = "";
        try {
            key = RSAEncrypt.encryptByPublicKey(ContsCacheUtils.fetchKey(this), RSAEncrypt.getPublicKeyFromPem());
            data = AESUtils.aesEncryptString(params.toString(),ContsCacheUtils.fetchKey(this));
            httpParams.put("key",key);
            httpParams.put("data",data);
        } catch (Exception e) {
            toast(e.getMessage());
            return;
        }
        showLoading();
        // This is set only after both encryption steps succeed, and it holds the same string that
        // encrypted the data field.
        AESConts.key = ContsCacheUtils.fetchKey(this);
        HttpManager.post(HttpApi.registerByUsers).params(httpParams).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                // onError and onSuccess both dismiss the loading shown before the post; an error
                // only shows its message as a toast and leaves the form filled in for another try.
                dismissLoading();
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                // Success shows DialogUtils.showArtificialDialog and leaves this activity open.
                DialogUtils.showArtificialDialog(LegalRegisterFiveActivity.this);
            }
        });
    }
}
