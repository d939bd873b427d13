/*
 * Collects an organization's legal representative details and sends an SMS verification code. The
 * "opType" intent extra picks the setup: "business" fills the organization name and credit code
 * from intent extras, and "active" asks the server for company activation info. onCreate runs
 * initViews before initData, because initData writes into the views found there. A single onClick
 * handles every control. The SMS button stores the uuid that the register button later requires,
 * and the two type rows record a display label plus a matching value taken from parallel config
 * arrays.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;

import org.json.JSONObject;

@Deprecated
public class OrgPerfectLegalInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView deptName,socialCreditCode,deptType,getSmsCode,deptPersonCodeType;
    private EditText deptPerson,deptPersonCode,phone,password,code;
    private LinearLayout deptTypeLayout,deptPersonCodeTypeLayout;

    private String opType = "";
    private Button registerBtn ;
    // 短信验证对应的唯一ID
    private String uuid = "";
    private a_2 uiActionSheetView = null;
    private String deptNameText = "" ;
    private String socialCreditCodeText = "" ;
    private String phoneNumberText = "" ;

    private String deptPersonCodeTypeText = "" ; //id证件类型
    private String deptTypeText = "" ;//主体类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_perfect_legal_info);
        super.setTitleText(R.string.org_perfect_legal_title);
        // If the extra is missing, opType becomes null; the literal-first equals checks in
        // initData then match neither branch, so the form starts empty.
        opType = this.getIntent().getStringExtra("opType");
        initViews();
        initData();
    }

    private void initData() {
        if("active".equals(opType)){
            //生成激活
            SccaAuthApi.genCompanyActivationInfo(this, "", new HttpCallBack() {
                @Override
                public void success(JSONObject obj) {
                }

                @Override
                public void fail(String errMsg) {

                }
            });
        }else if("business".equals(opType)){
            socialCreditCodeText = this.getIntent().getStringExtra("uniscid");
            deptNameText = this.getIntent().getStringExtra("entname");
            // Both extras must be non-empty before either field is filled; if one is missing, a
            // toast is shown and both fields stay blank.
            if(!TextUtils.isEmpty(deptNameText) && !TextUtils.isEmpty(socialCreditCodeText)){
                deptName.setText(deptNameText);
                socialCreditCode.setText(socialCreditCodeText);
            }else{
                SccaAuthSdkUtils.toast(this.getResources().getString(R.string.org_perfect_not_data_error),this);
            }
        }
    }

    private void initViews() {
        deptName = (TextView) this.findViewById(R.id.deptName);
        socialCreditCode = (TextView) this.findViewById(R.id.socialCreditCode);
        deptType = (TextView) this.findViewById(R.id.deptType);
        deptPersonCodeType = (TextView) this.findViewById(R.id.deptPersonCodeType);
        getSmsCode = (TextView) this.findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);
        deptPerson = (EditText) this.findViewById(R.id.deptPerson);
        deptPersonCode = (EditText) this.findViewById(R.id.deptPersonCode);
        phone = (EditText) this.findViewById(R.id.phone);
        password = (EditText) this.findViewById(R.id.password);
        code = (EditText) this.findViewById(R.id.code);
        deptTypeLayout = (LinearLayout) this.findViewById(R.id.deptTypeLayout);
        deptTypeLayout.setOnClickListener(this);
        deptPersonCodeTypeLayout = (LinearLayout) this.findViewById(R.id.deptPersonCodeTypeLayout);
        deptPersonCodeTypeLayout.setOnClickListener(this);
        registerBtn = (Button) this.findViewById(R.id.registerBtn);
        registerBtn.setOnClickListener(this);
        uiActionSheetView = new a_2(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getSmsCode){//调用短信
            // The phone number is read at click time and kept in a field, so the value sent is
            // whatever is typed when the button is pressed.
            phoneNumberText = phone.getText().toString();
            if(TextUtils.isEmpty(phoneNumberText)){
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_perfect_create_phone),this);
                return ;
            }
            LogUtils.debug("获取短信验证码");
            // The progress view from the base activity is dismissed in both the success and the
            // fail callback, so it never stays open after a reply.
            progressView.show();
            SccaAuthSdkUtils.sendSmsCode(phoneNumberText, getSmsCode, this, "validatePerson", new SmsCallBack() {
                @Override
                public void success(JSONObject jsonObject) {
                    progressView.dismiss();
                    // The uuid is read from the "data" object of the reply; it is the only place
                    // uuid is set, which is what the register check depends on.
                    JSONObject jsonData = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                    uuid = SccaAuthSdkUtils.getJsonString("uuid", jsonData);
                }

                @Override
                public void fail(String errMsg) {
                    progressView.dismiss();
                }
            });
            //下一步按钮
        }else if(v.getId() == R.id.registerBtn){
            //验证短信ID是否存在，不存在则要求验证
            if(TextUtils.isEmpty(uuid)){
                LogUtils.warn("当前短信还没有发送，请检查!");
                SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate),this);
            }
        }else if(v.getId() == R.id.deptPersonCodeTypeLayout){
            uiActionSheetView.a(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL,new a_2.f_2() {
                @Override
                public void onClick(int index) {
                    // The tapped index is used in both config arrays, so the stored value and the
                    // shown label must sit at the same position; for example, index 1 stores
                    // PERSON_IDCARD_TYPE_VAL[1] and shows PERSON_IDCARD_TYPE_SELECT_VAL[1].
                    deptPersonCodeTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[index];
                    deptPersonCodeType.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[index]);
                }
            });
            uiActionSheetView.b();
        }else if(v.getId() == R.id.deptTypeLayout){
            uiActionSheetView.a(SccaAuthConfig.ORG_TYPE_SHEET,new a_2.f_2() {
                @Override
                public void onClick(int index) {
                    // Uses the same parallel-array rule with ORG_TYPE_SHEET_VAL for the stored
                    // value and ORG_TYPE_SHEET for the visible text.
                    deptTypeText = SccaAuthConfig.ORG_TYPE_SHEET_VAL[index];
                    deptType.setText(SccaAuthConfig.ORG_TYPE_SHEET[index]);
                }
            });
            uiActionSheetView.b();
        }
    }
}
