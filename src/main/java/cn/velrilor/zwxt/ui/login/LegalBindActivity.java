/*
 * Collects a legal representative's ID number, phone number, slider check and SMS code, checks the
 * ID against the legal name carried in the launching intent, then registers and logs in by
 * license. The intent's serializable "bean" supplies the name, the setUpCode value and the
 * enterprise name used later, so it must be read before any click handler runs. Sending a code and
 * submitting both need the slider at 100 and the check icon visible. Submitting also needs a valid
 * ID, a non-empty code and the agreement box ticked. A loading indicator shown before the identity
 * check stays up through registration and is dismissed on each outcome.
 */
package cn.velrilor.zwxt.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.CommonBean;
import cn.velrilor.zwxt.bean.MessageContentBean;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.JumpUtils;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.EditTextWithDel;
import cn.velrilor.zwxt.view.VerificationSeekBar;

import com.galsafen.authmanager.ReleaseAuthListener;
import com.galsafen.authmanager.ReleaseAuthManager;
import com.galsafen.authmanager.ReleaseEntity;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

public class LegalBindActivity extends TitleBaseActivity {
    private VerificationSeekBar seekBar;
    private TextView tvDes;
    private EditTextWithDel etIdCard;
    private EditTextWithDel etPhone;
    private LinearLayout llPregress;
    private ImageView ivVerOk;
    private EditText etCode;
    private TextView tvCode;
    private CheckBox cbRead;

    /**
     * Message content from the launching intent. It supplies the legal name for the identity check
     * and the uniscid, entname and legal name for registration.
     */
    private MessageContentBean.MessageContent bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_bind);

        Bundle bundle = getIntent().getExtras();
        bean = (MessageContentBean.MessageContent) bundle.getSerializable("bean");

        // Views must be bound before listeners are attached, because the listeners read these
        // fields.
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("法人登录");
        etIdCard = (EditTextWithDel) findViewById(R.id.etIdCard);
        etPhone = (EditTextWithDel) findViewById(R.id.etPhone);

        seekBar = (VerificationSeekBar) findViewById(R.id.seekBar);
        tvDes = (TextView) findViewById(R.id.tvDes);
        ivVerOk = (ImageView) findViewById(R.id.ivVerOk);
        llPregress = (LinearLayout) findViewById(R.id.llPregress);
        etCode = (EditText) findViewById(R.id.etCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        cbRead = (CheckBox) findViewById(R.id.cbRead);
        // The seek bar is given the description text, the progress layout and the check icon so it
        // can update them itself. The click handlers only read its progress and the icon's
        // visibility.
        seekBar.setOnSeekBarChangeListener(tvDes, llPregress, ivVerOk);
    }

    @Override
    protected void initListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Validator.isMobile(etPhone.getText().toString())) {
                    toast("请输入有效的手机号码");
                    return;
                }

                // Progress of 100 alone is not enough: while the icon is still GONE the slider
                // check has not finished, so both conditions gate the request.
                if (seekBar.getProgress() != 100) {
                    toast("请拖动滑块完成验证");
                    return;
                }
                if (ivVerOk.getVisibility() == View.GONE) {
                    toast("正在校验，请稍后！");
                    return;
                }

                // The button view is passed along with the phone number and a fixed code type.
                HttpManager.normal(LegalBindActivity.this, tvCode, etPhone.getText().toString(), "1007");
            }
        });


        findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity checking starts only after every check in isVal passes.
                if (isVal()) {
                    closeInput();
                    loadAuthData();
                }
            }
        });

        findViewById(R.id.tvProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a query of "?code=" plus the agreement constant and appends it to the
                // agreement base URL.
                StringBuffer params = new StringBuffer();
                params.append("?code=" + Constants.REAL_NAME_REG_AGREEMENT);
                JumpUtils.actionWebView(LegalBindActivity.this, HttpApi.agreementUrl + params.toString());
            }
        });
    }

    /**
     * 调用法人信息验证实名
     */
    private void loadAuthData() {
        // Loading shown here is dismissed later, either in the failure branches below or in
        // loginRegister's callbacks.
        showLoading();
        // The ID number comes from the input, but the name comes from the intent bean, so a
        // pairing that does not match is reported by the branches below.
        ReleaseAuthManager.getInstance().startAuth(this, "5005",
                etIdCard.getText().toString(), bean.getLegalName(), "123456", "0,0", "13800000000",
                new ReleaseAuthListener() {
                    @Override
                    public void onAuthSuccess(ReleaseEntity releaseEntity) {
                        // Only an error code of "0" counts as success. Any other value, null
                        // included, shows the name/ID hint.
                        if ("0".equals(releaseEntity.getErrorcode())) {
                            loginRegister();
                        } else {
                            dismissLoading();
                            toast("请检查姓名或身份证号是否有误");
                        }
                    }

                    @Override
                    public void onAuthFail(String t) {
                        dismissLoading();
                        // A null or empty failure message falls back to the same name/ID hint.
                        toast(TextUtils.isEmpty(t) ? "请检查姓名或身份证号是否有误" : t);
                    }
                });
    }


    /**
     * Expects the loading indicator to be already shown by loadAuthData. Both callbacks dismiss
     * it.
     */
    public void loginRegister() {
        HttpParams params = new HttpParams();
        params.put("isRegister", "true");
        params.put("setUpCode", bean.getUniscid());
        params.put("userName", etPhone.getText().toString());
        params.put("providerName", bean.getEntname());
        params.put("deptType", "C01");
        params.put("deptPerson", bean.getLegalName());
        params.put("deptIdNumber", etIdCard.getText().toString());
        params.put("smsCode", etCode.getText().toString());
        params.put("dataSource", "");
        params.put("channelId", Constants.channelId);
        params.put("authClient", Constants.authClient);

        HttpManager.post(HttpApi.loginByLicense)
                .upJson(params)
                .execute(new SimpleCallBack<CommonBean>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CommonBean bean) {
                        dismissLoading();
                        CacheUtils.saveToken(bean);
                        loadUserData(-1, "");
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears. For example, a
     * valid ID with a bad phone number shows only the phone message.
     */
    public boolean isVal() {
        if (!Validator.isIDCard(etIdCard.getText().toString())) {
            toast("不是有效的身份证号码");
            return false;
        }

        if (!Validator.isMobile(etPhone.getText().toString())) {
            toast("请输入有效的手机号码");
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
