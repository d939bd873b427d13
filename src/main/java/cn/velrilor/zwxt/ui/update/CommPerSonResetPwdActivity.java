/*
 * Runs the password reset for a personal account. The user must enter a valid phone number, finish
 * the slider check, request an SMS code and type a strong new password twice. Both the send-code
 * and the submit handler require the slider at 100 and ivVerOk visible. Submitting runs isVal,
 * then updatePwd, which posts phoneNumber, smsCode and pwd to resetPwd and closes the screen on
 * success. Unlike the enterprise flow, no enterprise lookup or selection happens.
 */
package cn.velrilor.zwxt.ui.update;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.ClearPhoneEditText;
import cn.velrilor.zwxt.view.PasswordValEditText;
import cn.velrilor.zwxt.view.VerificationSeekBar;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 个人找回密码
 *
 */
public class CommPerSonResetPwdActivity extends TitleBaseActivity {
    private VerificationSeekBar seekBar;
    private TextView tvDes, tvPwdStrength, tvCode;
    private ImageView ivVerOk;
    private LinearLayout llPregress;
    private PasswordValEditText etPwd, etSurePwd;
    private ProgressBar pwdBar;
    private EditText etCode;
    private ClearPhoneEditText etPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_comm_reset_pwd);
        // initListener depends on the view fields filled by initViews, so the order matters.
        initViews();
        initListener();
    }
    @Override
    protected void initViews() {
        setHeaderTitle("找回密码");
        seekBar=findViewById(R.id.seekBar);
        tvDes=findViewById(R.id.tvDes);
        ivVerOk=findViewById(R.id.ivVerOk);
        llPregress=findViewById(R.id.llPregress);
        etPwd=findViewById(R.id.etPwd);
        pwdBar=findViewById(R.id.pwdBar);
        tvPwdStrength=findViewById(R.id.tvPwdStrength);
        etCode=findViewById(R.id.etCode);
        etSurePwd=findViewById(R.id.etSurePwd);
        tvCode=findViewById(R.id.tvCode);
        etPhone=findViewById(R.id.etPhone);
    }
    @Override
    protected void initListener() {
        // The slider listener is given tvDes, llPregress and ivVerOk to update; the checks below
        // read ivVerOk's visibility to tell whether verification has finished.
        seekBar.setOnSeekBarChangeListener(tvDes,llPregress,ivVerOk);
        etPwd.setVerificationPwd(this,tvPwdStrength,pwdBar);
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number comes from the field's tag, and the same tag value is later
                // sent as phoneNumber.
                if(!Validator.isMobile(etPhone.getTag().toString())){
                    toast("请输入有效的手机号码");
                    return ;
                }

                if(seekBar.getProgress()!=100){
                    toast("请拖动滑块完成验证");
                    return ;
                }
                // A slider at 100 whose check icon is still GONE has not finished verifying, so no
                // code is sent yet.
                if(ivVerOk.getVisibility()==View.GONE){
                    toast("正在校验，请稍后！");
                    return ;
                }
                // Requests the SMS code for the tagged number, passing tvCode along to the helper.
                HttpManager.normal(CommPerSonResetPwdActivity.this, tvCode, etPhone.getTag().toString(), "1003");

            }
        });
        findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isVal()){
                    // Hides the soft keyboard before the request starts.
                    closeInput();
                    updatePwd();
                }
            }
        });
    }
    public void updatePwd(){
        HttpParams params = new HttpParams();
        params.put("phoneNumber",etPhone.getTag().toString());
        params.put("smsCode",etCode.getText().toString());
        params.put("pwd",etPwd.getText().toString());
        // The params go out as a JSON body, with the activity's progressDialog attached to the
        // callback.
        HttpManager.post(HttpApi.resetPwd).upJson(params)
                .execute(new ProgressDialogCallBack<Object>(progressDialog) {

                    @Override
                    public void onError(ApiException e) {
                        // super.onError runs first, then the server's message is shown; the screen
                        // stays open so the user can retry.
                        super.onError(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        toast("重置成功");
                        finish();
                    }
                });
    }
    /**
     * Checks run in a fixed order and stop at the first failure with its own toast. The SMS code
     * is checked last, so an empty code is only reported once everything else passes.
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
        // Exact string comparison of the two password fields.
        if(!etSurePwd.getText().toString().equals(etPwd.getText().toString())){
            toast("两次输入密码不一致");
            return  false;
        }
        if(seekBar.getProgress()!=100){
            toast("请拖动滑块完成验证");
            return false;
        }
        if(ivVerOk.getVisibility()==View.GONE){
            toast("正在校验，请稍后！");
            return false;
        }
        if(TextUtils.isEmpty(etCode.getText().toString())){
            toast("请输入验证码");
            return false;
        }
        return true;
    }
}
