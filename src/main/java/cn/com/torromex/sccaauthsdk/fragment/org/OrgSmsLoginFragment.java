/*
 * Presents the organization SMS login form: a phone number, an organization chosen through the
 * base class, a requested verification code, and a submit button. sendLoginSms checks the phone
 * number and organization, asks the server to send a code and stores the uuid it returns.
 * orgSmsLogin then requires that uuid plus the typed code and calls SccaAuthApi.orgSmsLogin, so
 * the send step must come before login. A "0x0010" status leads into the business-license flow,
 * which a one-shot local-broadcast receiver completes. Other success statuses go to the host's
 * LoginCallBack or, if there is none, to OrgProfileActivity. onDestroy removes a receiver that
 * never fired.
 */
package cn.com.torromex.sccaauthsdk.fragment.org;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;

import org.json.JSONObject;

public class OrgSmsLoginFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Root view set by onCreateView; initViews looks up every widget through it.
     */
    private View view = null;
    private EditText phoneNumber, smsCode;
    private TextView getOrgLoginSmsCode, org, activeBtn;
    private a_2 uiActionSheetView = null;
    private LinearLayout selectSmsOrgLayout, activeArea;
    private Button orgSmsLoginBtn;
    /**
     * phoneNumberText is re-read on every click. uuid stays empty until a code send succeeds, and
     * each later send overwrites it, so login always submits the newest one.
     */
    private String phoneNumberText = "", uuid = "";
    /**
     * Set together by registerBroadcast; the manager returned at registration is the one used to
     * unregister.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private LocalBroadcastManager broadcastManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_org_sms_login_fragment, container, false);
        return view;
    }

    private void initViews() {
        uiActionSheetView = new a_2(getActivity());
        selectSmsOrgLayout = view.findViewById(R.id.selectSmsOrgLayout);
        selectSmsOrgLayout.setOnClickListener(this);
        phoneNumber = view.findViewById(R.id.phoneNumber);
        smsCode = view.findViewById(R.id.smsCode);
        getOrgLoginSmsCode = view.findViewById(R.id.getOrgLoginSmsCode);
        getOrgLoginSmsCode.setOnClickListener(this);
        orgSmsLoginBtn = view.findViewById(R.id.orgSmsLoginBtn);
        orgSmsLoginBtn.setOnClickListener(this);
        org = view.findViewById(R.id.org);
        activeBtn = view.findViewById(R.id.activeBtn);
        activeBtn.setOnClickListener(this);
        activeArea = view.findViewById(R.id.activeArea);
    }

    /**
     * Enables or disables the login button and swaps its background between the normal and grey
     * drawables; c is true to enable.
     */
    @Override
    protected void loginBtnControl(boolean c) {
        orgSmsLoginBtn.setEnabled(c);
        orgSmsLoginBtn.setBackground(c ? getActivity().getDrawable(R.drawable.scca_reactangle_btn) : getActivity().getDrawable(R.drawable.scca_reactangle_gray_btn));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has stored the root view, which the lookups need.
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Read before branching, so every action below uses the phone number as currently typed.
        phoneNumberText = phoneNumber.getText().toString();
        if (v.getId() == R.id.selectSmsOrgLayout) {
            // The base class handles choosing an organization for the typed phone number; this
            // listener only shows the chosen name, while requests read orgCode from the base
            // class.
            super.selectQrg(phoneNumberText, new OrgSelectListener() {
                @Override
                public void success(String orgName, String orgCode) {
                    org.setText(orgName);
                }
            }, activeArea);
        } else if (v.getId() == R.id.getOrgLoginSmsCode) {
            sendLoginSms();
        } else if (v.getId() == R.id.orgSmsLoginBtn) {
            orgSmsLogin();
        } else if (v.getId() == R.id.activeBtn) {
            // Activation opens the registration screen in active mode and passes the typed phone
            // number as the userName extra.
            Intent intent = new Intent(getActivity(), NewOrgRegisterActivity.class);
            intent.putExtra("userName", phoneNumberText);
            intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE);
            startActivity(intent);
        }
    }

    private void orgSmsLogin() {
        String code = smsCode.getText().toString();
        // The checks run in a fixed order and stop at the first failure, each with its own
        // message: phone number, organization, uuid, then the typed code.
        if (SccaAuthSdkUtils.isAnyBlank(phoneNumberText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.username_hint), getActivity());
            return;
        }
        if (TextUtils.isEmpty(orgCode)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
            return;
        }
        // An empty uuid means no code send has succeeded yet, so the user is asked to request a
        // code first.
        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), getActivity());
            return;
        }
        if (TextUtils.isEmpty(code)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.no_sms_code), getActivity());
            return;
        }
        // Dismissed in both the success and fail callbacks.
        progressView.show();
        SccaAuthApi.orgSmsLogin(phoneNumberText, orgCode, uuid, code, getActivity(), new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                // optString returns an empty string for a missing status, so such a response takes
                // the normal success branch.
                if (jsonObject.optString("status").equals("0x0010")) {//营业执照未登录
                    SccaAuthSdkUtils.showDialog(jsonObject.optString("message"), "温馨提示", "确定", "取消", new DialogListener() {
                        @Override
                        public void confirm() {
                            //注册广播，接收营业执照登录后的广播消息
                            registerBroadcast();
                            // The receiver is registered before the license flow starts, so the
                            // completion broadcast is caught.
                            BusinessLoginUtils.businessLogin(getActivity(), progressView, SccaAuthConfig.BUSINESS_LOGIN_TYPE);
                        }
                    }, getActivity());
                } else {
                    // The host's callback, if set in SccaAuthConfig, receives the login data read
                    // back through CacheUtils; otherwise ActivityManager logout runs and the
                    // profile screen opens.
                    LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    if (loginCallBack != null) {
                        loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                    } else {
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(getActivity(), OrgProfileActivity.class);
                    }
                }
            }

            @Override
            public void fail(String error) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(error, getActivity());
            }
        });
    }

    private void sendLoginSms() {
        // Uses the same phone number and organization checks as orgSmsLogin; no uuid is needed
        // here, because this call produces it.
        if (SccaAuthSdkUtils.isAnyBlank(phoneNumberText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.username_hint), getActivity());
            return;
        }
        if (TextUtils.isEmpty(orgCode)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
            return;
        }
        progressView.show();
        // The code button view is passed along with the request; SccaAuthApi decides what happens
        // to it.
        SccaAuthApi.sendOrgLoginSmsCode(phoneNumberText, orgCode, getOrgLoginSmsCode, getActivity(), new SmsCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                // The uuid comes from the response's data object and is the value orgSmsLogin
                // later sends together with the typed code.
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
                SccaAuthSdkUtils.toast(getResources().getString(R.string.sms_code_has_send), getActivity());
            }

            @Override
            public void fail(String error) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(error, getActivity());
            }
        });
    }

    @Override
    public void onGetOCRtSecretFail(String error) {
        SccaAuthSdkUtils.toast(error, getActivity());
    }

    @Override
    public void onDestroy() {
        // Checks both fields before unregistering and clears the receiver afterwards, then calls
        // super last.
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    private void registerBroadcast() {
        LogUtils.debug("短信登录接收广播");
        // Unregisters any earlier receiver first, so repeated confirmations keep only one
        // listening.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("接收广播信息,开始进行短信登录");
                BusinessLoginUtils.doBusinessLogin(getActivity(), progressView);
                // Removes itself after the first broadcast, so each registration completes login
                // at most once.
                broadcastManager.unregisterReceiver(this);
            }
        };
        broadcastManager = BusinessLoginUtils.registerReceiver(getActivity(), broadcastReceiver);
    }
}
