/*
 * Runs the SMS-code login for a person. sendLoginSms checks an 11-digit phone, stores it in
 * userNameText and keeps the uuid the server returns, and doSmsLogin will not run until both are
 * set, so a code must be requested first. A validated login with public security level "1"
 * finishes at once, through the host's login callback or the profile screen. Any other level
 * offers to open basic real-name verification with the phone and token.
 */
package cn.com.torromex.sccaauthsdk.fragment.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseAuthActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.c.b_2;

import org.json.JSONObject;

public class PersonSmsLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    private EditText smsCode,phoneNumber;
    private TextView getLoginSmsCode;
    private Button personSmsLoginBtn;
    private b_2 progressView;
    /**
     * Stays empty until a code request succeeds, so doSmsLogin's blank check stops a login before
     * any code has been requested.
     */
    private String uuid = "";
    private View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept because initViews looks up the widgets later, in onActivityCreated.
        this.view = inflater.inflate(R.layout.scca_person_sms_login_fragment, container, false);
        // userNameText is inherited from BaseLoginFragment; clearing it on each new view means a
        // phone from an earlier view needs a new code request.
        userNameText = "";
        return this.view;
    }

    @Override
    protected void loginBtnControl(boolean enabled) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initViews();
    }

    private void initViews() {
        // Built once and shared by both requests: shown before each request and dismissed in that
        // request's callbacks.
        progressView = new b_2(this.getActivity(), 2);
        progressView.a("加载中...");
        progressView.setCancelable(false);

        phoneNumber = this.view.findViewById(R.id.phoneNumber);
        smsCode = this.view.findViewById(R.id.smsCode);
        getLoginSmsCode = this.view.findViewById(R.id.getLoginSmsCode);
        getLoginSmsCode.setOnClickListener(this);
        this.personSmsLoginBtn = this.view.findViewById(R.id.personSmsLoginBtn);
        this.personSmsLoginBtn.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getLoginSmsCode) {
            sendLoginSms();
        }else if(v.getId() == R.id.personSmsLoginBtn){
            doSmsLogin();
        }
    }


    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg,getContext());
    }


    private void sendLoginSms(){
        //校验手机号
        String phone = phoneNumber.getText().toString();
        // The number is checked before anything is stored, so an invalid entry leaves the earlier
        // userNameText and uuid as they were.
        if(!SccaAuthSdkUtils.isPhone11Num(phone)){
            SccaAuthSdkUtils.toast("请输入正确格式电话号码",getActivity());
            return;
        }
        // Login uses this stored value, not the field's current text, so editing the field after
        // requesting a code does not change the phone used at login.
        userNameText = phone;
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(userNameText, getLoginSmsCode, getActivity(), "",new SmsCallBack() {
            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                JSONObject dta = SccaAuthSdkUtils.getJSONObject("data", data);
                // The uuid sits under data, e.g. {"data":{"uuid":"u1"}} stores "u1"; it is sent
                // back with the code at login.
                uuid = SccaAuthSdkUtils.getJsonString("uuid",dta);
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
            }
        });

    }


    private void doSmsLogin(){
        //校验手机号,验证码
        String vrifyCode = smsCode.getText().toString();
        // All three must be non-blank: the phone and uuid come from a successful code request, the
        // code from the field.
        if(SccaAuthSdkUtils.isAnyBlank(userNameText,vrifyCode,uuid)){
            LogUtils.warn("手机和验证码不能为空，请检查!");
            SccaAuthSdkUtils.toast("手机和验证码不能为空!",getActivity());
            return;
        }
        progressView.show();

        SccaAuthSdkUtils.validateSmsCode(userNameText, getActivity(),"getLoginSmsCode",uuid,vrifyCode,true, new SmsCallBack() {
            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                // The level is read from data.base and jwtToken from the top level, e.g.
                // {"data":{"base":{"publicSecurityLevel":"1"}},"jwtToken":"t"} takes the direct
                // login path.
                String publicSecurityLevel = SccaAuthSdkUtils.getJsonString("publicSecurityLevel",SccaAuthSdkUtils.getJSONObject("base", SccaAuthSdkUtils.getJSONObject("data", data)));
                final String jwtToken = SccaAuthSdkUtils.getJsonString("jwtToken",data);
                // Any other level, or a missing one, leads to the verification prompt instead.
                if(!TextUtils.isEmpty(publicSecurityLevel) && "1".equals(publicSecurityLevel)){
                    //已基础实名认证
                    LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    if(loginCallBack!=null){
                        loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                    }else {
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                    }
                }else{
                    SccaAuthSdkUtils.showConfirmDialog("当前账户未进行基础实名认证，现在进行实名认证!", new DialogListener() {
                        @Override
                        public void confirm() {
                            // jwtToken is final so this listener can capture it for the
                            // verification screen.
                            Intent intent = new Intent(getActivity(), BaseAuthActivity.class);
                            intent.putExtra("opType","login");
                            intent.putExtra("userName",userNameText);
                            intent.putExtra("jwtToken",jwtToken);
                            startActivity(intent);
                        }
                    },getActivity());
                }
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                // The uuid and entered code are kept, so the user can retry.
                SccaAuthSdkUtils.toast(msg,getActivity());
            }
        });

    }

}
