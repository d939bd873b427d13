/*
 * Drives an organization sign-up form. It reads opType from the launching intent to choose the
 * data source, the title and the organization type lists, then prefills and locks fields where
 * data is supplied. doRegister validates the form and copies the field values into the *Text
 * fields before the server check, and _doRegister submits those values. An SMS request must
 * succeed first, because the uuid it returns is required by doRegister and is sent with the
 * registration. Business opTypes submit right after the server check; other modes first pass a
 * face or liveness check, whose success callback calls _doRegister.
 */
package cn.com.torromex.sccaauthsdk.activity.org;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;

import org.json.JSONObject;

/**
 * 新用户注册
 */
public class NewOrgRegisterActivity extends BaseActivity implements View.OnClickListener,SearchResultListener {
    TextView offlineRegisterTxt ;
    TextView orgType ;
    TextView idCardTypeName ;
    private LinearLayout orgTypeLayout,idCardTypeNameLayout,tipsLayout,cardLayout;
    /**
     * Shared by both selection rows; each click passes in a new label array and callback, so one
     * instance serves organization type and ID type in turn.
     */
    private a_2 uiActionSheetView = null;
    //企业类型
    private String orgTypeText = "";
    /**
     * Set only by a successful SMS send; doRegister checks it to confirm a code was requested, and
     * _doRegister sends it with the code the user typed.
     */
    private String uuid = "";

    private EditText deptName ,socialCreditCode ,deptPerson,deptPersonCode,registerPhone,registerSmsCode,registerPassword,registerPasswordConfirm;
    /**
     * These four mirror the form fields, but they only match the screen after prefill or after
     * doRegister copies the fields; _doRegister and the face callbacks read these copies, not the
     * EditTexts.
     */
    String deptPersonText = "";
    String deptPersonCodeText = "";
    String socialCreditCodeText = "";
    String deptNameText = "";
    private Button doNext;
    TextView getRegisterSmsCode ;
    /**
     * Starts as the normal source and is replaced by the active or business source in onCreate, or
     * by the active source when the user confirms activation in checkActive.
     */
    private String dataSource = SccaAuthConfig.NORMAL_DATA_SOURCE;
    private String qrId = "";
    private String opType = "";

    /**
     * Labels and values are chosen by the same index, so these two arrays must stay parallel and
     * of equal length; the business-register mode replaces both together.
     */
    private String[] orgTypeSelect = SccaAuthConfig.ORG_TYPE_SHEET;

    private String[] orgTypeSelectVal = SccaAuthConfig.ORG_TYPE_SHEET_VAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_new_register);
        setTitleText(R.string.offline_org_title);
        // opType may be null; every comparison puts the constant first, so a null or unknown
        // opType leaves the normal defaults in place.
        opType = getIntent().getStringExtra("opType");
        if(!TextUtils.isEmpty(opType)){
            if (SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE.equals(opType)) {
                LogUtils.debug("当前为账户激活方式.....");
                dataSource = SccaAuthConfig.ACTIVE_DATA_SOURCE;
                super.setTitleText(R.string.org_active_title);

            }else if(SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS.equals(opType)){
                LogUtils.debug("当前为电子营业执照补充信息注册");
                super.setTitleText(R.string.org_perfect_legal_title);
                dataSource = SccaAuthConfig.BUSINESS_DATA_SOURCE;
                qrId = getIntent().getStringExtra("qrId");
            }else if(SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER.equals(opType)){
                LogUtils.debug("当前为电子营业执照注销，重新注册");
                super.setTitleText(R.string.org_business_register_title);
                dataSource = SccaAuthConfig.BUSINESS_DATA_SOURCE;
                qrId = getIntent().getStringExtra("qrId");
                // Only this mode swaps in the type lists that include the business option; the
                // other modes keep the default lists set in the field initializers.
                orgTypeSelect = SccaAuthConfig.ORG_TYPE_SHEET_WITH_BUSINESS;
                orgTypeSelectVal = SccaAuthConfig.ORG_TYPE_SHEET_WITH_BUSINESS_VAL;
            }
        }
        // initViews must come before initData, because initData calls resetLayout and sets text on
        // views that initViews looks up.
        initViews();
        initData();
    }

    /**
     * 填充激活字段
     */
    private void _fillActiveField(JSONObject jsonObject){
        JSONObject data =jsonObject.optJSONObject("data");
        deptNameText = data.optString("deptName");
        deptName.setText(deptNameText);
        deptName.setEnabled(false);
        socialCreditCodeText = data.optString("socialCreditCode");
        socialCreditCode.setText(socialCreditCodeText);
        socialCreditCode.setEnabled(false);
        deptPersonText = data.optString("deptPerson");
        deptPerson.setText(deptPersonText);
        deptPerson.setEnabled(false);
        deptPersonCodeText = data.optString("deptPersonCode");
        deptPersonCode.setText(deptPersonCodeText);
        String deptType = data.optString("deptType");
        // Matches against the base type lists whatever opType is; if no code matches, orgType,
        // orgTypeText and the row keep their current state. For example, if deptType equals
        // ORG_TYPE_SHEET_VAL[2], then ORG_TYPE_SHEET[2] is shown and the row is disabled.
        for (int i = 0; i < SccaAuthConfig.ORG_TYPE_SHEET_VAL.length; i++) {
            if(deptType.equals(SccaAuthConfig.ORG_TYPE_SHEET_VAL[i])){
                orgType.setText(SccaAuthConfig.ORG_TYPE_SHEET[i]);
                orgTypeText = deptType;
                orgTypeLayout.setEnabled(false);
                break;
            }
        }
        String deptPersonCodeType = data.optString("deptPersonCodeType");
        // Works the same way for the ID type: the matching index picks the label from
        // PERSON_IDCARD_TYPE_SELECT_VAL and stores the code in idCardTypeText.
        for (int i = 0; i < SccaAuthConfig.PERSON_IDCARD_TYPE_VAL.length; i++) {
            if(deptPersonCodeType.equals(SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[i])){
                idCardTypeName.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[i]);
                idCardTypeText = deptPersonCodeType;
                idCardTypeNameLayout.setEnabled(false);
                break;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Each special mode first hides the tips and resets the card layout. Only the active mode
        // fetches data from the server; the business mode fills the fields from intent extras.
        if (SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE.equals(opType)) {
            this.resetLayout();
            String userName = getIntent().getStringExtra("userName");
            // Without a user name no request is sent, so the form stays empty and editable.
            if (TextUtils.isEmpty(userName) == true) {
                LogUtils.debug("账户激活时，找不到用户名信息");
                return;
            }
            SccaAuthApi.genCompanyActivationInfo(this, userName, new HttpCallBack() {
                @Override
                public void success(JSONObject jsonObject) {
                    LogUtils.debug("jsonObject：" + jsonObject.toString());
                    _fillActiveField(jsonObject);
                }

                @Override
                public void fail(String error) {
                    SccaAuthSdkUtils.toast(error, NewOrgRegisterActivity.this);
                }
            });
        }else if(SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS.equals(opType)){
            this.resetLayout();
            //电子营业执照注册信息补全，回显传入的数据
            socialCreditCodeText = getIntent().getStringExtra("uniscid");
            deptNameText = getIntent().getStringExtra("entname");

            // Both the name and the credit code are required before anything is filled. If either
            // is missing, a toast is shown and every field stays editable.
            if (TextUtils.isEmpty(deptNameText) || TextUtils.isEmpty(socialCreditCodeText)) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_perfect_not_data_error), this);
            } else {
                deptName.setText(deptNameText);
                socialCreditCode.setText(socialCreditCodeText);
                deptName.setEnabled(false);
                socialCreditCode.setEnabled(false);
                String legalName = getIntent().getStringExtra("legalName");
                // The legal person name is optional; when it is absent, that field stays editable
                // for the user to fill.
                if (!TextUtils.isEmpty(legalName)) {
                    deptPerson.setText(legalName);
                    deptPerson.setEnabled(false);
                }

            }
        }else if(SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER.equals(opType)){
            this.resetLayout();
        }

    }

    private void initViews() {
        offlineRegisterTxt = (TextView) findViewById(R.id.offlineRegisterTxt);
        offlineRegisterTxt.setOnClickListener(this);

        orgTypeLayout = (LinearLayout) findViewById(R.id.orgTypeLayout);
        orgTypeLayout.setOnClickListener(this);

        idCardTypeNameLayout = (LinearLayout) findViewById(R.id.idCardTypeNameLayout);
        idCardTypeNameLayout.setOnClickListener(this);

        uiActionSheetView = new a_2(this);

        orgType = (TextView) findViewById(R.id.orgType);
        idCardTypeName = (TextView) findViewById(R.id.idCardTypeName);

        deptName = (EditText) findViewById(R.id.deptName);
        socialCreditCode = (EditText) findViewById(R.id.socialCreditCode);
        // Only in the normal mode, with no opType, does leaving the credit code field trigger a
        // lookup, because the other modes already know whether this is an activation.
        if(TextUtils.isEmpty(opType)) {
            //如果不是以上三种方式，则需要输入统一社会信用代码时，判断当前用户是否激活
            socialCreditCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText editText = (EditText) v;
                    // Runs only when focus is lost, so the lookup uses the finished entry. It also
                    // runs for an empty entry.
                    if (!hasFocus) {
                        String socialCreidtCode = editText.getText().toString();
                        checkActive(socialCreidtCode);
                    }
                }
            });
        }

        deptPerson = (EditText) findViewById(R.id.deptPerson);
        deptPersonCode = (EditText) findViewById(R.id.deptPersonCode);
        registerPhone = (EditText) findViewById(R.id.registerPhone);
        registerSmsCode = (EditText) findViewById(R.id.registerSmsCode);
        registerPassword = (EditText) findViewById(R.id.registerPassword);
        registerPasswordConfirm = (EditText) findViewById(R.id.registerPasswordConfirm);

        doNext = (Button) findViewById(R.id.doNext);
        doNext.setOnClickListener(this);

        getRegisterSmsCode = (TextView) findViewById(R.id.getRegisterSmsCode);
        getRegisterSmsCode.setOnClickListener(this);

        tipsLayout = (LinearLayout) findViewById(R.id.tipsLayout);

        cardLayout = (LinearLayout) findViewById(R.id.cardLayout);

    }

    /**
     * 隐藏提示，重置部分布局
     */
    private void resetLayout(){
        tipsLayout.setVisibility(View.GONE);
        // Replaces the card's whole layout params: full width, wrapped height and zero margins on
        // every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        cardLayout.setLayoutParams(layoutParams);
    }
    //检测当前用户是否要激活
    private void checkActive(String socailCreditCode) {
        // A successful response is taken to mean the code is waiting for activation. A failure is
        // ignored, so the user simply goes on with a normal registration.
        SccaAuthApi.genCompanyActivationInfo(this, socailCreditCode, new HttpCallBack() {
            @Override
            public void success(final JSONObject jsonObject) {
                SccaAuthSdkUtils.showConfirmDialog("当前法人证件号码处于待激活状态，是否激活?", new DialogListener() {
                    @Override
                    public void confirm() {
                        // Confirming switches this screen into activation mode, using the same
                        // layout, data source and title as the active opType, and locks the fields
                        // from the response.
                        resetLayout();
                        dataSource = SccaAuthConfig.ACTIVE_DATA_SOURCE;
                        setTitleText(R.string.org_active_title);
                        _fillActiveField(jsonObject);
                    }
                }, NewOrgRegisterActivity.this);
            }

            @Override
            public void fail(String error) {
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.offlineRegisterTxt) {
            SccaAuthSdkUtils.startActivity(this, OrgOfflineRegosterActivity.class);
        } else if (view.getId() == R.id.orgTypeLayout) {
            // The index passed back picks both the label and the value code, so orgTypeSelect and
            // orgTypeSelectVal must line up.
            uiActionSheetView.a(orgTypeSelect,new a_2.f_2() {
                @Override
                public void onClick(int index) {
                    orgType.setText(orgTypeSelect[index]);
                    orgTypeText = orgTypeSelectVal[index];
                }
            });
            uiActionSheetView.b();
        } else if (view.getId() == R.id.idCardTypeNameLayout) {
            uiActionSheetView.a(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL,new a_2.f_2() {
                @Override
                public void onClick(int index) {
                    idCardTypeName.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[index]);
                    idCardTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[index];
                    // Runs after every ID type choice, so anything that depends on the ID type is
                    // refreshed right away.
                    nationShow();
                }
            });
            uiActionSheetView.b();
        } else if (view.getId() == R.id.doNext) {
            doRegister();
        } else if (view.getId() == R.id.getRegisterSmsCode) {
            // The phone number must be entered before a code is requested; checkEditTextEmpty
            // returns false when the check fails.
            if (SccaAuthSdkUtils.checkEditTextEmpty(this, registerPhone) == false) {
                return;
            }
            progressView.show();
            SccaAuthSdkUtils.sendSmsCode(registerPhone.getText().toString(), getRegisterSmsCode, this,
                    "orgRegitserSms", new SmsCallBack() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            progressView.dismiss();
                            org.json.JSONObject data = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                            // Stores the uuid from the response's "data" object. A later send
                            // overwrites it, so the most recent request is the one that counts.
                            uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
                        }

                        @Override
                        public void fail(String error) {
                            progressView.dismiss();
                        }
                    });
        }
    }

    /**
     * 注册
     */
    private void doRegister() {
        // The checks run in the order the form shows them and stop at the first failure with a
        // toast. The uuid check comes before the field checks for the SMS code and passwords.
        if (TextUtils.isEmpty(orgTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_register_c_legal_type),this);
            return;
        }
        if (SccaAuthSdkUtils.checkEditTextEmpty(this, deptName, socialCreditCode, deptPerson) == false) {
            return;
        }
        if (TextUtils.isEmpty(idCardTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.offline_zjlx_hint),this);
            return;
        }
        if(super.checkNation() == false) return;
        if (SccaAuthSdkUtils.checkEditTextEmpty(this, deptPersonCode, registerPhone) == false) {
            return;
        }
        if (TextUtils.isEmpty(this.uuid)) {
            LogUtils.debug("短信还没有发送!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate),this);
            return;
        }

        if (SccaAuthSdkUtils.checkEditTextEmpty(this, registerSmsCode, registerPassword, registerPasswordConfirm) == false) {
            return;
        }
        String password = registerPassword.getText().toString();
        String passwordConfirm = registerPasswordConfirm.getText().toString();
        // The comparison is exact and case-sensitive; the password itself is not checked for
        // strength here.
        if (password.equals(passwordConfirm) == false) {
            LogUtils.debug("密码和确认密码不一样，请检查!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips),this);
            return;
        }

        if (agreeRegisterCheckbox.isChecked() == false) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_check_protocal_tips),this);
            return;
        }
        if (TextUtils.isEmpty(this.uuid)) {
            LogUtils.debug("短信还没有发送!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate),this);
            return;
        }
        // Copies the fields only now, so anything typed after a prefill is what gets checked and
        // submitted.
        deptPersonText = deptPerson.getText().toString();
        deptPersonCodeText = deptPersonCode.getText().toString();
        socialCreditCodeText = socialCreditCode.getText().toString();
        deptNameText = deptName.getText().toString();
        SccaAuthApi.businessCheck(this, deptPersonText, deptPersonCodeText, socialCreditCodeText, deptNameText, this.orgTypeText
                , this.idCardTypeText, this.dataSource, new HttpCallBack() {
                    @Override
                    public void fail(String error) {
                        SccaAuthSdkUtils.toast(error, NewOrgRegisterActivity.this);
                    }

                    @Override
                    public void success(JSONObject jsonObject) {
                        // Business modes skip the face step. Every other mode, including
                        // activation, must pass a face or liveness check before _doRegister runs.
                        if (SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS.equals(opType) || SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER.equals(opType)) {
                            LogUtils.debug("当前为电子营业执照注册，不需要进行人脸");
                            _doRegister();
                        } else {
                            LogUtils.debug("当前注册方式需要进行人脸认证,需要根据法定代表人证件类型进行活体认证");
                            permissionCheck();
                        }

                    }
                });
    }

    private void permissionCheck(){
        // If permission is missing, it is only requested here; the flow goes on in
        // permissionCallBack after the grant.
        if(SccaAuthSdkUtils.checkOcrPermission(this)){
            startFaceAuth();
        }else{
            SccaAuthSdkUtils.requestPermissions(this);
        }
    }

    @Override
    public void permissionCallBack() {
        super.permissionCallBack();
        startFaceAuth();
    }

    private void startFaceAuth(){
        // ID types for which isIdTypeIdentity returns true use the face comparison below; any
        // other type uses the base class's liveness check with the same name and number.
        if(SccaAuthSdkUtils.isIdTypeIdentity(idCardTypeText)){
            _startFaceScan();
        }else{
            this.startSenseTimeLiveCheck(deptPersonText,deptPersonCodeText);
        }
    }

    /**
     * 提交企业注册信息
     *
     */
    private void _doRegister() {
        progressView.show();
        // Sends the mirror fields filled by doRegister, but reads the phone, password and SMS code
        // straight from their EditTexts. qrId is empty unless a business mode read it from the
        // intent.
        SccaAuthApi.saveCompanyRegisterSmsSdk(this, deptNameText, orgTypeText, socialCreditCodeText, deptPersonText
                , idCardTypeText, deptPersonCodeText, registerPhone.getText().toString(), registerPassword.getText().toString(), uuid,
                registerSmsCode.getText().toString(), dataSource, qrId,nationText, new HttpCallBack() {
                    @Override
                    public void fail(String error) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast(error, NewOrgRegisterActivity.this);
                    }

                    @Override
                    public void success(JSONObject jsonObject) {
                        progressView.dismiss();
                        // A registered callback takes over once the registration succeeds, and
                        // this screen stays open. Otherwise ActivityManager.getInstance().logout()
                        // is called before the profile screen starts.
                        if(SccaAuthConfig.registerCallBack!=null){
                            LogUtils.debug("进入回调处理");
                            SccaAuthConfig.registerCallBack.success();
                        }else{
                            LogUtils.debug("直接进行个人中心");
                            ActivityManager.getInstance().logout();
                            SccaAuthSdkUtils.startActivity(NewOrgRegisterActivity.this, OrgProfileActivity.class);
                        }
                    }
                });
    }

    /**
     * 启动人脸识别
     */
    private void _startFaceScan() {
        LogUtils.debug("对用户" + deptPersonText + "身份证" + deptPersonCodeText + "进行基础实名认证");
        // The number is uppercased before the check and stays uppercased, so the result callbacks
        // and _doRegister also use it; for example "abc123x" becomes "ABC123X".
        deptPersonCodeText = deptPersonCodeText.toUpperCase();
        FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, deptPersonText, deptPersonCodeText, this);
    }

    /**
     * 比对取消
     */
    @Override
    public void onCompareCancel() {
        LogUtils.debug("NewOrgRegisterActivity 人脸对比取消");
    }

    /**
     * 获取faceScan Secret key错误
     *
     * @param message
     */
    @Override
    public void onGetFaceScanSecretKeyFail(String message) {
        SccaAuthSdkUtils.toast(message, this);
    }

    @Override
    public void searchFail(String error, Activity activity) {
        LogUtils.warn("活体认证失败:" + error);
        SccaAuthSdkUtils.toast(error, this);
        // Reports the failed attempt with the same name and uppercased number used in the check.
        // The user stays on the form and can press next again.
        SccaAuthSdkUtils.uploadFailAuthData(this,error,deptPersonCodeText,deptPersonText, FaceAuthDisplayName.ORG_REGISTER);
    }

    @Override
    public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
        // A completed scan is not enough on its own: the similarity check must also pass before
        // the registration is submitted.
        if (SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, deptPersonText, deptPersonCodeText, this, FaceAuthDisplayName.ORG_REGISTER)) {
            _doRegister();
        } else {
            LogUtils.warn("活体认证相似度不够，认证失败");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.confirm_self), this);
        }
    }

    @Override
    public void senseTimeCallBack(boolean isSuccess, String token, String message) {
        // The base handling runs first; this override then submits only when isSuccess is true and
        // otherwise shows the returned message.
        super.senseTimeCallBack(isSuccess,token,message);

        if(isSuccess){
            _doRegister();
        }else{
            SccaAuthSdkUtils.toast(message, this);
        }

    }
}
