/*
 * Verifies the person handling a legal-entity registration. The slider check must finish and a
 * valid phone number be present before an SMS code can be requested. isVal then checks the name,
 * ID number, phone, slider result and a non-empty code. Once the server accepts them, the name and
 * ID number are passed on to LegalRegisterThreeActivity, and an OK result from that screen closes
 * this one too.
 */
package cn.velrilor.zwxt.ui.register.legal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.ClearPhoneEditText;
import cn.velrilor.zwxt.view.EditTextWithDel;
import cn.velrilor.zwxt.view.VerificationSeekBar;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 经办人验证
 */
public class LegalRegisterTwoActivity extends TitleBaseActivity {

    private EditTextWithDel userName, userNumber;
    private ClearPhoneEditText etPhone;
    private VerificationSeekBar seekBar;
    private TextView tvDes, tvCode;
    private ImageView ivVerOk;
    private LinearLayout llPregress;
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_register_two);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("法人注册");
        userName = findViewById(R.id.userName);
        userNumber = findViewById(R.id.userNumber);
        etPhone = findViewById(R.id.etPhone);
        seekBar = findViewById(R.id.seekBar);
        tvDes = findViewById(R.id.tvDes);
        ivVerOk = findViewById(R.id.ivVerOk);
        llPregress = findViewById(R.id.llPregress);
        etCode = findViewById(R.id.etCode);
        tvCode = findViewById(R.id.tvCode);
    }

    @Override
    protected void initListener() {
        // The slider is given the description text, progress layout and success icon. Below, a
        // visible ivVerOk is read as the sign that the check passed.
        seekBar.setOnSeekBarChangeListener(tvDes, llPregress, ivVerOk);

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!Validator.isMobile(etPhone.getTag().toString())) {
                    toast("请输入有效的手机号码");
                    return;
                }
                // Both the slider at 100 and a visible success icon are needed. A full slider
                // whose icon is still gone gets the "checking, please wait" toast.
                if (seekBar.getProgress() != 100) {
                    toast("请拖动滑块完成验证");
                    return;
                }
                if (ivVerOk.getVisibility() == View.GONE) {
                    toast("正在校验，请稍后！");
                    return;
                }
                // Requests the SMS code with the fixed type value "1006". tvCode is passed in as
                // well.
                HttpManager.normal(LegalRegisterTwoActivity.this, tvCode, etPhone.getTag().toString(), "1006");
            }
        });

        findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVal()) {
                    loadData();
                }
            }
        });
    }

    /**
     * 客户端验证
     */
    public boolean isVal() {

        if (TextUtils.isEmpty(userName.getText().toString())) {
            toast("请输入经办人姓名");
            return false;
        }

        if (!Validator.isIDCard(userNumber.getText().toString())) {
            toast("请输入有效的身份证号");
            return false;
        }

        if (!Validator.isMobile(etPhone.getTag().toString())) {
            toast("请输入有效的手机号码");
            return false;
        }
        // This form check looks only at the success icon, not at the slider position.
        if (ivVerOk.getVisibility() == View.GONE) {
            toast("正在校验，请稍后！");
            return false;
        }

        if (TextUtils.isEmpty(etCode.getText().toString())) {
            toast("请输入验证码");
            return false;
        }

        return true;
    }

    /**
     * 提交经办人信息，验证
     */

    public void loadData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("realName", userName.getText().toString());
        httpParams.put("idNumber", userNumber.getText().toString());
        httpParams.put("phoneNumber", etPhone.getTag().toString());
        httpParams.put("smsCode", etCode.getText().toString());
        // The fields go as a JSON body, not as form parts. Errors show their message after the
        // progress-dialog callback's own handling.
        HttpManager.post(HttpApi.verifyAgentPerson).upJson(httpParams).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object t) {
                Bundle bundle = new Bundle();
                bundle.putString("regIdNumber", userNumber.getText().toString());
                bundle.putString("regUser", userName.getText().toString());
                // The two extra keys must match the keys LegalRegisterThreeActivity reads back.
                // The request code lets onActivityResult recognise that screen's return.
                launchActivityByCode(LegalRegisterThreeActivity.class, bundle, Constants.CALLBACK_RESULT);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK return from the registration step is passed on, so this screen closes along
        // with it. Other results keep it open for another try.
        if (resultCode == RESULT_OK && requestCode == Constants.CALLBACK_RESULT) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
