/*
 * Runs the password reset for an enterprise account. Once the phone field holds 13 characters, the
 * enterprises bound to that number are fetched and shown in a bottom sheet for the user to pick.
 * The user must also finish the slider check, request an SMS code and type the new password twice.
 * legalsBean and legalsPhone are shared by the phone watcher, the sheet callback and validation,
 * and changing the number drops the chosen enterprise. Submitting runs isVal, then updatePwd,
 * which posts the reset and closes the screen on success.
 */
package cn.velrilor.zwxt.ui.update;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.velrilor.zwxt.bean.LegalsListBean;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.ClearPhoneEditText;
import cn.velrilor.zwxt.view.LegalsButtomSheet;
import cn.velrilor.zwxt.view.PasswordValEditText;
import cn.velrilor.zwxt.view.VerificationSeekBar;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

/**
 * 企业找回密码
 *
 */
public class CommLegalResetPwdActivity extends TitleBaseActivity {
    private VerificationSeekBar seekBar;
    private TextView tvDes, tvPwdStrength, tvCode;
    private ImageView ivVerOk;
    private LinearLayout llPregress;
    private PasswordValEditText etPwd, etSurePwd;
    private ProgressBar pwdBar;
    private EditText etCode;
    private ClearPhoneEditText etPhone;
    private LegalsButtomSheet buttomSheet;
    /**
     * Enterprise picked in the sheet. It stays null until a pick and is set back to null when the
     * phone tag no longer matches legalsPhone. isVal refuses to submit while it is null, so
     * updatePwd can read it without a null check.
     */
    private LegalsListBean legalsBean;
    /**
     * Tag value of the phone field at the moment an enterprise was picked; the phone watcher
     * compares against it.
     */
    private String legalsPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_comm_reset_pwd);
        // initViews must come first, because every listener set up in initListener uses the view
        // fields it fills.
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
        seekBar.setOnSeekBarChangeListener(tvDes,llPregress,ivVerOk);
        etPwd.setVerificationPwd(this,tvPwdStrength,pwdBar);
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the phone field's tag, not from its visible text; every
                // request on this screen uses the same value.
                if(!Validator.isMobile(etPhone.getTag().toString())){
                    toast("请输入有效的手机号码");
                    return ;
                }

                // The code is only sent after the slider reaches progress 100 and ivVerOk has
                // become visible; while ivVerOk is GONE the check is still pending.
                if(seekBar.getProgress()!=100){
                    toast("请拖动滑块完成验证");
                    return ;
                }
                if(ivVerOk.getVisibility()==View.GONE){
                    toast("正在校验，请稍后！");
                    return ;
                }
                // Sends the SMS code request for the tagged number, handing tvCode to the helper
                // along with it.
                HttpManager.normal(CommLegalResetPwdActivity.this, tvCode, etPhone.getTag().toString(), "1003");

            }
        });
        findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isVal()){
                    // Closes the soft keyboard before the request starts.
                    closeInput();
                    updatePwd();
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // a selection belongs to the number it was picked for
                if (!etPhone.getTag().equals(legalsPhone)) {
                    legalsBean = null;
                }
                // a complete formatted phone number is 13 characters long
                if (!TextUtils.isEmpty(editable) && editable.length() == 13) {
                    // Every time the length becomes 13 a new lookup is sent. Deleting the last
                    // digit and typing it again fires a second request and reopens the sheet.
                    getLegals();
                }
            }
        });
    }

    public void updatePwd(){
        HttpParams params = new HttpParams();
        params.put("userName",etPhone.getTag().toString());
        // Safe to dereference only because isVal has already rejected a null legalsBean.
        params.put("setUpCode",legalsBean.getSocialCreditCode());
        params.put("smsCode",etCode.getText().toString());
        params.put("pwd",etPwd.getText().toString());
        // upJson sends the params as a JSON body; the callback is given the activity's
        // progressDialog.
        HttpManager.post(HttpApi.resetManagerPwd).upJson(params)
                .execute(new ProgressDialogCallBack<Object>(progressDialog) {

                    @Override
                    public void onError(ApiException e) {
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
     * Runs the checks in order, and the first one that fails shows its toast and returns false.
     * For example, with a valid number but no enterprise picked, only "您还没选择您的企业" appears, even if
     * the passwords also differ.
     */
    public boolean isVal(){
        if(!Validator.isMobile(etPhone.getTag().toString())){
            toast("请输入有效的手机号码");
            return false;
        }
        if (legalsBean == null) {
            toast("您还没选择您的企业");
            return false;
        }

        if(!etPwd.isPwdVal()){
            toast(getResources().getString(R.string.frame_pwd_tip));
            return false;
        }
        // Exact string match between the two password fields; the strength rule was already
        // enforced by isPwdVal above.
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
    public void getLegals() {
        // Every showLoading here is matched by dismissLoading in both onError and onSuccess.
        showLoading();
        HttpParams params = new HttpParams();
        params.put("userName", etPhone.getTag().toString());
        HttpManager.post(HttpApi.getLegals).upJson(params)
                .execute(new ProgressDialogCallBack<List<LegalsListBean>>(progressDialog) {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        dismissLoading();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(final List<LegalsListBean> list) {
                        dismissLoading();
                        // An empty list only shows a toast.
                        if (list.size() == 0) {
                            toast("未查询到您帐号下绑定有企业");
                        } else {
                            // The sheet and its item listener are created only on the first
                            // non-empty result. Later lookups reuse the same sheet and just
                            // replace its list.
                            if (buttomSheet == null) {
                                buttomSheet = new LegalsButtomSheet(CommLegalResetPwdActivity.this);
                                buttomSheet.setOnItemClickListener(new LegalsButtomSheet.OnItemClickListener() {
                                    @Override
                                    public void clickListener(LegalsListBean legal) {
                                        // A null pick leaves the sheet open and keeps any earlier
                                        // selection.
                                        if (legal == null) {
                                            toast("您还没选择需要登录的企业");
                                        } else {
                                            buttomSheet.dismiss();
                                            legalsBean = legal;
                                            // Storing the current tag lets the phone watcher drop
                                            // this selection as soon as the number changes.
                                            legalsPhone = etPhone.getTag().toString();
                                        }
                                    }
                                });
                            }
                            buttomSheet.setEntityList(list);
                            buttomSheet.show();
                        }
                    }
                });
    }
}
